/*
 * Shows a reply screen whose header carries a title, a back button and a send button, and reads a
 * type string from the intent extras. onCreate sets the layout, binds the header, then runs
 * initHead.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvolor.community.R;
import com.dalvolor.community.view.HeaderLayout;

public class MessageInboxReplyActivity extends DoDoBaseActivity {

    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_inbox_reply);
        // Binding before initHead gives the header field its view, which initHead uses directly.
        ButterKnife.bind(this);
        initHead();
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.title_message_reply);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showRightButton(R.string.chat_location_activity_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        Bundle bundle = getIntent().getExtras();

        // Without extras, type stays null.
        if (bundle != null) {
            type = bundle.getString("type");
        }
    }
}
