package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;

/**
 * A tag one can choose.
 */
public class TagRet implements Serializable {
    private String tag_name;

    public String getTag_name() {
        return tag_name;
    }
}
