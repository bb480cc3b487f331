package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;

/**
 * A topic ("#name#") that posts can name: name, image and description.
 */
public class TopicListData implements Serializable {
    private String tag_name;
    private String tag_image;
    private String tag_descript;

    public String getTag_name() {
        return tag_name;
    }

    public String getTag_image() {
        return tag_image;
    }

    public String getTag_descript() {
        return tag_descript;
    }
}
