package com.valvivo.writingnote.bean;

/**
 * A notice to the user: what kind it is, when and what it says.
 */
public class NoticeInfo {
    private String typeString;
    private String createdAt;
    private String content;

    public String getTypeString() {
        return typeString;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getContent() {
        return content;
    }
}
