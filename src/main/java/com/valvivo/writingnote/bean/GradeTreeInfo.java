/*
 * Holds a two-level tree: levels with an id and a name, each carrying its grades as ChildInfo
 * entries. No field has a setter except a grade's select flag, so every other value is filled in
 * from outside, and select is the only state a screen changes here.
 */
package com.valvivo.writingnote.bean;

import java.util.List;

/**
 * A school level (小学, 初中, 高中) and its grades; a grade's id is what the user's storeid holds.
 */
public class GradeTreeInfo {
    private Integer id;
    private String name;
    private List<ChildInfo> child;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ChildInfo> getChild() {
        return child;
    }

    public static class ChildInfo {
        private Integer id;
        private String name;
        private Integer parentId;
        /**
         * Starts false. It is the one field a caller can change.
         */
        private boolean select;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Integer getParentId() {
            return parentId;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
