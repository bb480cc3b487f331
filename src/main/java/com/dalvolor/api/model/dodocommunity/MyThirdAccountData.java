package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;

/**
 * A third-party account (WeChat, QQ) of the signed-in user: its type, whether it is bound (status
 * 1) and its nickname.
 */
public class MyThirdAccountData implements Serializable {
    private String type;
    private int status;
    private String nickname;

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getNickname() {
        return nickname;
    }
}
