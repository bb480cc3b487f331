// Stand-in for the okhttputils library (not served by any registry): only the members this app calls.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Result handler of a request. parseNetworkResponse runs on the network thread; every other
 * method runs on the main thread.
 */
public abstract class Callback<T> {

    /** Called before the request is sent. */
    public void onBefore(Request request) {
    }

    /** Called after onResponse or onError. */
    public void onAfter() {
    }

    /** Download progress (0..1, ends at exactly 1) and total byte count. */
    public void inProgress(float progress, long total) {
        inProgress(progress);
    }

    public void inProgress(float progress) {
    }

    /** Turns a successful response into the result; runs on the network thread. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /** Called on a failed, unsuccessful (non-2xx) or unparsable response; call may be null. */
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
