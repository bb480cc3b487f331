// Stand-in for the ShareSDK library (not served by any registry): only the members this app calls.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/** Share target "QZone". */
public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME, 2);
    }
}
