package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of a publishing action: data says whether it was done and gives the new item's id
 * (data, or the ids under assignment).
 */
public class ResultRet extends BaseRet<ResultRet.ResultData> implements Serializable {
	public static class ResultData implements Serializable {
		private boolean status;
		private String message;
		private String msg;
		private String data;
		private List<Integer> assignment;

		public boolean isStatus() {
			return status;
		}

		public String getMessage() {
			return message;
		}

		public String getMsg() {
			return msg;
		}

		public String getData() {
			return data;
		}

		public List<Integer> getAssignment() {
			return assignment;
		}
	}
}
