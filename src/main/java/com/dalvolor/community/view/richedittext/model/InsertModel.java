package com.dalvolor.community.view.richedittext.model;

/**
 * A special string that RichEditor inserts as one coloured piece: the content framed by the rule
 * on both sides (rule "#", content "春游" gives "#春游#"), drawn in the colour ("#00ada7").
 */
public class InsertModel {
    private final String insertRule;
    private final String insertContent;
    private final String insertColor;

    public InsertModel(String insertRule, String insertContent, String insertColor) {
        this.insertRule = insertRule;
        this.insertContent = insertContent;
        this.insertColor = insertColor;
    }

    public String getInsertRule() {
        return insertRule;
    }

    public String getInsertContent() {
        return insertContent;
    }

    public String getInsertColor() {
        return insertColor;
    }
}
