// Stand-in for the ShareSDK library (not served by any registry): only the members this app calls.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/** Share target "QZone"; without its client app ShareSDK shares through its web page. */
public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME, 2, "QQ空间");
    }

    @Override
    protected boolean sharesOnTheWeb() {
        return true;
    }
}
