// Stand-in for the ShareSDK library (not served by any registry): only the members this app calls.
package cn.sharesdk.framework;

import android.content.Context;

import java.lang.ref.WeakReference;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** Looks up share targets by name. */
public class ShareSDK {
    private static WeakReference<Context> context = new WeakReference<Context>(null);

    private ShareSDK() {
    }

    /** Keeps the context (the screen sharing) that a platform's web share page is shown on. */
    public static void initSDK(Context context) {
        ShareSDK.context = new WeakReference<Context>(context);
    }

    /** The context given to initSDK, or null. */
    static Context context() {
        return context.get();
    }

    /** The platform with this NAME, or null for an unknown name. */
    public static Platform getPlatform(String name) {
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        if (QZone.NAME.equals(name)) {
            return new QZone();
        }
        if (QQ.NAME.equals(name)) {
            return new QQ();
        }
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        }
        return null;
    }
}
