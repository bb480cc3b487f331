/*
 * Shows a swipeable, full-screen set of photos passed in through the launching intent, and lets
 * the user like, comment on, share or download the photo on screen. initData fills the pager, and
 * its page listener records the current photo id and loads that photo's detail. getPhotoDetail
 * renders a cached response first, then a fresh network response, and showPhotoDetail writes the
 * description, counts and like state into the bottom bar. addFavorite flips the like state on the
 * server, updates the count locally and posts an EventBus event built from the event handed in by
 * the previous screen. Tapping a photo slides the top and bottom bars out of view or back in.
 */
package com.dalvolor.community.activity;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avoscloud.leanchatlib.model.PhotoData;
import com.avoscloud.leanchatlib.view.HackyViewPager;
import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.PhotoDetailRet;
import com.dalvolor.api.model.dodocommunity.SampleResultRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.config.AppConfig;
import com.dalvolor.community.config.MsgOptionAction;
import com.dalvolor.community.config.MsgOptionFrom;
import com.dalvolor.community.config.MsgOptionName;
import com.dalvolor.community.event.MessageOptionEvent;
import com.dalvolor.community.model.MessageOptionEventData;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.LoadingDialog;
import com.bradatia.ShareDataBean;
import com.bradatia.SharePopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片查看页,显示相册中的图片.
 * <p/>
 */
public class DodoPhotoViewActivity extends DoDoBaseActivity {
    /**
     * Pager whose current item decides which photo every bottom-bar action works on.
     */
    private HackyViewPager mViewPager;
    private RelativeLayout mRtyTop;
    private LinearLayout mltyBottom;
    private LinearLayout lyt_content;
    FrameLayout mLytContent;

    private ImageView mImgBtn;
    private TextView mTitle;
    private TextView tv_photo_desc;

    private ImageView mDownLoad;
    private ImageView mShare;
    private TextView mLike;
    private TextView mComment;
    private TextView mTvBtn;
    /**
     * Index of the photo to open first, read from the "curr_img" extra; it is 0 when absent.
     */
    private int mImgPosition;
    /**
     * Photos to page through; their URLs are rewritten in place by initData, and the list is never
     * null after initData.
     */
    private ArrayList<PhotoData> mShowImgs;
    /**
     * Id of the last photo with a non-empty id that the page listener saw; onResume reloads its
     * detail.
     */
    private String mPhotoId;
    /**
     * Starts as an empty object so that sharing before any detail has arrived can still call
     * getDesc.
     */
    private PhotoDetailRet mPhotoDetail = new PhotoDetailRet();
    private SharePopupWindow mSharePopupWindow;
    /**
     * True while the top and bottom bars are slid off screen; hideToolBarAndTextView flips it on
     * each tap.
     */
    private boolean isHidden = false;
    /**
     * Mirrors the server's my_favorite flag for the shown photo and decides whether a like tap
     * calls the add or the delete endpoint.
     */
    private boolean isFavorite;
    /**
     * Event received from the opening screen; it is forwarded to the comment list and its
     * positions are reused in the like events this screen posts.
     */
    MessageOptionEvent messageOptionEvent;

    /**
     * Views must be looked up before initData runs, because initData sets the adapter and
     * listeners on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        initHead();
        initData();
    }

    /**
     * Binds the views, makes both back controls act like the system back press, and routes the
     * four bottom-bar controls to the shared onClick listener.
     */
    private void initHead() {
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        mRtyTop = (RelativeLayout) findViewById(R.id.rty_top);
        mLytContent = (FrameLayout) findViewById(R.id.lyt_main);
        mltyBottom = (LinearLayout) findViewById(R.id.lty_bottom);
        mImgBtn = (ImageView) findViewById(R.id.backbtn);
        mTvBtn = (TextView) findViewById(R.id.left_btn);
        mTitle = (TextView) findViewById(R.id.tv_title);
        tv_photo_desc = (TextView) findViewById(R.id.tv_photo_desc);
        mDownLoad = (ImageView) findViewById(R.id.img_download);
        mShare = (ImageView) findViewById(R.id.img_share);
        mLike = (TextView) findViewById(R.id.tv_like);
        mComment = (TextView) findViewById(R.id.tv_comment);
        lyt_content= (LinearLayout) findViewById(R.id.lyt_content);
        mTvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mLike.setOnClickListener(onClick);
        mComment.setOnClickListener(onClick);
        mShare.setOnClickListener(onClick);
        mDownLoad.setOnClickListener(onClick);
    }

