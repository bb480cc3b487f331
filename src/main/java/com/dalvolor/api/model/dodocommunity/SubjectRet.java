/*
 * Holds one subject's id and name as strings, with getters only and no setters.
 */
package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;

/**
 * A school subject: id and name.
 */
public class SubjectRet implements Serializable {
    private String subject_id;
    private String subject_name;

    public String getSubject_id() {
        return subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }
}
