package com.valvivo.writingnote.bean;

/**
 * A kind of feedback the user can pick, and whether it is picked.
 */
public class FeedTypeInfo {
    private final String name;
    private boolean select;

    public FeedTypeInfo(String name) {
        this.name = name;
    }

    public FeedTypeInfo(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
