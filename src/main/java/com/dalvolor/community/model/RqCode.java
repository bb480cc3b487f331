package com.dalvolor.community.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * What a QR code of the app carries, as JSON: the kind of object (school, class, site, user), its
 * name, what to do with it (option: add, login) and the code or id to use.
 */
public class RqCode implements Serializable {
    private String object;
    private String name;
    private String option;
    private String code;

    public RqCode(String object, String name, String option, String code) {
        this.object = object;
        this.name = name;
        this.option = option;
        this.code = code;
    }

    public String getObject() {
        return object;
    }

    public String getOption() {
        return option;
    }

    public String getCode() {
        return code;
    }

    /** The JSON text to put into the QR code. */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
