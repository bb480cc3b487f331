// Stand-in for the ShareSDK library (not served by any registry): only the members this app calls.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/** Share target "QQ". */
public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME, 3, "QQ好友");
    }
}
