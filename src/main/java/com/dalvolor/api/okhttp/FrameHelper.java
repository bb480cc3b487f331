package com.dalvolor.api.okhttp;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The blocking POST behind APIWebRequest: sends a JSONObject's members as a UTF-8 form, the way
 * HttpUtil.doPost sends a map, but lets the transport errors reach the caller.
 */
public class FrameHelper {

	/**
	 * Posts the members of params (their string values) to addr on the calling thread.
	 *
	 * @return the answer's body when the status is 200, else null
	 */
	public static String DoPost(String addr, JSONObject params) throws ClientProtocolException, IOException {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		if (params != null) {
			Iterator<String> keys = params.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				form.add(new BasicNameValuePair(key, params.optString(key)));
			}
		}
		HttpPost post = new HttpPost(addr);
		post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
