package com.valvivo.writingnote.bean;

/**
 * A daily share card: its title (name), kind (des), HTML text (content), date and whether the user
 * collected it.
 */
public class ShareInfo {
    private int id;
    private String name;
    private String des;
    private String content;
    private String createdAt;
    private boolean iscang;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean getIscang() {
        return iscang;
    }

    public void setIscang(boolean iscang) {
        this.iscang = iscang;
    }
}
