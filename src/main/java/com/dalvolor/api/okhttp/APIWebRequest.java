/*
 * Sends a JSON POST on a background thread and hands the parsed reply to a callback on the main
 * thread. startDoPost packs the address, parameters, a sample result object, a weak Context
 * reference and the callback into one AsyncTask. doInBackground posts through FrameHelper.DoPost,
 * uses Gson to read the body into the sample's class and records any exception. onPostExecute then
 * calls at most one of OnError, UnSuccess(0) or OnComplated.
 */
package com.dalvolor.api.okhttp;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalvolor.api.model.BaseRet;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

/**
 * 异步进行http访问，返回收据
 */
public class APIWebRequest {
	private static APIWebRequest instance;

	public static APIWebRequest getInstance() {
		if (instance == null) {
			instance = new APIWebRequest();
		}
		return instance;
	}

	/**
	 * 异步进行http访问，返回收据
	 * 
	 * @param context
	 * @param reqAddress
	 *            该次访问的地址，要求是网络地址
	 * @param reqParam
	 *            该次请求的参数
	 * @param resultData
	 *            决定该次访问结果集的类型（基类：BaseRet），回调得到按此类型读出的新结果集
	 * @param callback
	 *            在此需要覆盖一个回调方法，用于获取异步返回的结果集
	 */
	public <T extends BaseRet> void startDoPost(Context context, String reqAddress, JSONObject reqParam,
			T resultData, IWebRequestCallback<T> callback) {
		// Only a weak reference to the Context goes into the task, so a pending request does not
		// keep it reachable; the callback is held strongly.
		WeakReference<Context> wkRef = new WeakReference<Context>(context);

		AsyncTask<Object, Void, T> asyncTask = new AsyncTask<Object, Void, T>() {

			private Exception ocError = null;
			private WeakReference<Context> refContext = null;
			private IWebRequestCallback<T> refCallback = null;

			@Override
			protected T doInBackground(Object... params) {
				// These casts rely on the argument order given to execute below: address,
				// parameters, sample result, weak Context, callback.
				String addr = (String) params[0];
				JSONObject pam = (JSONObject) params[1];
				T reqResult = (T) params[2];
				refContext = (WeakReference<Context>) params[3];
				refCallback = (IWebRequestCallback<T>) params[4];

				try {
					Log.d("url", "url  addr="+addr);
					String body = FrameHelper.DoPost(addr, pam);
					// resultData serves only as a type sample: its runtime class is the Gson
					// target, and a new object is returned. An empty body makes Gson return null,
					// which ends in UnSuccess(0).
					reqResult = reqResult == null ? null : (T) new Gson().fromJson(body, reqResult.getClass());
				} catch (ClientProtocolException e) {
					ocError = e;
				} catch (IOException e) {
					ocError = e;
				} catch (Exception e) {
					ocError = e;
				}

				// The answer comes back in an object of resultData's class; a null resultData, or a
				// status other than 200, leads to UnSuccess(0) when no exception occurred.
				return reqResult;
			}

			@Override
			protected void onPostExecute(T result) {
				Context context = refContext.get();
				// A recorded exception takes precedence, even though result then still holds the
				// original resultData sample.
				if (ocError != null) {
					// 异步执行过程中出现异常
					if (refCallback != null) {
						refCallback.OnError(ocError);
					}
				} else {
					if (result == null) {
						// 该业务调用无返回数据，表明该请求未成功
						if (refCallback != null) {
							refCallback.UnSuccess(0);
						}
					} else {
						if (refCallback != null) {
							refCallback.OnComplated(result);
						}
					}
				}
			}

		};

		asyncTask.execute(reqAddress, reqParam, resultData, wkRef, callback);
	}

	/**
	 * 回调，返回异步访问的结果
	 * 
	 * @param <T>
	 */
	public static interface IWebRequestCallback<T extends BaseRet> {
		/**
		 * 异步访问中出现异常
		 * 
		 * @param error
		 */
		public void OnError(Exception error);

		/**
		 * 异步访问结束
		 * 
		 * @param result
		 *            保存该次访问的结果集存储，该结果集的类型为基类：BaseRet
		 */
		public void OnComplated(final T result);

		/**
		 * 无返回数据
		 * 
		 * @param statusCode
		 */
		public void UnSuccess(final int statusCode);
	}
}
