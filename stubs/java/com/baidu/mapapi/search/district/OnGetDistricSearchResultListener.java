// Stand-in for the Baidu Map SDK (not served by any registry): only the members this app calls.
package com.baidu.mapapi.search.district;

/** Receives district search results. */
public interface OnGetDistricSearchResultListener {
    void onGetDistrictResult(DistrictResult result);
}
