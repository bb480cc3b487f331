/*
 * Slide-up popup that offers a grid of publishing actions and opens the matching publishing screen
 * when one is tapped. The constructor inflates the layout, fills the grid through initMenu, starts
 * a slide-in animation on the inner panel, and sizes the window to fill its parent over a
 * translucent background. The close button and any touch released on the root view call close(),
 * which plays the reverse slide and dismisses once it ends. Picking a grid item starts an activity
 * and dismisses at once, with no slide-out.
 */
package com.dalvolor.community.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.ChooseMedalActivity;
import com.dalvolor.community.activity.PublishHomeWorkActivity;
import com.dalvolor.community.activity.PublishNewsActivity;
import com.dalvolor.community.activity.PublishPhotoActivity;
import com.dalvolor.community.activity.PublishQuestionActivity;
import com.dalvolor.community.adapter.PublishPopWindowAdapter;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.config.UserType;
import com.dalvolor.community.model.MenuItemModel;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.DensityUtil;

import java.util.ArrayList;

public class MsgFlowPopupWindow extends PopupWindow {

    private View mMenuView;
    private GridView mGridView;
    private ImageView mBtnClose;
    private LinearLayout popLayout;
    /**
     * Duration in milliseconds shared by the slide-in, the slide-out and the delay before dismiss,
     * so changing it keeps all three in step.
     */
    private int translateTime = 500;
    /**
     * Pixel distance of the slide, set once in the constructor and reused by close() so the panel
     * leaves along the same path it entered.
     */
    private int shareHeight;
    private Context mContext;

    private ArrayList<MenuItemModel> mMenuItems;

    public MsgFlowPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.msgflow_popupwindow_item, null);
        mGridView = (GridView) mMenuView.findViewById(R.id.gridView);
        mBtnClose = (ImageView) mMenuView.findViewById(R.id.btn_close);
        popLayout = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);
        // Must run after mGridView is looked up, because initMenu sets the adapter and click
        // listener on it.
        initMenu();
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 600dp is turned into pixels so the slide distance looks the same on any screen density.
        shareHeight = DensityUtil.dip2px(mContext, 600);
        // Starts the panel shareHeight pixels below its place and moves it to offset 0, which
        // makes it rise from the bottom.
        Animation ta = new TranslateAnimation(0, 0, shareHeight, 0);
        ta.setDuration(translateTime);
        popLayout.startAnimation(ta);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x90000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // 触摸背景时关闭弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Closes only when the finger lifts, so a single tap on the backdrop produces one
                // close() call.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    close();
                }
                // Returning true for every event, ACTION_DOWN included, claims the gesture so the
                // matching ACTION_UP is delivered here.
                return true;
            }
        });

    }

    public void close() {
        // Mirrors the entry animation, moving the panel from 0 down to shareHeight.
        Animation ta2 = new TranslateAnimation(0, 0, 0, shareHeight);
        ta2.setDuration(translateTime);
        popLayout.startAnimation(ta2);
        // The no-argument Handler binds to the calling thread's Looper, so close() has to run on a
        // thread that has one, such as the UI thread. Waiting translateTime lets the slide-out
        // finish before the window disappears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, translateTime);
    }

    /**
     * Grid order is news, photo, then homework and medal for teachers only, then question.
     * getCurrentUser() and its role code must be non-null here, or equals throws.
     */
    public void initMenu() {
        // Builds a new list on each call, so calling initMenu again replaces the menu instead of
        // adding to it.
        mMenuItems = new ArrayList<MenuItemModel>();
        mMenuItems.add(new MenuItemModel(R.drawable.icon_news_text, mContext.getResources().getString(R.string.title_publish_news)));
        mMenuItems.add(new MenuItemModel(R.drawable.icon_news_photo, mContext.getResources().getString(R.string.title_publish_photo)));

        // Teachers get five entries and everyone else gets three.
        if (DdApp.getInstance().getCurrentUser().getRole_code().equals(UserType.TEACHER.getName())) {
            mMenuItems.add(new MenuItemModel(R.drawable.icon_news_homework, mContext.getResources().getString(R.string.title_publish_homework)));
            mMenuItems.add(new MenuItemModel(R.drawable.icon_news_medal,mContext.getResources().getString(R.string.title_publish_mdeal)));
        }
        mMenuItems.add(new MenuItemModel(R.drawable.icon_news_ask, mContext.getResources().getString(R.string.title_publish_question)));

        PublishPopWindowAdapter adapter = new PublishPopWindowAdapter(
                mContext, mMenuItems);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                // One bundle carries the user-space type to every target except the news screen,
                // which opens without extras.
                bundle.putString("type", SpaceType.USER_SAPCE.getName().toString());

                // Chooses the target by icon id, not position, because positions shift with the
                // role: position 2 is homework for a teacher but question for anyone else.
                switch (mMenuItems.get(position).getMenu_icon()) {
                    case R.drawable.icon_news_text:
                        AppTools.toIntent(mContext, PublishNewsActivity.class);
                        break;
                    case R.drawable.icon_news_photo:
                        AppTools.toIntent(mContext, bundle, PublishPhotoActivity.class);
                        break;
                    case R.drawable.icon_news_homework:
                        AppTools.toIntent(mContext, bundle, PublishHomeWorkActivity.class);
                        break;
                    case R.drawable.icon_news_ask:
                        AppTools.toIntent(mContext, bundle, PublishQuestionActivity.class);
                        break;
                    case R.drawable.icon_news_medal:
                        AppTools.toIntent(mContext, bundle, ChooseMedalActivity.class);
                        break;
                }
                // Runs after every case, including an icon that matches no case, and hides the
                // window straight away with no slide-out.
                dismiss();
            }
        });

    }

}
