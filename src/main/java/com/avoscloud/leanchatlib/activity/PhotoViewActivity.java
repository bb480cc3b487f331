/*
 * Shows a swipeable full-screen gallery of photos passed in through the launching intent, opening
 * at a chosen index, and lets the user save the photo on screen to external storage. onCreate
 * first reads the extras and binds views in initHead, then initData installs the pager adapter and
 * page listener; initData relies on initHead having run, since it substitutes an empty list only
 * when no photos arrived. The photo list is shared by the adapter, the page listener and the
 * download button, so all three index the same positions. Downloads go through OkHttpUtils and
 * report their outcome with toasts.
 */
package com.avoscloud.leanchatlib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.model.PhotoData;
import com.avoscloud.leanchatlib.utils.PhotoUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewActivity extends Activity {


    private ViewPager mViewPager;
    private ImageView mImgBtn;
    private TextView mTvBtn;
    private TextView mTitle;
    private TextView tv_photo_desc;
    private ImageView mDownLoad;
    private ImageView mShare;
    private TextView mLike;
    private TextView mComment;

    /**
     * Photos to page through, taken from the "show_imgs" extra; initData replaces a missing list
     * with an empty one, so the adapter's count is then zero.
     */
    private ArrayList<PhotoData> mShowImgs;
    /**
     * Index to open at, from the "curr_img" extra; it stays 0 when the intent carries no extras.
     */
    private int mImgPosition;
    private String albumImagInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        initHead();
        initData();
    }

    private void initHead() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mShowImgs = (ArrayList<PhotoData>) bundle.getSerializable("show_imgs");
            mImgPosition = bundle.getInt("curr_img");
        }
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mImgBtn = (ImageView) findViewById(R.id.backbtn);
        mTvBtn = (TextView) findViewById(R.id.left_btn);
        mTitle = (TextView) findViewById(R.id.tv_title);
        tv_photo_desc = (TextView) findViewById(R.id.tv_photo_desc);
        mDownLoad = (ImageView) findViewById(R.id.img_download);
        mShare = (ImageView) findViewById(R.id.img_share);
        mLike = (TextView) findViewById(R.id.tv_like);
        mComment = (TextView) findViewById(R.id.tv_comment);

        // The text and image back buttons both close the viewer the same way as the system back
        // key.
        mTvBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        mImgBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { onBackPressed(); }
                });
        mDownLoad.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no photos there is no current item to read, so the click does
                        // nothing.
                        if (mShowImgs.isEmpty()) return;
                        Toast.makeText(PhotoViewActivity.this, "图片开始下载", Toast.LENGTH_SHORT).show();
                        // The pager's current item indexes the same list the adapter draws from,
                        // so this is the URL of the photo on screen.
                        String url = mShowImgs.get(mViewPager.getCurrentItem()).getPhoto_Url();
                        downImg(url);
                    }
                });
    }

    public void downImg(String url) {
        String[] fileName = url.split("/");
        // A URL made only of slashes splits into an empty array, and then nothing is downloaded.
        if (fileName.length > 0) {
            final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            final String tFileName = "dodo_" + fileName[fileName.length - 1];
            OkHttpUtils
                    .get()
                    .url(url)
                    .build()
                    .execute(new FileCallBack(filePath, tFileName) {
                                 @Override
                                 public void onError(Call call, Exception e) {
                                     Toast.makeText(PhotoViewActivity.this, "文件下载错误", Toast.LENGTH_SHORT).show();
                                 }

                                 @Override
                                 public void onResponse(File response) {

                                 }

                                 @Override
                                 public void inProgress(float progress, long total) {
                                     // The toast with the saved path is shown from the progress
                                     // callback, once progress reaches exactly 1.0, rather than
                                     // from onResponse.
                                     if (progress == 1.00) {
                                         Toast.makeText(PhotoViewActivity.this, "图片下载完成:" + filePath + "/" + tFileName, Toast.LENGTH_LONG).show();
                                     }
                                 }
                             }
                    );
        }
    }

    private void initData() {
        // Keeps the adapter and listeners working on an empty list instead of null when the intent
        // carried no photos.
        if (mShowImgs == null) {
            mShowImgs = new ArrayList<>();
        }

        mViewPager.setAdapter(new SamplePagerAdapter());
        // Set after the adapter so the pager has pages to move to; ViewPager clamps an index past
        // the end to the last page.
        mViewPager.setCurrentItem(mImgPosition);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Runs on every scroll step, so the counter updates while dragging; it is 1-based,
                // so position 0 of 5 shows 1/5.
                if (mShowImgs.size() > 0)
                    mTitle.setText((position + 1) + "/" + mShowImgs.size());
                // Photos with a non-empty id show the share, description, like and comment views;
                // photos with a null or empty id hide all four.
                if (mShowImgs.get(position).getPhoto_id() != null && mShowImgs.get(position).getPhoto_id().length() > 0) {
                    mShare.setVisibility(View.VISIBLE);
                    tv_photo_desc.setVisibility(View.VISIBLE);
                    mLike.setVisibility(View.VISIBLE);
                    mComment.setVisibility(View.VISIBLE);
                } else {
                    mShare.setVisibility(View.GONE);
                    tv_photo_desc.setVisibility(View.GONE);
                    mLike.setVisibility(View.GONE);
                    mComment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Creates one zoomable PhotoView per page when the pager asks for it and removes it when the
     * pager discards that page.
     */
    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mShowImgs.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());

            String url = mShowImgs.get(position).getPhoto_Url();
            PhotoUtils.displayImageCacheElseNetwork(photoView, null, url);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The view itself is returned as the page object, which isViewFromObject matches by
            // identity.
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instantiateItem added, because that view is the page object.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
