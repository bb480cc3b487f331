/*
 * Wraps one school, class or contact as an entry in a letter-sorted list. It holds a sort-letter
 * string and derives a search key from whichever wrapped item is set.
 */
package com.dalvolor.community.model;

import com.dalvolor.api.model.dodocommunity.ClassDetailRet;
import com.dalvolor.api.model.dodocommunity.SchoolDetailRet;

public class SortUser {
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    private SchoolDetailRet innerSchool;

    public SchoolDetailRet getInnerSchool() {
        return innerSchool;
    }

    public void setInnerSchool(SchoolDetailRet innerSchool) {
        this.innerSchool = innerSchool;
    }

    private ClassDetailRet innerClass;

    public ClassDetailRet getInnerClass() {
        return innerClass;
    }

    public void setInnerClass(ClassDetailRet innerClass) {
        this.innerClass = innerClass;
    }

    private DdContact innerContact;

    public DdContact getInnerContact() {
        return innerContact;
    }

    public void setInnerContact(DdContact innerContact) {
        this.innerContact = innerContact;
    }

    /**
     * Checks the contact first, then the class, then the school, so when several are set the
     * contact's real name wins. With none set it returns an empty string, and a set item with a
     * null name yields null.
     */
    public String getSearchKey() {
        String result = "";
        if (innerContact != null)
            result = innerContact.getReal_name();
        else if (innerClass != null)
            result = innerClass.getClass_name();
        else if (innerSchool != null)
            result = innerSchool.getSchool_name();
        return result;
    }

}
