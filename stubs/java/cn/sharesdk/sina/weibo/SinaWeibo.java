// Stand-in for the ShareSDK library (not served by any registry): only the members this app calls.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/** Share target "SinaWeibo"; without its client app ShareSDK shares through its web page. */
public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME, 1, "新浪微博");
    }

    @Override
    protected boolean sharesOnTheWeb() {
        return true;
    }
}
