package com.dalvolor.community.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.dalvolor.community.R;
import com.dalvolor.community.fragment.NoticeFriendFragment;

/**
 * Hosts a single NoticeFriendFragment under a header with a title and a back button.
 */
public class NewFriendActivity extends DoDoBaseActivity {
    FragmentManager fragmentManager = getFragmentManager();
    /**
     * Begun when the activity is constructed and committed at most once in onCreate. A FragmentTransaction
     * can be committed only once, so it cannot be reused later.
     */
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);
        initHead();
        if (savedInstanceState == null) {
            NoticeFriendFragment mFriendFragment = new NoticeFriendFragment();
            fragmentTransaction.add(R.id.fragment_container, mFriendFragment);
            fragmentTransaction.commit();
        }
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.contact_new_friends);
        mHeaderLayout.showLeftButton(R.string.back, null);
        mHeaderLayout.showBackButton();
    }
}
