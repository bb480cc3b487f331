/*
 * Thin wrappers over OkHttpUtils for GET, form POST and multipart upload requests, plus request
 * cancellation and an MD5 hex helper. Every request is tagged with the caller's Context, which
 * lets cancelRequest or cancel drop all requests started for that Context. Responses go to the
 * supplied Callback. Most request methods apply the same TIME_OUT to connect, read and write;
 * postFile sets none.
 */
package com.dalvolor.api.okhttp;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 网络工具类
 */
public class HttpUtils {
    /**
     * 10 * 1000 = 10000, passed unchanged as the connect, read and write timeout of each call that
     * sets them.
     */
    final static long TIME_OUT = 10 * 1000;// 请求超时

    /**
     * get请求
     *
     * @param ctx      context
     * @param url      url
     * @param callback 回调
     */
    public static void get(Context ctx, String url, final Callback callback) {
        GetBuilder ob = OkHttpUtils.get();
        // Tagging with ctx is what later lets cancelTag(ctx) find and cancel this request.
        ob.url(url)
                .tag(ctx)
                .build()
                .connTimeOut(TIME_OUT)
                .readTimeOut(TIME_OUT)
                .writeTimeOut(TIME_OUT)
                .execute(callback);
    }

    /**
     * get请求
     *
     * @param ctx      context,可以传MainActivity.this
     * @param url      url
     * @param params   参数
     * @param callback 回调
     */
    public static void get(Context ctx, String url, Map<String, String> params, final Callback callback) {
        GetBuilder ob = OkHttpUtils.get();
        ob.url(url).tag(ctx)
                .params(params)
                .build()
                .connTimeOut(TIME_OUT)
                .readTimeOut(TIME_OUT)
                .writeTimeOut(TIME_OUT)
                .execute(callback);
    }


    /**
     * post提交
     *
     * @param ctx      context，可以传MainActivity.this
     * @param url      URL
     * @param params   参数
     * @param callback 回调
     */
    public static void post(Context ctx, String url, Map<String, String> params, final Callback callback) {
        PostFormBuilder ob = OkHttpUtils.post();
        ob.url(url).params(params).tag(ctx)
                .build()
                .connTimeOut(TIME_OUT)
                .readTimeOut(TIME_OUT)
                .writeTimeOut(TIME_OUT)
                .execute(callback);
    }

    /**
     * post上传文件，fileMap
     *
     * @param ctx      context,可以传MainActivity.this
     * @param url      url
     * @param params   post参数
     * @param fileMap  文件key和value键值对
     * @param callback 回调返回的内容规范在Callback的抽象方法{@link Callback#parseNetworkResponse(Response)} 中
     */
    public static void post(Context ctx, String url, Map<String, String> params,
                            Map<String, File> fileMap,
                            final Callback callback) {
        PostFormBuilder ob = OkHttpUtils.post();
        ob.params(params);
        ob.url(url);
        // Every file in fileMap is sent under the single form field name assignment_photo[], next
        // to the plain params.
        ob.addFiles("assignment_photo[]", fileMap);
        ob.tag(ctx).build()
                .connTimeOut(TIME_OUT)
                .readTimeOut(TIME_OUT)
                .writeTimeOut(TIME_OUT)
                .execute(callback);
    }

    /**
     * 取消网络请求
     *
     * @param context
     */
    public static void cancelRequest(Context context) {
        // A null Context returns at once, and any exception from cancelTag is swallowed, so
        // callers can use this during teardown; cancel below does neither.
        if (context == null) {
            return;
        }
        try {
            OkHttpUtils.getInstance().cancelTag(context);
        } catch (Exception e) {
        }
    }

    /**
     * post提上传文件，fileMap
     *
     * @param ctx      context，可以传MainActivity.this
     * @param url      URL
     * @param params   post参数
     * @param fileMap  文件参数
     * @param callback 回调
     */
    public static void postFile(Context ctx, String url, Map<String, String> params, Map<String, File> fileMap, final Callback callback) {
        // Builds the same multipart request as the post overload with fileMap, but without
        // connTimeOut, readTimeOut or writeTimeOut, so the client's own timeouts apply.
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .addFiles("assignment_photo[]", fileMap)
                .tag(ctx)
                .build()
                .execute(callback);
    }

    /**
     * context取消
     *
     * @param ctx
     */
    public static void cancel(Context ctx) {
        OkHttpUtils.getInstance().cancelTag(ctx);
    }

    public static String md5(String string) {
        byte[] hash;
        try {
            // The input is encoded as UTF-8 before hashing, and a null string throws
            // NullPointerException here. Both checked exceptions are rethrown unchecked, so
            // callers need no try block.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Integer.toHexString drops leading zeros, so a byte below 0x10 gets a 0 prepended:
            // 0x0A becomes 0a, not a. Masking with 0xFF turns a negative byte such as -1 into 255,
            // giving ff. The 16-byte digest therefore yields 32 lowercase hex characters.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
