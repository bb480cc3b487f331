package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;

/**
 * An answer to a question: who wrote it, its text, the agree and against counts, and the signed-in
 * user's vote (my_support_status "0" none, "1" agree, "2" against).
 */
public class AnswerListRet implements Serializable {
    private String id;
    private String icon;
    private String real_name;
    private String content;
    private String agree;
    private String against;
    private String my_support_status;

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getContent() {
        return content;
    }

    public String getAgree() {
        return agree;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public String getAgainst() {
        return against;
    }

    public void setAgainst(String against) {
        this.against = against;
    }

    public String getMy_support_status() {
        return my_support_status;
    }

    public void setMy_support_status(String my_support_status) {
        this.my_support_status = my_support_status;
    }
}
