// Stand-in for the okhttputils library (not served by any registry): only the members this app calls.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Common part of the request builders: url, tag and parameters. Each setter returns the concrete
 * builder so calls chain.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<String, String>();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** Adds the entries of the map; a null map adds nothing, a null value is sent as "". */
    public T params(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null) {
                    this.params.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
        }
        return self();
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    /** Builds the okhttp request; throws for a malformed url. */
    public abstract Request buildRequest();

    protected Request.Builder newRequestBuilder() {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null");
        }
        return new Request.Builder().tag(tag);
    }
}
