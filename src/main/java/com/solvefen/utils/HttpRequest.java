/*
 * Opens an HTTP connection with 30-second connect and read timeouts and returns the response body
 * stream. It returns null for any status other than 200 and for any exception.
 */
package com.solvefen.utils;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {

    public static InputStream get(String url) {
        final int timeOutConnection = 30000;
        final int timeOutSocket = 30000;
        InputStream mInputStream = null;
        HttpURLConnection conn = null;
        try {
            URL urlPath = new URL(url);
            conn = (HttpURLConnection) urlPath.openConnection();
            conn.setConnectTimeout(timeOutConnection);
            conn.setReadTimeout(timeOutSocket);
            conn.connect();
            // Only an exact 200 yields a stream. Other success codes such as 204 are treated like
            // errors, disconnected, and give null.
            if (conn.getResponseCode() == 200) {
                // The connection is left open so the caller can read the stream, and the caller is
                // responsible for closing it.
                mInputStream = conn.getInputStream();
            } else {
                conn.disconnect();
            }
        } catch (Exception e) {
            if (conn != null) {
                conn.disconnect();
            }
            e.printStackTrace();
            Log.e("TimeOut", "the connection is timeout, maybe the server was closed.");
        }
        return mInputStream;
    }
}
