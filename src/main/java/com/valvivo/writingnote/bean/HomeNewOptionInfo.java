package com.valvivo.writingnote.bean;

/**
 * A composition type on the home tab's row.
 */
public class HomeNewOptionInfo {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
