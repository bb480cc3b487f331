// Stand-in for the okhttputils library (not served by any registry): only the members this app calls.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request: optional per-call timeouts (milliseconds), then execute() sends it
 * asynchronously. The callback runs on the main thread: onBefore, then onResponse or onError,
 * then onAfter. A call cancelled through OkHttpUtils.cancelTag gets no callback after the cancel.
 */
public class RequestCall {
    private final OkHttpRequestBuilder<?> builder;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    public RequestCall(OkHttpRequestBuilder<?> builder) {
        this.builder = builder;
    }

    public RequestCall connTimeOut(long ms) {
        this.connTimeOut = ms;
        return this;
    }

    public RequestCall readTimeOut(long ms) {
        this.readTimeOut = ms;
        return this;
    }

    public RequestCall writeTimeOut(long ms) {
        this.writeTimeOut = ms;
        return this;
    }

    public void execute(Callback<?> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        @SuppressWarnings("unchecked")
        final Callback<Object> cb = (Callback<Object>) callback;
        final Request request;
        try {
            // In this stub a null url fails here and reaches onError with a null call, followed by
            // onAfter, on the main thread; in okhttputils a null url already throws
            // IllegalArgumentException from build(), on the caller's thread, and no callback runs.
            request = builder.buildRequest();
        } catch (final RuntimeException e) {
            if (cb != null) {
                utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        cb.onError(null, e);
                        cb.onAfter();
                    }
                });
            }
            return;
        }
        Call call = clientForCall(utils.getOkHttpClient()).newCall(request);
        if (cb != null) {
            utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    cb.onBefore(request);
                }
            });
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(utils, cb, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        deliverError(utils, cb, c,
                                new IOException("request failed, response code is: " + response.code()));
                        return;
                    }
                    Object result = cb != null ? cb.parseNetworkResponse(response) : null;
                    deliverResult(utils, cb, c, result);
                } catch (Exception e) {
                    deliverError(utils, cb, c, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    /** A client with this call's timeouts; it shares the dispatcher, so cancelTag still sees it. */
    private OkHttpClient clientForCall(OkHttpClient base) {
        if (connTimeOut <= 0 && readTimeOut <= 0 && writeTimeOut <= 0) {
            return base;
        }
        OkHttpClient.Builder b = base.newBuilder();
        if (connTimeOut > 0) {
            b.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        }
        if (readTimeOut > 0) {
            b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        }
        if (writeTimeOut > 0) {
            b.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        }
        return b.build();
    }

    private static void deliverError(OkHttpUtils utils, final Callback<Object> cb, final Call c,
                                     final Exception e) {
        if (cb == null || c.isCanceled()) {
            return;
        }
        utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (c.isCanceled()) {
                    return;
                }
                cb.onError(c, e);
                cb.onAfter();
            }
        });
    }

    private static void deliverResult(OkHttpUtils utils, final Callback<Object> cb, final Call c,
                                      final Object result) {
        if (cb == null) {
            return;
        }
        utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (c.isCanceled()) {
                    return;
                }
                cb.onResponse(result);
                cb.onAfter();
            }
        });
    }
}
