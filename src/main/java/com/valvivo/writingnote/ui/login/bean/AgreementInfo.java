package com.valvivo.writingnote.ui.login.bean;

/**
 * A text page from the server: its title and its HTML.
 */
public class AgreementInfo {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
