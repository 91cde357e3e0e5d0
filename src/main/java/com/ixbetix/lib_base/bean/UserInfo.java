/*
 * Gson bean for the signed-in user. Most fields are read-only. Setters exist only for the fields
 * the app edits locally: class name, head image, name, school, sex, storeid, tel and type name.
 */
package com.ixbetix.lib_base.bean;

/**
 * The signed-in user as the server sends it; CacheUtil keeps it as JSON. storeid is the chosen
 * grade, 0 until one is chosen; vip is 1 for a member.
 */
public class UserInfo {
    private int id;
    private double account;
    private String className;
    private long effecttime;
    private String headImg;
    private int leftDay;
    private String name;
    private String overtime;
    private String phone;
    private String school;
    private String serialNumber;
    /**
     * Kept as the raw number; getSexString turns it into the label the screens show.
     */
    private int sex;
    private int storeid;
    private String tel;
    private String typeName;
    private int vip;

    /**
     * Gson leaves a primitive at its default when the key is missing, so id reads 0 in that case.
     */
    public int getId() {
        return id;
    }

    public double getAccount() {
        return account;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getEffecttime() {
        return effecttime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getLeftDay() {
        return leftDay;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOvertime() {
        return overtime;
    }

    public String getPhone() {
        return phone;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * 1 男, 2 女, anything else not yet set.
     */
    public String getSexString() {
        // Nested ternary. A missing key leaves sex at 0, which falls to the last branch along with
        // any number other than 1 or 2.
        return sex == 1 ? "男" : sex == 2 ? "女" : "未设置";
    }

    public int getStoreid() {
        return storeid;
    }

    public void setStoreid(int storeid) {
        this.storeid = storeid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getVip() {
        return vip;
    }

    /**
     * The check is exact, so a missing key (0) or any value other than 1 reads as not a member.
     */
    public boolean isVip() {
        return vip == 1;
    }
}