    /**
     * Every case works on the photo at the pager's current item, not on mImgPosition, so it
     * follows swipes.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.tv_like:

                    // Photos without an id are local or server-less images, so liking them is
                    // skipped; the current favorite state is passed so addFavorite can pick add or
                    // remove.
                    if (mShowImgs.get(mViewPager.getCurrentItem()).getPhoto_id() != null && mShowImgs.get(mViewPager.getCurrentItem()).getPhoto_id().length() > 0) {

                        addFavorite(isFavorite, mShowImgs.get(mViewPager.getCurrentItem()).getPhoto_id());
                    }
                    break;
                case R.id.img_download:
                    Toast.makeText(DodoPhotoViewActivity.this, "图片开始下载", Toast.LENGTH_SHORT).show();
                    // The URL was already rewritten through AppTools.getPhotoUrl in initData.
                    String imgUrl = mShowImgs.get(mViewPager.getCurrentItem()).getPhoto_Url();
                    downImg(imgUrl);
                    break;
                case R.id.img_share:
                    // Share data carries the user's token and id, the photo id and the loaded
                    // description; the description may be null until getPhotoDetail has answered.
                    final String url = AppConfig.DODO_SHARE_URL;
                    final String title = getString(R.string.app_name);
                    ShareDataBean mshareData = new ShareDataBean();
                    final String text = mPhotoDetail.getDesc();
                    mshareData.setToken(DdApp.getInstance().getCurrentUser().getAccess_token());
                    mshareData.setUserId(DdApp.getInstance().getCurrentUser().getUser_id());
                    mshareData.setDodo_post_share_url(url);
                    mshareData.setId(mPhotoId);
                    mshareData.setShare_title_url(url);
                    mshareData.setShare_url(url);
                    mshareData.setType("photo");
                    mshareData.setShare_title(title);
                    if (text != null) {
                        mshareData.setShare_text(text);
                    }
                    mshareData.setShare_img_path("");
                    mshareData.setToken(DdApp.getInstance().getCurrentUser().getAccess_token());
                    mshareData.setUserId(DdApp.getInstance().getCurrentUser().getUser_id());
                    mshareData.setDodo_post_share_url(AppConfig.DODO_SHARE_URL);
                    mshareData.setId(mPhotoId);
                    mshareData.setShare_title_url(url);
                    mshareData.setShare_url(url);
                    mshareData.setShare_title(title);
                    mshareData.setShare_text(text);
                    mshareData.setShare_img_path("");
                    mshareData.setShare_img_url(url);
                    mshareData.setType("photo");
                    mSharePopupWindow = new SharePopupWindow(mContext, mshareData, "0");
                    mSharePopupWindow.showAtLocation(mLytContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                case R.id.tv_comment:

                    // Like the like button, comments open only for photos with an id; the list
                    // screen receives the id, the "photo" type and the incoming event.
                    if (mShowImgs.get(mViewPager.getCurrentItem()).getPhoto_id() != null && mShowImgs.get(mViewPager.getCurrentItem()).getPhoto_id().length() > 0) {

                        bundle.putString("comment_id", mShowImgs.get(mViewPager.getCurrentItem()).getPhoto_id());
                        bundle.putString("comment_type", "photo");
                        bundle.putSerializable("event", messageOptionEvent);

                        AppTools.toIntent(mContext, bundle, CommentListActivity.class);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Downloads the image to the root of external storage, naming the file after the last path
     * segment of the URL.
     */
    public void downImg(String _url) {
        String urlStr[] = _url.split("/");
        if (urlStr.length > 0) {
            final String tFileName = "dodo_" + urlStr[urlStr.length - 1];
            final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            OkHttpUtils
                    .get()
                    .url(_url)
                    .build()
                    .execute(new FileCallBack(filePath, tFileName) {
                        @Override
                        public void onError(Call request, Exception e) {
                            Toast.makeText(DodoPhotoViewActivity.this, "文件下载错误", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onResponse(File response) {

                        }

                        @Override
                        public void inProgress(float progress, long total) {
                            // Completion is announced from the progress callback once progress
                            // reaches 1; onResponse does nothing.
                            if (progress == 1) {
                                Toast.makeText(DodoPhotoViewActivity.this, "图片下载完成:" + filePath + "/" + tFileName, Toast.LENGTH_LONG).show();
                            }

                        }

                    });
        }
    }

    /**
     * Reloads the detail when the user comes back, for example from the comment list, so counts
     * and like state are refreshed; nothing happens until a photo id has been recorded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mPhotoId != null && mPhotoId.length() > 0) {
            getPhotoDetail(mPhotoId);
        }

    }

    /**
     * Reads "show_imgs", "curr_img" and "event" from the extras; with no extras the pager is
     * simply empty.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mShowImgs = (ArrayList<PhotoData>) bundle.getSerializable("show_imgs");
            mImgPosition = bundle.getInt("curr_img");
            messageOptionEvent= (MessageOptionEvent) bundle.getSerializable("event");
        }
        if (mShowImgs == null) {
            mShowImgs = new ArrayList<PhotoData>();
        } else {
            // Each stored URL is replaced by the result of AppTools.getPhotoUrl, so the adapter
            // and the download action both use the rewritten form.
            for (int i = 0; i < mShowImgs.size(); i++) {
                mShowImgs.get(i).setPhoto_Url(AppTools.getPhotoUrl(mShowImgs.get(i).getPhoto_Url()));
            }
        }

        mViewPager.setAdapter(new SamplePagerAdapter());
        // The start page is set before the page listener is attached.
        mViewPager.setCurrentItem(mImgPosition);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The title, button visibility and detail load are driven from scroll callbacks, where
            // position is the page at the left edge of the view.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mShowImgs.size() > 0) {
                    // Example: position 2 in a list of 5 shows "3/5".
                    mTitle.setText((position + 1) + "/" + mShowImgs.size());
                }

                // A photo with an id shows share, description, like and comment and loads its
                // detail; one without an id hides all four.
                if (mShowImgs.get(position).getPhoto_id() != null && mShowImgs.get(position).getPhoto_id().length() > 0) {
                    mShare.setVisibility(View.VISIBLE);
                    tv_photo_desc.setVisibility(View.VISIBLE);
                    mLike.setVisibility(View.VISIBLE);
                    mComment.setVisibility(View.VISIBLE);
                    mPhotoId = mShowImgs.get(position).getPhoto_id();
                    getPhotoDetail(mPhotoId);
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
     * Builds one zoomable PhotoView per photo on demand and removes it when the pager drops it.
     */
    class SamplePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mShowImgs.size();
        }

        /**
         * The returned view is the page key, which is why isViewFromObject compares by identity.
         */
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            String url = mShowImgs.get(position).getPhoto_Url();
            AppTools.loadImg(mContext, url, photoView);

            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A tap on the image toggles the top and bottom bars.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    hideToolBarAndTextView();
                }

