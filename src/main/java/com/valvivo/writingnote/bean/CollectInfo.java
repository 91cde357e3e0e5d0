package com.valvivo.writingnote.bean;

/**
 * A collected composition as the collections list sends it.
 */
public class CollectInfo {
    private CompositionInfo article;

    public CompositionInfo getArticle() {
        return article;
    }
}
