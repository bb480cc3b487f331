/*
 * Bottom share panel that slides up over an Activity and shares the bean's content either as a
 * community post or to third-party platforms through ShareSDK. The constructor builds the OkHttp
 * client, inflates the layout, fills the grid via ShareData and wires the touch, close, editor and
 * back listeners. A grid tap maps its position to a platform and shares with this window as
 * listener. The ShareSDK callbacks post codes 1, 2 or 3 to handler. The community path instead
 * shows a text field whose send action posts the typed reason with OkHttp.
 */
package com.bradatia;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePopupWindow extends PopupWindow implements PlatformActionListener {
	private View mMenuView;
	private TextView mTvCloseBtn;
	private LinearLayout popLayout;
	/**
	 * Duration in ms of both the slide-in and the slide-out; close() waits a hard-coded 200 ms, so
	 * the two must be changed together.
	 */
	private int translateTime = 200;// 动画执行的时间
	private ArrayList<ShareDataBean> mShareData;
	private ShareDataBean mshareData;
	private GridView mGridView;
	private Activity mContext;
	/**
	 * Converted to pixels from 280 dp; it is the start offset of the slide-in and the end offset
	 * of the slide-out.
	 */
	private float shareHeight;//从底部位移的距离
	private int screenHeight = 0;
	private View activityRootView;
	protected List<ImageView> indicators = new ArrayList<>();
	private LinearLayout mLlInputTitle;
	private KeyBackObservableEditText mEtText;
	private int keyHeight = 0;
	private RelativeLayout mRlShare;
	protected LoadingDialog mLoadingDialog;
	private OkHttpClient client;

	public SharePopupWindow(final Activity context, ShareDataBean shareData, String videoId) {
		super(context);
		this.mContext = context;
		this.mshareData = shareData;
		ShareSDK.initSDK(mContext);
		// The client must exist before bradaTia or addShareLog enqueues a call.
		initOkHttp();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_share, null);
		mTvCloseBtn = (TextView) mMenuView
				.findViewById(R.id.tv_close_btn);// 关闭推出分享页

		mGridView = (GridView) mMenuView
				.findViewById(R.id.gridView);

		popLayout = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);

		mLlInputTitle = (LinearLayout) mMenuView.findViewById(R.id.ll_input_title);
		mEtText = (KeyBackObservableEditText) mMenuView.findViewById(R.id.et_text);
		mRlShare = (RelativeLayout) mMenuView.findViewById(R.id.rl_share);
		activityRootView = mMenuView.findViewById(R.id.root_layout);
		screenHeight = mContext.getWindowManager().getDefaultDisplay().getHeight();
		keyHeight = screenHeight/3;
		shareHeight = DensityUtil.dip2px(context,280);//从底部位移的距离
		// Runs after mGridView is looked up, because it sets the adapter and the click listener on
		// it.
		ShareData();
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 实现动画效果
		TranslateAnimation translateAnimation = new TranslateAnimation(0,0,shareHeight, 0);
		translateAnimation.setDuration(translateTime);
		popLayout.startAnimation(translateAnimation);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体的背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);

		// Resize mode lets the window shrink above the soft keyboard once the input row is shown.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// mMenuView添加OnTouchListener监听判断获取触屏位置，如果在分享面板外面则关闭popwindow
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// A touch released above the panel's top edge, in mMenuView coordinates, counts as
				// outside the panel. For example, with the top at 900 px, a release at y = 400
				// starts the animated close, while a release at y = 1000 does nothing here.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						close();
					}
				}
				return true;
			}
		});

		// 取消按钮
		mTvCloseBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		//输入分享理由后发送到多多社区
		mEtText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					// An empty reason shows a toast and returns true, which keeps the input row
					// open for another try.
					if(mEtText.getText().toString().length() < 1){
						Toast.makeText(mContext,"分享理由不能为空",Toast.LENGTH_LONG).show();
						return true;
					}
					// The loading dialog outlives the dismiss() below; the OkHttp callback closes
					// it on the UI thread.
					mLoadingDialog = new LoadingDialog(mContext,"");
					mLoadingDialog.show();
					bradaTia(mshareData.getToken(),mshareData.getDodo_post_share_url(),mshareData.getUserId(),mshareData.getType(),
							mshareData.getId(),mEtText.getText().toString());
					dismiss();
					return false;
				}
				return false;
			}
		});
		mEtText.setOnBackPressedListener(new KeyBackObservableEditText.OnBackPressedListener() {
			@Override
			public boolean onBackPressed() {
				dismiss();
				return true;
			}
		});
	}
	public void popupInputMethodWindow() {
		// Posts to the shared handler after 100 ms and toggles the soft keyboard, which opens it
		// while it is hidden.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 100);
	}
	public void close(){
		// Slides the panel down by shareHeight over translateTime ms, then dismisses after 200 ms
		// so the window stays up until the animation ends.
		TranslateAnimation translateAnimation = new TranslateAnimation(0,0,0,shareHeight);
		translateAnimation.setDuration(translateTime);
		popLayout.startAnimation(translateAnimation);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		},200);
	}
	public void ShareData() {
		mShareData = new ArrayList<>();
		//要添加分享到帖子
		if(mshareData.getId() != null && !mshareData.getId().equals("")){
			mShareData.add(new ShareDataBean(R.mipmap.app_1, "多多社区"));
		}
		mShareData.add(new ShareDataBean(R.mipmap.app_2, "微信好友"));
		mShareData.add(new ShareDataBean(R.mipmap.app_3, "朋友圈"));
		mShareData.add(new ShareDataBean(R.mipmap.app_4, "QQ好友"));
		mShareData.add(new ShareDataBean(R.mipmap.app_5, "QQ空间"));
		mShareData.add(new ShareDataBean(R.mipmap.app_6, "新浪微博"));
		ShareAdapter mShareAdapter = new ShareAdapter(mContext, mShareData);
		mGridView.setAdapter(mShareAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Platform.ShareParams sp = new Platform.ShareParams();
				String shareTitle = mshareData.getShare_title();
				String shareText = mshareData.getShare_text();
				if(shareText != null){
					shareText = shareText.trim();
				}
				// Missing text, or text that is blank after trimming, falls back to the title; for
				// example, text "  " becomes the title.
				if(shareText == null || shareText.length()<1){
					shareText = shareTitle;
				}
				//没有多多社区项时，位置顺延一位
				if(mshareData.getId() == null || mshareData.getId().length() < 1){
					position += 1;
				}

				// The title is cut to its first 20 characters and the text to its first 50; a
				// 30-character title keeps characters 0 to 19.
				if(shareTitle.length() > 20){
					shareTitle = shareTitle.substring(0,20);
				}
				if(shareText.length() > 50){
					shareText = shareText.substring(0,50);
				}
				sp.setTitle(shareTitle);
				sp.setText(shareText);
				sp.setUrl(mshareData.getShare_url());
				sp.setTitleUrl(mshareData.getShare_title_url());
				// A local image path wins over an image URL; when both are empty, no image is set.
				if (mshareData.getShare_img_path() != null &&
						mshareData.getShare_img_path().length() > 0){
					sp.setImagePath(mshareData.getShare_img_path());
				}else if (mshareData.getShare_img_url() != null &&
						mshareData.getShare_img_url().length() > 0){
					sp.setImageUrl(mshareData.getShare_img_url());
				}
				switch (position) {
					case 0://添加到多多社区
						// Hides the platform grid, shows the reason input row and raises the
						// keyboard; the window stays open until send or back.
						mLlInputTitle.setVisibility(View.VISIBLE);
						mRlShare.setVisibility(View.GONE);
						popupInputMethodWindow();
						break;
					case 1://微信好友
						sp.setShareType(4);
						Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
						// Each platform branch registers this window as listener, so the outcome
						// returns through onComplete, onError or onCancel. It then dismisses the
						// popup right after starting the share.
						wechat.setPlatformActionListener(SharePopupWindow.this);
						wechat.share(sp);
						dismiss();
						break;
					case 2://微信朋友圈
						sp.setShareType(4);
						Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
						moments.setPlatformActionListener(SharePopupWindow.this);
						moments.share(sp);
						dismiss();
						break;
					case 3://QQ好友
						Platform qq = ShareSDK.getPlatform(QQ.NAME);
						qq.setPlatformActionListener(SharePopupWindow.this);
						qq.share(sp);
						dismiss();
						break;
					case 4://QQ空间
						Platform qZone = ShareSDK.getPlatform(QZone.NAME);
						qZone.setPlatformActionListener(SharePopupWindow.this);
						qZone.share(sp);
						dismiss();
						break;
					case 5://新浪微博
						Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
						sinaWeibo.setPlatformActionListener(SharePopupWindow.this);
						sinaWeibo.SSOSetting(false);
						sinaWeibo.share(sp);
						dismiss();
						break;
					default:
						break;
				}
			}
		});
	}

	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
		// The callbacks relay results as messages to handler, so the toasts and the log request
		// start on the thread that built the popup; message 1 carries the platform sort id.
		Message msg = new Message(); // 建立消息
		msg.what = 1; // 设置消息标识
		msg.obj = platform.getSortId();
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		throwable.printStackTrace();
		Message msg = new Message(); // 建立消息
		msg.what = 3; // 设置消息标识
		msg.obj = throwable.getMessage();
		handler.sendMessage(msg);
	}

	@Override
	public void onCancel(Platform platform, int i) {
		handler.sendEmptyMessage(2);
	}

	/**
	 * Field initialisers run before the constructor body, so this Handler binds to the looper of
	 * the thread constructing the popup; popupInputMethodWindow also posts to it.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 更新UI
			switch (msg.what) {
				case 1:{
					String pid = msg.obj.toString();
					// A completed platform share is logged to the server only when the bean has a
					// non-empty id, with the platform sort id sent as pid.
					if(mshareData.getId() != null && !mshareData.getId().equals("")){
						addShareLog(mshareData.getToken(),mshareData.getDodo_share_log_url(),
								mshareData.getId(),mshareData.getType(),pid);
					}
				}
					break;
				case 2:
					Toast.makeText(mContext.getApplicationContext(),"分享取消",Toast.LENGTH_LONG).show();
					break;
				case 3:
					Toast.makeText(mContext.getApplicationContext(),"分享失败" + msg.obj,Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	//添加到多多社区
	public void bradaTia(String token,String url,String user_id,String type,String typeId,String desc){
		// Builds a form POST with the token, the fixed app_id and range values, the typed reason
		// as title, and the bean's type, id and user; the call runs asynchronously.
		RequestBody requestBodyPost = new FormBody.Builder()
				.add("access_token",token)
				.add("app_id","55")
				.add("range","1")
				.add("title",desc)
				.add("type",type)
				.add("type_id",typeId)
				.add("user_id",user_id)
				.build();
		Request requestPost = new Request.Builder().url(url).post(requestBodyPost).build();
		client.newCall(requestPost).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Both outcomes dismiss the loading dialog on the UI thread, because
						// OkHttp invokes these callbacks on a background thread.
						mLoadingDialog.dismiss();
						Toast.makeText(mContext.getApplicationContext(),"分享失败",Toast.LENGTH_LONG).show();
					}
				});
			}
			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				String body = null;
				try {
					// The body is read here, off the UI thread; if reading fails the value stays
					// null and the UI step only hides the dialog.
					body = response.body().string();
				} catch (IOException e) {
					e.printStackTrace();
				}
				final String responseBody = body;
				mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mLoadingDialog.dismiss();
						if (responseBody == null) {
							return;
						}
						try {
							//管控返回的参数是个字符串
							JSONObject jj = new JSONObject(responseBody);
							// Success needs a data object whose status string is "true"; any other
							// status shows no message, and malformed JSON is only printed.
							JSONObject mObject = jj.getJSONObject("data");
							String status  = mObject.getString("status");
							if(status.equals("true")){
								Toast.makeText(mContext.getApplicationContext(),"分享成功 ",Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}
	//添加分享日志
	public void addShareLog(String token,String url,String id,String type,String pid){
		// A fire-and-forget log request: failures are ignored and the response is closed at once
		// to release its connection.
		RequestBody requestBodyPost = new FormBody.Builder()
				.add("access_token",token)
				.add("id",id)
				.add("pid",pid)
				.add("type",type)
				.build();
		Request requestPost = new Request.Builder().url(url).post(requestBodyPost).build();
		client.newCall(requestPost).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
			}
			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				response.close();
			}
		});
	}

	private void initOkHttp(){
		// Ten-second connect and read timeouts; a slower server in bradaTia leads to onFailure and
		// the failure toast.
		client = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(10,TimeUnit.SECONDS)
				.build();
	}
}
