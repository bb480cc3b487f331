// Stand-in for the Baidu Map SDK (not served by any registry): only the members this app calls.
package com.baidu.platform.core.a;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;

/**
 * District search engine behind the app's in-tree callback e (which retries once by city name).
 * Baidu's search service is not available to this build, so every search answers
 * RESULT_NOT_FOUND, carrying the searched city name, through e; e then delivers it to the
 * listener. Answers arrive later on the main thread, as a real network search would.
 */
public class d {
    /** Whether a not-found result may still be retried by city name (read and reset by e). */
    boolean b = true;
    /** The first result kept across the retry (set and cleared by e). */
    DistrictResult c;
    /** The app's listener. */
    OnGetDistricSearchResultListener d;

    private final com.baidu.platform.base.d<DistrictResult> callback = newCallback(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.d = listener;
    }

    /** Searches the district of the city; the answer arrives at the listener. */
    public boolean searchDistrict(String cityName) {
        search(cityName);
        return true;
    }

    /** The retry entry e calls with the city name of a not-found result. */
    static void access$6900(d owner, String cityName) {
        owner.search(cityName);
    }

    /**
     * The app's in-tree class e (same package) is the callback. It is looked up by name so these
     * stand-ins also compile without the app sources.
     */
    @SuppressWarnings("unchecked")
    private static com.baidu.platform.base.d<DistrictResult> newCallback(d owner) {
        try {
            java.lang.reflect.Constructor<?> ctor = Class.forName("com.baidu.platform.core.a.e")
                    .getDeclaredConstructor(d.class);
            ctor.setAccessible(true);
            return (com.baidu.platform.base.d<DistrictResult>) ctor.newInstance(owner);
        } catch (Exception e) {
            throw new IllegalStateException("district search callback com.baidu.platform.core.a.e missing", e);
        }
    }

    private void search(String cityName) {
        final DistrictResult result = new DistrictResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        result.setCityName(cityName);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.a(result);
            }
        });
    }
}
