package com.valvivo.writingnote.bean;

import com.ixbetix.lib_base.bean.UserInfo;

/**
 * A move of money: its kind (typeName), what it was (des), jia 1 for income and 2 for expense,
 * the amount, and for an invite reward the user who was invited.
 */
public class ShouZhiInfo {
    private String typeName;
    private String des;
    private int jia;
    private double price;
    private String createdAt;
    private String updatedAt;
    private UserInfo user;

    public String getTypeName() {
        return typeName;
    }

    public String getDes() {
        return des;
    }

    public int getJia() {
        return jia;
    }

    public double getPrice() {
        return price;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public UserInfo getUser() {
        return user;
    }
}
