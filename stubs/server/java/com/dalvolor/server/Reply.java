// Replacement of the community's API server for tests: the JSON envelopes the app parses.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Envelopes; handlers add their own fields to the returned maps. errcode 0 means success. */
public final class Reply {

    /** Session expired: the app goes back to its login screen (7 does the same). */
    public static final int EXPIRED = 103;
    /** An error the app does not show. */
    public static final int SILENT = 110;

    private Reply() {
    }

    /** {"errcode":0,"ret":0,"msg":""} */
    public static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", 0);
        m.put("ret", 0);
        m.put("msg", "");
        return m;
    }

    /** {"errcode":0,"msg":"","data":[...],"total":N}, N being the size of data. */
    public static Map<String, Object> list(List<?> data) {
        return list(data, data.size());
    }

    /** A list payload that is one page of total items. */
    public static Map<String, Object> list(List<?> data, int total) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", 0);
        m.put("msg", "");
        m.put("data", data);
        m.put("total", total);
        return m;
    }

    /** {"errcode":errcode,"msg":msg} */
    public static Map<String, Object> error(int errcode, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", errcode);
        m.put("msg", msg);
        return m;
    }
}
