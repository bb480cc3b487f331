/*
 * Base activity that turns on swipe-to-go-back on create and releases it, along with pending HTTP
 * requests, on destroy. It also gives subclasses helpers to request one runtime permission, to
 * show a QR code image cached on disk under an MD5 of its text, and to attach the app's refresh
 * header to a BGARefreshLayout.
 */
package com.dalvolor.community.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.widget.ImageView;

import butterknife.Bind;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.avoscloud.leanchatlib.activity.AVBaseActivity;
import com.dalvolor.api.okhttp.HttpUtils;
import com.dalvolor.community.R;
import com.dalvolor.community.config.PhotoConfig;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.DensityUtil;
import com.dalvolor.community.view.DoDoBGANormalRefreshViewHolder;
import com.dalvolor.community.view.HeaderLayout;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.mining.app.zxing.QRCodeUtil;

import java.io.File;

public abstract class DoDoBaseActivity extends AVBaseActivity {
    public Activity mContext;
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set only here, so helpers that use it (makeRQcode, initRefresh) must run
        // after onCreate.
        mContext = this;
        // SwipeBackHelper needs onCreate, onPostCreate and onDestroy called in step with the
        // activity lifecycle, and the page setup below needs this call first.
        SwipeBackHelper.onCreate(this);
        //获取当前页面的滑动返回设置
        SwipeBackHelper.getCurrentPage(this)
                //设置滑动返回可用
                .setSwipeBackEnable(true)
                .setSwipeEdge(200)
                .setSwipeEdgePercent(0.2f)
                .setSwipeSensitivity(0.5f)
                .setClosePercent(0.8f)
                //关闭与上一页面的联动效果
                .setSwipeRelateEnable(false)
                .setSwipeRelateOffset(500);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The result comes back through onRequestPermissionsResult, tagged with the given code.
     */
    protected void requestPermission(String tag, String hint, final int code) {
        ActivityCompat.requestPermissions(DoDoBaseActivity.this, new String[]{tag},
                code);
    }

    @Override
    protected void onDestroy() {
        SwipeBackHelper.onDestroy(this);
        // Requests tied to this activity are cancelled before super.onDestroy finishes tearing it
        // down.
        HttpUtils.cancelRequest(this);
        super.onDestroy();

    }

    protected void makeRQcode(final ImageView imageView, final String codeString) {
        // The file name depends only on the text, so the same codeString always reuses one cached
        // file.
        final String filePath = PhotoConfig.MY_CAMERA_PATH + File.separator
                + "qr_" + AppTools.md5(codeString) + ".jpg";

        // A cached image is decoded on the calling thread; a new code is generated on a background
        // thread instead.
        if (AppTools.fileIsExists(filePath)) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
        } else {
            // 150dp converted to pixels and used for both width and height, so the code is square.
            final int imgWH = DensityUtil.dip2px(mContext, 150);
            // 在后台线程生成二维码图片，成功后回到主线程显示
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean success = QRCodeUtil.createQRImage(codeString, imgWH, imgWH,
                            null, filePath);
                    // If generation fails, nothing is posted and the ImageView keeps its previous
                    // content.
                    if (success) {
                        // Views may only be changed on the UI thread, so decoding the file and
                        // setting the bitmap are posted back to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
                            }
                        });
                    }
                }
            }).start();


        }
    }


    protected void initRefresh(Bundle savedInstanceState, BGARefreshLayout mRefreshLayout) {
        // getClass() returns the concrete subclass, so each screen passes its own class name to
        // the refresh header.
        mRefreshLayout.setRefreshViewHolder(new DoDoBGANormalRefreshViewHolder(mContext, true, getClass().getName()));
    }


}
