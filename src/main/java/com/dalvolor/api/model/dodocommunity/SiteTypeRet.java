package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;

/**
 * A kind of site: its name and its type id (value).
 */
public class SiteTypeRet implements Serializable {
    private int value;
    private String name;

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
