// Stand-in for the ShareSDK library (not served by any registry): only the members this app calls.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/** Share target "SinaWeibo". */
public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME, 1);
    }
}
