/*
 * Shows a user's avatar, name and a QR code that encodes an add-friend request for that user.
 * onCreate inflates and binds the layout. initHead then reads the serialized user record from the
 * intent extra user_info and fills the views. Both back controls just call onBackPressed.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvolor.api.model.dodocommunity.UserInfoForIdRet;
import com.dalvolor.community.R;
import com.dalvolor.community.config.RqCodeOjbectOption;
import com.dalvolor.community.config.RqCodeOjbectType;
import com.dalvolor.community.model.RqCode;
import com.dalvolor.community.util.AppTools;

public class UserQRCodeActivity extends DoDoBaseActivity {


  @Bind(R.id.lyt_main) LinearLayout mLytMain;
  @Bind(R.id.user_rqcode) ImageView mUserRqcode;
  @Bind(R.id.user_icon) ImageView mUserIcon;
  @Bind(R.id.tv_desc) TextView mTvDesc;
  @Bind(R.id.left_btn) TextView mTvBack;
  @Bind(R.id.tv_user_name) TextView mTvUserName;
  @Bind(R.id.backbtn) ImageView mImgBack;

  private UserInfoForIdRet mUserDetail;//用户信息

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_qrcode);
    ButterKnife.bind(this);
    initHead();
  }

  //显示用户信息及二维码
  private void initHead() {
    Bundle mBundle = getIntent().getExtras();
    if (mBundle != null) {
      // The lines after this block read mUserDetail directly, so the launching intent has to
      // supply user_info.
      mUserDetail = (UserInfoForIdRet) mBundle.getSerializable("user_info");
    }
    AppTools.loadCircleImg(mContext, mUserDetail.getIcon(), mUserIcon);
    mTvUserName.setText(mUserDetail.getReal_name());
    // The code payload combines the user object type, the display name, the add option and the
    // user id; toJson turns it into text before makeRQcode renders it into mUserRqcode.
    RqCode rqCode =
        new RqCode(RqCodeOjbectType.RQ_CODE_OJBECT_TYPE_USER.getName(), mUserDetail.getReal_name(),
            RqCodeOjbectOption.RQ_CODE_OJBECT_OPTION_ADD.getName(), mUserDetail.getUser_id());
    makeRQcode(mUserRqcode, rqCode.toJson());
    mTvDesc.setText("在 教育圈>添加 扫码 添加好友");
  }

  @OnClick({ R.id.left_btn, R.id.backbtn }) public void onClick(View v) {
    switch (v.getId()) {
      case R.id.left_btn:
      case R.id.backbtn:
        onBackPressed();
        break;
    }
  }
}
