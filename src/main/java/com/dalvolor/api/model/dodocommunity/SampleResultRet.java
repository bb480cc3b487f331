package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;

/**
 * The answer of an action (bind, change, like, collect…): data says whether it was done and
 * carries what the action returns.
 */
public class SampleResultRet extends BaseRet<SampleResultRet.ResultData> implements Serializable {
	public static class ResultData implements Serializable {
		private boolean status;
		private String message;
		private String msg;
		private String count;
		private int flag;
		private String id;
		private String photo;

		public boolean isStatus() {
			return status;
		}

		public String getMessage() {
			return message;
		}

		public String getMsg() {
			return msg;
		}

		public String getCount() {
			return count;
		}

		public int getFlag() {
			return flag;
		}

		public String getId() {
			return id;
		}

		public String getPhoto() {
			return photo;
		}
	}
}
