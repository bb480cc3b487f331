/*
 * Screen for editing one text value of the user's profile. The caller passes a type and the
 * current text in the intent extras. Pressing submit returns the edited text under "value", with a
 * result code that matches the type. onCreate sets up the header before reading the extras, so the
 * title for the type replaces the default title.
 */
package com.dalvolor.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;

/**
 * 更新用户信息
 *
 */
public class UserInfoUpdateActivity extends DoDoBaseActivity {
	@Bind(R.id.et_text)
	EditText mEtText;
	private int type; // 1个人签名、3兴趣爱好
	/**
	 * Set to 1 or 3 by initData. For any other type, or with no extras, it stays 0, which equals
	 * Activity.RESULT_CANCELED, so the caller receives the text with a cancelled code.
	 */
	private int mResultCode;
	@Nullable
	@Bind(R.id.headerLayout)
	HeaderLayout mHeaderLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_update);
		ButterKnife.bind(this);
		initHead();
		initData();
	}

	private void initHead() {
		mHeaderLayout.showTitle(R.string.title_publish_comment);
		mHeaderLayout.showLeftButton(R.string.back, null);
		mHeaderLayout.showBackButton();
		mHeaderLayout.showRightButton(R.string.submit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("value", mEtText.getText().toString());
				Intent data = new Intent();
				data.putExtras(bundle);
				setResult(mResultCode, data);
				finish();
			}
		});
	}


	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getInt("type");
			String text = bundle.getString("value");
			mEtText.setText(text);
			switch (type) {
				case 1:
					mResultCode = 1;
					mHeaderLayout.showTitle(R.string.titpe_autograph);
					break;
				case 3:
					mResultCode = 3;
					mHeaderLayout.showTitle(R.string.title_hobby);
					break;
			}
		}
	}
}
