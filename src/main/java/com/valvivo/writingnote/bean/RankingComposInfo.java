/*
 * Holds one record's fields as a mutable bean, with one getter and one setter per field and no
 * validation. The count in num is kept as a string, but getZanNum and setZanNum also read and
 * write it as an int.
 */
package com.valvivo.writingnote.bean;

public class RankingComposInfo {
    private String id;
    private String num;
    private String name;
    private Integer name4;
    private String storeid;
    private String user_id;
    private String istop;
    private String name1;
    private String img1;
    private String classname;
    /**
     * Boxed Booleans, so their getters return null until set, and unboxing that null throws
     * NullPointerException.
     */
    private Boolean iscang;
    private Boolean iszan;

    public Boolean getIszan() {
        return iszan;
    }

    public void setIszan(Boolean iszan) {
        this.iszan = iszan;
    }

    public Integer getName4() {
        return name4;
    }

    public void setName4(Integer name4) {
        this.name4 = name4;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    public String getNum() {
        return num;
    }

    /**
     * Parses num on each call: "42" yields 42, while null, "" or "4.2" throw
     * NumberFormatException, so num must hold a decimal integer first.
     */
    public int getZanNum(){
        return Integer.parseInt(num);
    }

    /**
     * Stores the count back as text, e.g. 7 becomes "7". It replaces whatever setNum put there, so
     * a later getNum sees the same value.
     */
    public void setZanNum(int zanNum){
        this.num = "" + zanNum;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public Boolean getIscang() {
        return iscang;
    }

    public void setIscang(Boolean iscang) {
        this.iscang = iscang;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }
}
