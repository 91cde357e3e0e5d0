package com.valvivo.writingnote.bean;

import com.ixbetix.lib_base.bean.UserInfo;

import java.util.List;

/**
 * A comment on a composition (videoId) or a reply to one (pid): its author, stars (num), likes
 * (znum, iszan) and its replies (comment, cnum of them).
 */
public class CommentInfo {
    private int id;
    private int videoId;
    private UserInfo user;
    private float num;
    private String content;
    private String createdAt;
    private int cnum;
    private int znum;
    private boolean iszan;
    private List<CommentInfo> comment;

    public int getId() {
        return id;
    }

    public int getVideoId() {
        return videoId;
    }

    public UserInfo getUser() {
        return user;
    }

    public float getNum() {
        return num;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getCnum() {
        return cnum;
    }

    public int getZnum() {
        return znum;
    }

    public void setZnum(int znum) {
        this.znum = znum;
    }

    public boolean getIszan() {
        return iszan;
    }

    public void setIszan(boolean iszan) {
        this.iszan = iszan;
    }

    public List<CommentInfo> getComment() {
        return comment;
    }
}
