package com.dalvolor.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalvolor.community.R;
import com.dalvolor.community.fragment.CollectListFragment;
import com.dalvolor.community.view.CollectPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * My collection, opened from the me tab: the collected items of one kind (all kinds at first) in a
 * CollectListFragment. The title bar's right word names the kind shown; tapping it drops down a
 * CollectPopupWindow of the kinds, and choosing one lists that kind. A kind's position in the list
 * is the type number the collection's server paths take (0 all).
 */
public class MyCollectActivity extends DoDoBaseActivity {

    private ArrayList<String> mTypeList;
    private CollectPopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        mTypeList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.collect_types)));
        mHeaderLayout.showTitle(R.string.my_collect);
        mHeaderLayout.showBackButton();
        mHeaderLayout.showRightButton(R.string.collect_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.showAsDropDown(v);
            }
        });
        mPopupWindow = new CollectPopupWindow(this, mTypeList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindow.dismiss();
                showType(position);
            }
        });
        showType(0);
    }

    /** Lists the collected items of the kind at this position of the kinds. */
    private void showType(int position) {
        mHeaderLayout.setRightButton(mTypeList.get(position));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.lyt_collect_list, CollectListFragment.newInstance(String.valueOf(position)))
                .commit();
    }
}
