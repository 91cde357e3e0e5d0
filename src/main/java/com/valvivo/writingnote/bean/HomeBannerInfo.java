package com.valvivo.writingnote.bean;

/**
 * A banner on the home tab: its picture and the HTML its tap shows (blank for none).
 */
public class HomeBannerInfo {
    private String img;
    private String content;

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }
}
