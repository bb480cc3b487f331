/*
 * Holds one topic's details as strings with getters only, so no caller can change a value once the
 * object is filled.
 */
package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;

/**
 * A topic: name, image, description, and how many users and posts it has.
 */
public class TopicDetailData implements Serializable {
    private String tag_name;
    private String tag_image;
    private String tag_descript;
    /**
     * Both counts are kept as text, so a caller must parse them before comparing or adding them.
     */
    private String user_count;
    private String fangle_count;

    public String getTag_name() {
        return tag_name;
    }

    public String getTag_image() {
        return tag_image;
    }

    public String getTag_descript() {
        return tag_descript;
    }

    public String getUser_count() {
        return user_count;
    }

    public String getFangle_count() {
        return fangle_count;
    }
}
