// Stand-in for the ShareSDK library (not served by any registry): only the members this app calls.
package cn.sharesdk.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A share target. Sharing needs the target's own client app or ShareSDK's web service, which this
 * build does not have. Targets that ShareSDK shares through a web page when the client is missing
 * (sharesOnTheWeb) show a stand-in of that page, which can only be closed: the share is reported
 * cancelled (onCancel). The others report onError "客户端未安装" to the listener.
 */
public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final int sortId;
    /** The target's name as the share sheet shows it. */
    private final String label;
    private PlatformActionListener listener;

    protected Platform(String name, int sortId, String label) {
        this.name = name;
        this.sortId = sortId;
        this.label = label;
    }

    public int getSortId() {
        return sortId;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Single sign-on switch; there is no client app to sign in through, so it changes nothing. */
    public void SSOSetting(boolean disable) {
    }

    /** Whether ShareSDK shares to this target through its web page when the client is missing. */
    protected boolean sharesOnTheWeb() {
        return false;
    }

    public void share(ShareParams params) {
        if (listener == null) {
            return;
        }
        Context context = ShareSDK.context();
        if (!sharesOnTheWeb() || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            listener.onError(this, ACTION_SHARE,
                    new IllegalStateException("（" + label + "客户端未安装）"));
            return;
        }
        final PlatformActionListener l = listener;
        final Platform platform = this;
        new AlertDialog.Builder(context)
                .setTitle(label)
                .setMessage("无法打开" + label + "的网页分享页面。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        l.onCancel(platform, ACTION_SHARE);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        l.onCancel(platform, ACTION_SHARE);
                    }
                })
                .show();
    }

    /** What to share. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String url;
        private String titleUrl;
        private String imagePath;
        private String imageUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
