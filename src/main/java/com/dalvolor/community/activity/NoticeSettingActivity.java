/*
 * Shows the notification flags as switches and saves each flip at once. onCreate reads the current
 * NoticeSetting from DdApp, bind sets each switch's state before attaching the shared listener,
 * and the listener maps the switch's id to one setter and then stores the whole setting again.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.avoscloud.leanchatlib.model.NoticeSetting;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;

/**
 * Message notification settings (the settings' 'message notifications' row): one switch per flag
 * of DdApp's NoticeSetting (new messages, friend requests, homework, at night, sound, vibrate);
 * each change is kept at once with DdApp.setNoticeSetting.
 */
public class NoticeSettingActivity extends DoDoBaseActivity {

    private NoticeSetting mNoticeSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_setting);
        mHeaderLayout.showTitle(R.string.title_notice_setting);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
        // One object is read here and changed in place by every switch, so each save carries all
        // six flags, not only the one that was flipped.
        mNoticeSetting = DdApp.getInstance().getNoticeSetting();
        bind(R.id.sw_notice_message, mNoticeSetting.getMessage());
        bind(R.id.sw_notice_friend, mNoticeSetting.getFriend());
        bind(R.id.sw_notice_assignment, mNoticeSetting.getAssignment());
        bind(R.id.sw_notice_night, mNoticeSetting.getNight());
        bind(R.id.sw_notice_sound, mNoticeSetting.getSound());
        bind(R.id.sw_notice_vibrate, mNoticeSetting.getVibrate());
    }

    private void bind(int id, boolean on) {
        CompoundButton button = (CompoundButton) findViewById(id);
        // The state is set before the listener is attached, so showing the stored value does not
        // fire onChanged and save it back.
        button.setChecked(on);
        button.setOnCheckedChangeListener(onChanged);
    }

    /**
     * One listener serves all six switches and tells them apart by view id; an id outside the six
     * changes no flag but still saves the setting.
     */
    private final CompoundButton.OnCheckedChangeListener onChanged = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean on) {
            int id = button.getId();
            if (id == R.id.sw_notice_message) {
                mNoticeSetting.setMessage(on);
            } else if (id == R.id.sw_notice_friend) {
                mNoticeSetting.setFriend(on);
            } else if (id == R.id.sw_notice_assignment) {
                mNoticeSetting.setAssignment(on);
            } else if (id == R.id.sw_notice_night) {
                mNoticeSetting.setNight(on);
            } else if (id == R.id.sw_notice_sound) {
                mNoticeSetting.setSound(on);
            } else if (id == R.id.sw_notice_vibrate) {
                mNoticeSetting.setVibrate(on);
            }
            // Saved on every change, so leaving the screen needs no further step to keep the
            // choices.
            DdApp.getInstance().setNoticeSetting(mNoticeSetting);
        }
    };
}
