package com.valvivo.writingnote.bean;

/**
 * An entry of the mine tab's grids: its name, its icon and the code that says what it opens.
 */
public class HomeOptionInfo {
    private final String name;
    private final int image;
    private final String code;

    public HomeOptionInfo(String name, int image, String code) {
        this.name = name;
        this.image = image;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public String getCode() {
        return code;
    }
}
