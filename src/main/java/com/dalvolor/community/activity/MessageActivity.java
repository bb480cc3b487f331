/*
 * Shows a two-tab message screen for inbox and outbox, swapping fragments in one container and
 * recoloring two indicator lines to mark the active tab. onCreate binds the views, sets up the
 * header, then opens the inbox, and tab clicks call chooseItem with 0 or 1. The header's write
 * button starts a person picker for a result, and onActivityResult turns a picked name and id into
 * a new-letter screen.
 */
package com.dalvolor.community.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvolor.community.R;
import com.dalvolor.community.config.ResultCode;
import com.dalvolor.community.fragment.MessageInboxFragment;
import com.dalvolor.community.fragment.MessageOutboxFragment;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.jude.swipbackhelper.SwipeBackHelper;

public class MessageActivity extends DoDoBaseActivity {

    /**
     * Last recipient read in onActivityResult; empty until then, and null if the result lacks the
     * key.
     */
    protected String checkFrendId = "";
    protected String checkFrendName = "";

    /**
     * The tags let chooseItem find fragments the manager already holds, such as ones it restored,
     * instead of adding a second copy.
     */
    private static final String MESSAGE_INBOX_FRAGMENT = "message_inbox_fragment";
    private static final String MESSAGE_OUTBOX_FRAGMENT = "message_outbox_fragment";

    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;

    @Bind(R.id.line1)
    View mLine1;

    @Bind(R.id.line2)
    View mLine2;

    /**
     * Cached once found or created so later tab switches reuse the same instance; null until its
     * tab is first chosen.
     */
    MessageInboxFragment mInboxFragment;
    MessageOutboxFragment mOutboxFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        // Binding must come before initHead and chooseItem, which both touch bound views.
        ButterKnife.bind(this);
        initHead();
        chooseItem(0);
    }

    private void initHead() {

        mHeaderLayout.showTitle(R.string.title_message);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();

        mHeaderLayout.showRightButton(R.string.write, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // An empty user_id goes with the request, and the picker's answer comes back
                // through onActivityResult.
                bundle.putString("user_id", "");
                AppTools.toIntent(MessageActivity.this, bundle, ChoosePersionActivity.class, ResultCode.CHOOSE_PERSSION_RESULT_CODE);
            }
        });
    }


    @OnClick({R.id.lyt_item_2,R.id.lyt_item_1})
    public void onClick(View view) {
        // Ids other than the two tab rows fall through and do nothing.
        switch (view.getId()){
            case R.id.lyt_item_1:
                chooseItem(0);
                break;
            case R.id.lyt_item_2:
                chooseItem(1);
                break;
        }
    }

    /**
     * Accepts only 0 for inbox or 1 for outbox; any other index begins a transaction that is never
     * committed and changes nothing.
     */
    public void chooseItem(int index){
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // For index 0 the first line takes the title color and the second turns white, a showing
        // outbox is hidden, and the inbox fragment is reused, or created and added when absent,
        // then shown.
        if (index == 0){
            mLine1.setBackgroundColor(getResources().getColor(R.color.title_bg_color));
            mLine2.setBackgroundColor(getResources().getColor(R.color.white));
            Fragment outboxFrag = fm.findFragmentByTag(MESSAGE_OUTBOX_FRAGMENT);
            // On the first switch the other fragment may not exist yet, so only a fragment that
            // exists and is not hidden yet gets hidden.
            if (outboxFrag != null && !outboxFrag.isHidden()) {
                ft.hide(outboxFrag);
            }
            // The field is checked first, then the manager by tag, so an inbox fragment already
            // held is not added again.
            if (mInboxFragment == null) {
                mInboxFragment = (MessageInboxFragment) fm.findFragmentByTag(MESSAGE_INBOX_FRAGMENT);
            }
            if (mInboxFragment == null) {
                mInboxFragment = new MessageInboxFragment();
                ft.add(R.id.fragment_container,mInboxFragment, MESSAGE_INBOX_FRAGMENT);
            }
            ft.show(mInboxFragment);
            // Hide, add and show take effect together in this single commit.
            ft.commit();
        }else if (index == 1){
            mLine1.setBackgroundColor(getResources().getColor(R.color.white));
            mLine2.setBackgroundColor(getResources().getColor(R.color.title_bg_color));
            Fragment inboxFrag = fm.findFragmentByTag(MESSAGE_INBOX_FRAGMENT);
            if (inboxFrag != null && !inboxFrag.isHidden()) {
                ft.hide(inboxFrag);
            }
            if (mOutboxFragment == null) {
                mOutboxFragment = (MessageOutboxFragment) fm.findFragmentByTag(MESSAGE_OUTBOX_FRAGMENT);
            }
            if (mOutboxFragment == null) {
                mOutboxFragment = new MessageOutboxFragment();
                ft.add(R.id.fragment_container, mOutboxFragment, MESSAGE_OUTBOX_FRAGMENT);
            }
            ft.show(mOutboxFragment);
            ft.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result is handled here regardless of request or result code; a null
        // intent, or one without extras, ends the method silently.
        if (data != null) {
            Bundle bundle=data.getExtras();
            if(bundle==null){
                return;
            }

            checkFrendName = bundle.getString("user_name");
            checkFrendId = bundle.getString("user_id");
            // Both name and id must be non-empty; for example, a result with a name but an empty
            // id shows the pick-a-person toast instead of opening the letter screen.
            if (checkFrendName != null && checkFrendName.length() > 0 && checkFrendId != null && checkFrendId.length() > 0) {
                Bundle mBundle = new Bundle();
                mBundle.putString("receive_name", checkFrendName);
                mBundle.putString("receive_id", checkFrendId);
                // "write" marks a new letter, where the detail screen sends "reply".
                mBundle.putString("type", "write");
                AppTools.toIntent(MessageActivity.this, mBundle, PublishInsideLetterActivity.class);
            } else {
                ToastUtil.show(mContext, R.string.please_select_person);
            }
        }
    }

}
