/*
 * Reports connectivity from the active network, read once in the constructor. Every later call
 * reflects that snapshot, not the current state.
 */
package com.solvefen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    private Context mContext;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;

    public NetWorkUtils(Context context) {
        mContext = context;
        connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Stored only here, and may be null when there is no active network. A new instance is
        // needed to see a change.
        networkInfo = connectivityManager.getActiveNetworkInfo();
    }

    public boolean isConnected() {
        return networkInfo != null && networkInfo.isConnected();
    }

    // 0: no connection, 1: wifi, 2: other (mobile)
    public int getNetType() {
        int type = 0;
        if (isConnected()) {
            // Any connected type other than wifi, not just mobile, falls into the else branch
            // below.
            type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                type = 1;
            } else {
                type = 2;
            }
        }
        return type;
    }

}
