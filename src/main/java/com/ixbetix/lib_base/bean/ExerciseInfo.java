/*
 * Gson bean for an exercise-book response, filled by field name. Callers read the list of entries
 * and may rename an entry or rewrite its text in place.
 */
package com.ixbetix.lib_base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the exercise book; each entry's text travels under the server's key "content".
 */
public class ExerciseInfo {
    private List<ContentInfo> content;

    public List<ContentInfo> getContent() {
        return content;
    }

    public static class ContentInfo {
        private int id;
        private String name;
        /**
         * Without the annotation Gson would look for a "contentX" key and leave this field null.
         * The Java field may be renamed freely while the annotation stays.
         */
        @SerializedName("content")
        private String contentX;
        private String updatedAt;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContentX() {
            return contentX;
        }

        public void setContentX(String contentX) {
            this.contentX = contentX;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }
    }
}
