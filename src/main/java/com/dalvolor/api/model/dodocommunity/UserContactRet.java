package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;

/**
 * The signed-in user's bound e-mail address and mobile number.
 */
public class UserContactRet implements Serializable {
    private String email;
    private String mobile;

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }
}
