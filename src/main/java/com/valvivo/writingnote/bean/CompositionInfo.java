package com.valvivo.writingnote.bean;

import com.ixbetix.lib_base.bean.UserInfo;
import com.valvivo.writingnote.R;

/**
 * A composition as the server sends it. type is its kind (1-3 by school level, 5 a writing tip,
 * 6 a worked example); istop 1 marks it featured; the author's sex picks the icon beside the
 * grade. A corrected one carries the corrected text (content1), the overall comment (des1) and
 * its notes (body, a JSON array of BodyInfo in a string).
 */
public class CompositionInfo {
    private int id;
    private int type;
    private int istop;
    private int sex;
    private UserInfo user;
    private String name;
    private String des;
    private String content;
    private String img;
    private String className;
    private String typeName;
    private String createdAt;
    private String updatedAt;
    private int thumbup;
    private boolean iszan;
    private boolean iscang;
    private int commentNum;
    private String content1;
    private String des1;
    private String body;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public boolean isJingXuan() {
        return istop == 1;
    }

    public int getSexIcon() {
        return sex == 1 ? R.mipmap.icon_sex_male : sex == 2 ? R.mipmap.icon_sex_female : 0;
    }

    public UserInfo getUser() {
        return user;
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

    public String getImg() {
        return img;
    }

    public String getClassName() {
        return className;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getThumbup() {
        return thumbup;
    }

    public void setThumbup(int thumbup) {
        this.thumbup = thumbup;
    }

    public boolean getIszan() {
        return iszan;
    }

    public void setIszan(boolean iszan) {
        this.iszan = iszan;
    }

    public boolean getIscang() {
        return iscang;
    }

    public void setIscang(boolean iscang) {
        this.iscang = iscang;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getContent1() {
        return content1;
    }

    public String getDes1() {
        return des1;
    }

    public String getBody() {
        return body;
    }

    public static class BodyInfo {
        private String title;
        private String des;

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }
    }
}