                public void onOutsidePhotoTap() {

                }
            });
            return photoView;
        }

        /**
         * The object is the PhotoView returned by instantiateItem, so removing it detaches the
         * page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Parses a photo-detail response and fills the bottom bar; on a parse error it shows a toast
     * and leaves mPhotoDetail and the views unchanged.
     */
    public void showPhotoDetail(String res) {
        if (HttpUtil.checkMsg(res, mContext)) {
            BaseRet<PhotoDetailRet> ret = null;
            try {
                ret = new Gson().fromJson(res,
                        new TypeToken<BaseRet<PhotoDetailRet>>() {
                        }.getType());
            } catch (Exception e) {
                ToastUtil.show(mContext, R.string.error_data_api);
                return;
            }
            if (ret != null) {
                if (ret.getData() != null) {
                    mPhotoDetail = ret.getData();
                    if (ret.getData().getDesc() != null && ret.getData().getDesc().length() > 0) {
                        tv_photo_desc.setText(ret.getData().getDesc());
                    } else {
                        tv_photo_desc.setText("暂无描述...");
                    }
                    // The comment count string is set as returned by the server.
                    mComment.setText(ret.getData().getComment_count());
                    // A count of 0 leaves the like label blank; addFavorite later reads a blank
                    // label as 0.
                    if (ret.getData().getFavorite_count() != null && Integer.parseInt(ret.getData().getFavorite_count()) > 0) {
                        mLike.setText(ret.getData().getFavorite_count());
                    } else {
                        mLike.setText("");
                    }
                    // "1" means the current user already likes the photo: the filled icon is shown
                    // and the next tap removes the like.
                    if (ret.getData().getMy_favorite().equals("1")) {
                        Drawable drawable_like = mContext.getResources().getDrawable(R.drawable.unsub_on);
                        // setCompoundDrawables uses the drawable's bounds as given, so they are
                        // set to its minimum size first or the icon would not appear at the
                        // intended size.
                        drawable_like.setBounds(0, 0, drawable_like.getMinimumWidth(), drawable_like.getMinimumHeight());
                        mLike.setCompoundDrawables(drawable_like, null, null, null);
                        isFavorite = true;
                    } else {
                        Drawable drawable_like = mContext.getResources().getDrawable(R.drawable.unsub);
                        drawable_like.setBounds(0, 0, drawable_like.getMinimumWidth(), drawable_like.getMinimumHeight());
                        mLike.setCompoundDrawables(drawable_like, null, null, null);
                        isFavorite = false;
                    }
                }

            }
        }
    }

    /**
     * Shows the cached detail at once when one exists, then asks the server and redraws only when
     * the answer differs.
     */
    private void getPhotoDetail(String photo_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("photo_id", photo_id);
        params.put("photo_type", photo_id);
        final String res;
        final String mCacheFile;
        // The cache key is built from the endpoint and the full parameter map, so it differs per
        // photo and per access token.
        mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_PHOTO_DETAIL, params);
        res = DdApp.getInstance().getaCache().getAsString(mCacheFile);

        if (res != null) {
            if (HttpUtil.checkMsg(res, mContext)) {
                showPhotoDetail(res);
            }
        }
        API.doPost(this, ApiUrl.DODO_PHOTO_DETAIL, params, new MyStringCallback(this) {

            @Override
            public void onResponse(String response) {
                // A valid response equal to the cached one is neither stored nor redrawn; when
                // there was no cache, res is null and any valid response is stored and shown.
                if (HttpUtil.checkMsg(response, mContext) && !response.equals(res)) {
                    DdApp.getInstance().getaCache().put(mCacheFile, response);
                    showPhotoDetail(response);
                }
            }
        });
    }

    /**
     * Type is the favorite state before the tap: true calls the delete endpoint and false calls
     * the add endpoint, with a loading dialog shown for the whole request.
     */
    private void addFavorite(final boolean type, String id) {
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("id", id);
        params.put("type", "photo");
        ApiUrl url;
        if (type) {
            url = ApiUrl.DODO_DEL_FAVORITE;
        } else {
            url = ApiUrl.DODO_ADD_FAVORITE;
        }

        API.doPost(this, url, params, new MyStringCallback(this) {
            @Override
            public void onResponse(String response) {
                if (HttpUtil.checkMsg(response, mContext)) {
                    SampleResultRet ret = null;
                    try {
                        ret = new Gson().fromJson(response,
                                new TypeToken<SampleResultRet>() {
                                }.getType());
                    } catch (Exception e) {
                        ToastUtil.show(mContext, R.string.error_data_api);
                        return;
                    }

                    if (ret != null) {
                        if (ret.getData() != null) {

                            if (ret.getData().isStatus()) {
                                // The local state flips only after the server reports success, so
                                // a failed call keeps the icon and the count in step with the
                                // server.
                                isFavorite = !isFavorite;
                                int like_count = 0;
                                // The new count is worked out from the label; a blank label fails
                                // to parse and counts as 0.
                                try {
                                    like_count = Integer.parseInt(mLike.getText().toString());
                                } catch (Exception e) {
                                }
                                if (!type) {
                                    // Adding: "3" becomes "4", and a blank label becomes "1".
                                    if (like_count + 1 > 0) {
                                        mLike.setText((like_count + 1) + "");
                                    }
                                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.unsub_on);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    mLike.setCompoundDrawables(drawable, null, null, null);

                                    if (messageOptionEvent != null) {
                                        // A user-message source needs both the group position and
                                        // the position, other sources only the position; the
                                        // action tells listeners whether to add to or subtract
                                        // from their like count.
                                        if (messageOptionEvent.getData().getOption_from().equals(MsgOptionFrom.USER_MSG)) {
                                            EventBus.getDefault().post(new MessageOptionEvent(new MessageOptionEventData(messageOptionEvent.getData().getGrupePostion(), messageOptionEvent.getData().getPostion(), MsgOptionAction.MSG_ADD, MsgOptionName.MSG_OPTION_LIKE, messageOptionEvent.getData().getOption_from())));

                                        } else {
                                            EventBus.getDefault().post(new MessageOptionEvent(new MessageOptionEventData(messageOptionEvent.getData().getPostion(), MsgOptionAction.MSG_ADD, MsgOptionName.MSG_OPTION_LIKE, messageOptionEvent.getData().getOption_from())));
                                        }

                                    }
                                } else {
                                    // Removing: "3" becomes "2", and "1" becomes blank, matching
                                    // how showPhotoDetail shows a zero count.
                                    if (like_count - 1 > 0) {
                                        mLike.setText((like_count - 1) + "");
                                    } else {
                                        mLike.setText("");
                                    }
                                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.unsub);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    mLike.setCompoundDrawables(drawable, null, null, null);

                                    if (messageOptionEvent != null) {
                                        if (messageOptionEvent.getData().getOption_from().equals(MsgOptionFrom.USER_MSG)) {
                                            EventBus.getDefault().post(new MessageOptionEvent(new MessageOptionEventData(messageOptionEvent.getData().getGrupePostion(), messageOptionEvent.getData().getPostion(), MsgOptionAction.MSG_SUBTRACT, MsgOptionName.MSG_OPTION_LIKE, messageOptionEvent.getData().getOption_from())));

                                        } else {
                                            EventBus.getDefault().post(new MessageOptionEvent(new MessageOptionEventData(messageOptionEvent.getData().getPostion(), MsgOptionAction.MSG_SUBTRACT, MsgOptionName.MSG_OPTION_LIKE, messageOptionEvent.getData().getOption_from())));
                                        }
                                    }
                                }

                            } else {
                                ToastUtil.show(mContext, "操作失败");
                            }

                        }
                    }


                } else {
                    ToastUtil.PostDataError(mContext);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtil.showDataError(mContext);
            }

            // onAfter runs after the response or the error, so the loading dialog is dismissed in
            // both cases.
            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }
        });
    }

    /**
     * 隐藏或显示头部与尾部
     */
    public void hideToolBarAndTextView() {
        // Each tap flips the state; true slides the bars out and false brings them back.
        isHidden = !isHidden;
        if (isHidden) {
            startAnimation(true, 1, 0);
        } else {
            startAnimation(false, 0.1f, 1);
        }
    }

    /**
     * 属性动画,平移头部与尾部
     */
    private void startAnimation(final boolean endState, float startValue, float endValue) {
        // Runs for 500 ms; the offsets below come from the animated fraction, which goes from 0 to
        // 1 whatever start and end values are given.
        final ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float topOffSet;
                float bottomOffSet;
                // Hiding moves the top bar up by its full height and the bottom bar down by its
                // own; showing runs the reverse. Example with a 120 px top bar, halfway through
                // hiding: the top bar sits at -60 px.
                if (endState) {
                    topOffSet = (0 - animation.getAnimatedFraction()) * mRtyTop.getHeight();
                    bottomOffSet = animation.getAnimatedFraction() * mltyBottom.getHeight();
                } else {
                    topOffSet = (animation.getAnimatedFraction() - 1) * mRtyTop.getHeight();
                    bottomOffSet = (1 - animation.getAnimatedFraction()) * mltyBottom.getHeight();
                }
                // Only the translation changes, so the bars keep their layout space and the pager
                // beneath is not resized.
                mRtyTop.setTranslationY(topOffSet);
                mltyBottom.setTranslationY(bottomOffSet);

            }
        });
        animator.start();
    }
}
