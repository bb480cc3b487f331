package com.baidu.platform.core.a;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;

class e implements com.baidu.platform.base.d<DistrictResult> {
    final d a;

    e(d owner) {
        this.a = owner;
    }

    @Override
    public void a(DistrictResult result) {
        // Nothing found on the first try: search again once by city name.
        if ((result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) && this.a.b) {
            // Cleared before the second search, so its callback comes back here and is delivered,
            // not retried again.
            this.a.b = false;
            String name = result == null ? null : result.getCityName();
            if (!(name == null || name.equals(""))) {
                d.access$6900(this.a, name);
                // Kept so the retry's result can take its city code and center.
                this.a.c = result;
                return;
            }
        }
        // Result of the retry: take city code and center from the first result.
        if (!(this.a.b || this.a.c == null || result.error != SearchResult.ERRORNO.NO_ERROR)) {
            result.setCityCode(this.a.c.getCityCode());
            result.setCenterPt(this.a.c.getCenterPt());
        }
        // Reset so the next search starts fresh and may retry once.
        this.a.b = true;
        this.a.c = null;
        if (this.a.d != null) {
            this.a.d.onGetDistrictResult(result);
        }
    }
}
