package com.avoscloud.chat.event;

/** Sent when WeChat sign-in has given the user's open id, head image and nickname. */
public class WechatLoginFinishEvent {
	private String mOpenID;
	private String headimgurl;
	private String nickname;

	public WechatLoginFinishEvent(String openId, String headimgurl, String nickname) {
		this.mOpenID = openId;
		this.headimgurl = headimgurl;
		this.nickname = nickname;
	}

	public String getmOpenID() {
		return mOpenID;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public String getNickname() {
		return nickname;
	}
}
