/*
 * Lets a user enter a six-character invitation code for a school or class, by typing it or by
 * scanning a QR code, and opens JoinConfirmActivity with it. The "type" extra read in initHead
 * chooses the title and label and is passed on to the next screen. Both the keyboard's next action
 * and a successful scan go through goJoinConfig. goJoinConfig starts the confirmation screen only
 * when checkJoing accepts the current user's role. The prompt icon opens an AddCirclePopupWindow
 * anchored at the bottom of mLtyAddCircle.
 */
package com.dalvolor.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.config.ResultCode;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.config.UserType;
import com.dalvolor.community.model.RqCode;
import com.dalvolor.community.util.AllCapTransformationMethod;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.AddCirclePopupWindow;
import com.dalvolor.community.view.HeaderLayout;
import com.google.gson.Gson;
import com.mining.app.zxing.MipcaActivityCapture;

public class JoinSchoolClassActivity extends DoDoBaseActivity {
    @Bind(R.id.headerLayout)
    @Nullable
    HeaderLayout mHeaderLayout;
    @Bind(R.id.tv_code)
    TextView mTvCode;
    @Bind(R.id.iv_jd)
    ImageView mIvJt;
    @Bind(R.id.et_code)
    EditText mEtCode;
    @Bind(R.id.iv_prompt)
    ImageView mIvPrompt;
    @Bind(R.id.lty_add_circle)
    LinearLayout mLtyAddCircle;

    /**
     * A new popup is created on each prompt click, so this field holds only the most recent one.
     */
    AddCirclePopupWindow addCirclePopupWindow;
    /**
     * Stays null when the intent has no extras. In that case no title or label branch in initHead
     * matches, and checkJoing applies only the teacher-or-student rule.
     */
    private String mJoinType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_school_class);
        // Binding has to happen before initHead and before the listener is set, because both use
        // the bound views.
        ButterKnife.bind(this);
        initHead();
        mEtCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Length is measured after trimming. Fewer than six characters shows an error on
                // any editor action. Exactly six characters with IME_ACTION_NEXT proceeds to the
                // join step. Longer codes, or other actions, do nothing: "AB12C" shows the error,
                // "AB12CD" plus next proceeds.
                if(mEtCode.getText().toString().trim().length()<6){
                    ToastUtil.show(mContext,"邀请码错误");
                }else if(i == EditorInfo.IME_ACTION_NEXT&&mEtCode.getText().toString().trim().length()==6){
                    goJoinConfig();
                }
                // Returning false lets the editor's default handling of the action run as well.
                return false;
            }
        });
    }

    /**
     * Called from the binder's TextWatcher on every change to mEtCode, including the setText done
     * after a scan; s is the field's full current text.
     */
    @OnTextChanged(R.id.et_code)
    public void onTextChanged(CharSequence s, int start, int before, int count){
        // The icon shows only while the field is empty.
        mIvJt.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
    }
    /**
     * 初始化头部
     */
    private void initHead() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mJoinType = bundle.getString("type");
        }
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        // Type matching ignores case; any value other than the school or class name leaves the
        // title and label as the layout defines them.
        if(SpaceType.SCHOOL_SPACE.getName().equalsIgnoreCase(mJoinType)){
            mHeaderLayout.showTitle(R.string.title_join_school);
            mTvCode.setText("请输入学校邀请码");
        }else if(SpaceType.CLASS_SPACE.getName().equalsIgnoreCase(mJoinType)){
            mTvCode.setText("请输入班级邀请码");
            mHeaderLayout.showTitle(R.string.title_join_class);
        }
        // The scan button launches the capture screen for a result, and that result comes back to
        // onActivityResult under ResultCode.SCAN_RQ_CODE.
        mHeaderLayout.showRightImgButton(R.drawable.scan_b, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, ResultCode.SCAN_RQ_CODE);
            }
        });
        // A transformation method changes only what is displayed, so the code is shown in capitals
        // while the text read in goJoinConfig keeps the case it was typed in.
        mEtCode.setTransformationMethod(new AllCapTransformationMethod());
    }

    @OnClick({ R.id.iv_prompt })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_prompt:
                addCirclePopupWindow = new AddCirclePopupWindow(mContext,mJoinType);
                addCirclePopupWindow
                        .showAtLocation(mLtyAddCircle, Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 检查是否可以加入
     *
     * @return 是否可以加入
     */
    public boolean checkJoing() {
        boolean can_join = true;
        // Roles are compared with case-sensitive equals, unlike the case-insensitive type checks.
        // Any role other than teacher or student is refused. A school join also refuses students,
        // so only teachers pass it, while a class join accepts both roles.
        if (!DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.TEACHER.getName())&&
                !DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.STUDENT.getName())) {
            ToastUtil.show(mContext,"只有老师或学生才能加入班级");
            can_join = false;
        }
        else if (SpaceType.SCHOOL_SPACE.getName().equalsIgnoreCase(mJoinType)&&
                !DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.TEACHER.getName())) {
            ToastUtil.show(mContext,"只有老师才能加入学校");
            can_join = false;
        }
        return can_join;
    }

    /**
     * 跳转加入配置
     */
    public void goJoinConfig() {
        // When reached from the editor action the trimmed code has six characters. When reached
        // from a scan it is whatever code the QR payload held, with no length check.
        if (checkJoing()) {
            Bundle bd = new Bundle();
            bd.putString("type", mJoinType);
            bd.putString("code", mEtCode.getText().toString().trim());
            AppTools.toIntent(mContext, bd, JoinConfirmActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case ResultCode.SCAN_RQ_CODE:
                // Cancelled scans and any other request code fall through with no effect.
                if(resultCode== Activity.RESULT_OK){
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("result");
                    if(scanResult!=null){
                        // The "result" extra is expected to be JSON that maps onto RqCode. Any
                        // exception, including malformed JSON, shows the scan-error toast and
                        // skips the join step.
                        try {
                            // json格式转换为实体
                            RqCode rq_code = new Gson().fromJson(scanResult, RqCode.class);
                            mEtCode.setText(rq_code.getCode());
                            goJoinConfig();
                        }catch (Exception e){
                            ToastUtil.show(mContext, R.string.sanc_rq_code_error, Toast.LENGTH_LONG);
                        }
                    }

                }
        }
    }
}
