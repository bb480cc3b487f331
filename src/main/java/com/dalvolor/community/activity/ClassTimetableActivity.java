/*
 * Shows one class's weekly course timetable, with a header row for Monday to Friday and a list of
 * courses. The week shown is an offset in weeks from the current one; the arrow controls, the
 * back-to-current control and horizontal flings change it. Each change first runs refreshView,
 * which writes the week's dates and marks today's column in dayOfWeek. Then getCourseTable fetches
 * the week's courses, showing any cached response at once before the network reply.
 * showCourseTable parses a response and gives the rows, together with dayOfWeek, to a new
 * TimeTableAdapter.
 */
package com.dalvolor.community.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvolor.api.apiImpl.API;
import com.dalvolor.api.apiImpl.ApiUrl;
import com.dalvolor.api.model.BaseRet;
import com.dalvolor.api.model.dodocommunity.ClassCourseTableRet;
import com.dalvolor.api.okhttp.MyStringCallback;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.adapter.TimeTableAdapter;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.util.HttpUtil;
import com.dalvolor.community.util.ToastUtil;
import com.dalvolor.community.view.HeaderLayout;
import com.dalvolor.community.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Receives gesture callbacks itself; dispatchTouchEvent feeds every touch to the detector, which
 * calls back into onFling.
 */
public class ClassTimetableActivity extends DoDoBaseActivity implements
        GestureDetector.OnGestureListener {
    @Bind(R.id.listview)
    ListView mListView;
    private TimeTableAdapter mAdapter;
    private ArrayList<ClassCourseTableRet.Data> mDatalist;
    private String mClassId;
    @Bind(R.id.ll_next_week)
    LinearLayout mLlNextWeek;
    @Bind(R.id.ll_previous_week)
    LinearLayout mLlPreviousWeek;
    @Bind(R.id.tv_week_start)
    TextView mTvWeekStart;
    @Bind(R.id.tv_week_end)
    TextView mTvWeekEnd;
    @Bind(R.id.tv_back_cur_week)
    TextView mTvBackCurWeek;
    @Bind(R.id.tv_week_start_month)
    TextView mTvWeekStartMonth;
    @Bind(R.id.tv_week_end_month)
    TextView mTvWeekEndMonth;
    @Bind(R.id.ll_mon)
    LinearLayout mLlMon;
    @Bind(R.id.ll_tues)
    LinearLayout mLlTues;
    @Bind(R.id.ll_wed)
    LinearLayout mLlWed;
    @Bind(R.id.ll_thu)
    LinearLayout mLlThu;
    @Bind(R.id.ll_fri)
    LinearLayout mLlFri;
    @Bind(R.id.tv_monday_date)
    TextView mTvMondayDate;
    @Bind(R.id.tv_tues_date)
    TextView mTvTuesDate;
    @Bind(R.id.tv_wed_date)
    TextView mTvWedDate;
    @Bind(R.id.tv_thu_date)
    TextView mTvThuDate;
    @Bind(R.id.tv_fri_date)
    TextView mTvFriDate;
    /**
     * Week offset from the current week: 0 is this week, -1 the previous week, +1 the next. It has
     * no bounds.
     */
    private int weekMum = 0;
    @Bind(R.id.tv_mon_week)
    TextView mTvMonWeek;
    @Bind(R.id.tv_tues_week)
    TextView mTvTuesWeek;
    @Bind(R.id.tv_wed_week)
    TextView mTvWedWeek;
    @Bind(R.id.tv_thu_week)
    TextView mTvThuWeek;
    @Bind(R.id.tv_fri_week)
    TextView mTvFriWeek;
    @Nullable
    @Bind(R.id.headerLayout)
    HeaderLayout mHeaderLayout;
    //定义手势检测器实例
    private GestureDetector mGestureDetector;
    //滑动最小距离
    private int horizontalMinDistance = 180;
    //滑动最小速度
    private int minVelocity = 0;


    /**
     * Captured once when the activity is created; initData reads today's month and day from it
     * only once, so "today" does not advance while the screen stays open.
     */
    Calendar cal = Calendar.getInstance();
    /**
     * Two-digit month and day strings, compared with the parts of the week dates to find today's
     * column.
     */
    private String curMonth;
    private String curDay;
    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    /**
     * Column index of today (0 is Monday to 4 is Friday) within the shown week, or -1 when today
     * is not shown; it is passed to the adapter.
     */
    private int dayOfWeek = -1;
    private boolean firstInFlag = true;

    /**
     * The layout must be set and ButterKnife bound before initHead and initData, because both use
     * the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable);
        ButterKnife.bind(this);
        initHead();
        initData();
        initGesture();
    }

    /**
     * Creates the detector that dispatchTouchEvent feeds and that calls back to this activity's
     * gesture methods.
     */
    private void initGesture() {
        //定义手势检测实例
        mGestureDetector = new GestureDetector(this);
    }

    private void initHead() {
        mHeaderLayout.showTitle(R.string.class_timetable);
        mHeaderLayout.showLeftButton(R.string.back, null);
        // The refresh button reloads the course table for the week now shown, without changing
        // weekMum.
        mHeaderLayout.showRightImgButton(R.drawable.btn_refrash, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getCourseTable();
            }
        });
        mHeaderLayout.showBackButton();

    }

    /**
     * Builds zero-padded day and month strings, reads the class id, then loads the current week
     * (weekMum is still 0).
     */
    private void initData() {
        //获取当前日期，后面标记
        if (cal.get(Calendar.DAY_OF_MONTH) < 10) {
            curDay = "0" + cal.get(Calendar.DAY_OF_MONTH);
        } else {
            curDay = "" + cal.get(Calendar.DAY_OF_MONTH);
        }
        // Calendar.MONTH is zero-based, so a value below 9 is a single-digit month once 1 is
        // added: MONTH 8 gives "09", MONTH 9 gives "10".
        if (cal.get(Calendar.MONTH) < 9) {
            curMonth = "0" + (cal.get(Calendar.MONTH) + 1);
        } else {
            curMonth = "" + (cal.get(Calendar.MONTH) + 1);
        }

        // The class id comes from the intent extra "id"; without extras mClassId stays null and is
        // sent as is.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mClassId = bundle.getString("id");
        }

        mDatalist = new ArrayList<>();

        getCurrentWeekInfo();
    }

    private void getCurrentWeekInfo() {
        // refreshView runs before getCourseTable so that dayOfWeek is already set for the week
        // when showCourseTable builds the adapter.
        refreshView();
        getCourseTable();
    }

    /**
     * Every click, including one on back-to-current when weekMum is already 0, redraws the header
     * and refetches the table.
     */
    @OnClick({R.id.ll_previous_week, R.id.tv_back_cur_week, R.id.ll_next_week})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_previous_week:
                weekMum--;
                break;
            case R.id.tv_back_cur_week:
                weekMum = 0;
                break;
            case R.id.ll_next_week:
                weekMum++;
                break;
        }
        refreshView();
        getCourseTable();
    }

    /**
     * 刷新Textviews，显示当前日期对应的周和数字
     */
    void refreshView() {

        AppTools.getMonday(weekMum).substring(5);
        // substring(5) drops the first five characters of the Monday and Sunday date strings
        // before display.
        mTvWeekStart.setText(AppTools.getMonday(weekMum).substring(5));
        mTvWeekEnd.setText(AppTools.getSunday(weekMum).substring(5));

        AppTools.getMondayMonth(weekMum);
        mTvWeekStartMonth.setText(AppTools.getMondayMonth(weekMum));
        mTvWeekEndMonth.setText(AppTools.getSundayMonth(weekMum));


        // The day's date is shown with "/" in place of "-".
        mTvMondayDate.setText(AppTools.getWeekDate(weekMum, 0).replace("-", "/"));
        // The date is split on "-": part 0 is compared with curMonth and part 1 with curDay, so
        // today's column is only found when both two-digit parts match.
        if (AppTools.getWeekDate(weekMum, 0).split("-")[0].equals(curMonth)
                && AppTools.getWeekDate(weekMum, 0).split("-")[1].equals(curDay)) {
            // Today's column gets the circle background and white text, and its index is recorded
            // for the adapter.
            mLlMon.setBackgroundResource(R.drawable.circle_date_bg);
            mTvMondayDate.setTextColor(getResources().getColor(R.color.white));
            mTvMonWeek.setTextColor(getResources().getColor(R.color.white));
            dayOfWeek = 0;
        } else {
            // A resource id of 0 removes the highlight background, so a column marked in an
            // earlier week is cleared on redraw.
            mLlMon.setBackgroundResource(0);
            mTvMondayDate.setTextColor(getResources().getColor(R.color.text_color));
            mTvMonWeek.setTextColor(getResources().getColor(R.color.title_text_color));
        }

        mTvTuesDate.setText(AppTools.getWeekDate(weekMum, 1).replace("-", "/"));
        if (AppTools.getWeekDate(weekMum, 1).split("-")[0].equals(curMonth)
                && AppTools.getWeekDate(weekMum, 1).split("-")[1].equals(curDay)) {
            mLlTues.setBackgroundResource(R.drawable.circle_date_bg);
            mTvTuesDate.setTextColor(getResources().getColor(R.color.white));
            mTvTuesWeek.setTextColor(getResources().getColor(R.color.white));
            dayOfWeek = 1;
        } else {
            mLlTues.setBackgroundResource(0);
            mTvTuesDate.setTextColor(getResources().getColor(R.color.text_color));
            mTvTuesWeek.setTextColor(getResources().getColor(R.color.title_text_color));
        }

        mTvWedDate.setText(AppTools.getWeekDate(weekMum, 2).replace("-", "/"));
        if (AppTools.getWeekDate(weekMum, 2).split("-")[0].equals(curMonth)
                && AppTools.getWeekDate(weekMum, 2).split("-")[1].equals(curDay)) {
            mLlWed.setBackgroundResource(R.drawable.circle_date_bg);
            mTvWedDate.setTextColor(getResources().getColor(R.color.white));
            mTvWedWeek.setTextColor(getResources().getColor(R.color.white));
            dayOfWeek = 2;
        } else {
            mLlWed.setBackgroundResource(0);
            mTvWedDate.setTextColor(getResources().getColor(R.color.text_color));
            mTvWedWeek.setTextColor(getResources().getColor(R.color.title_text_color));
        }

        mTvThuDate.setText(AppTools.getWeekDate(weekMum, 3).replace("-", "/"));
        if (AppTools.getWeekDate(weekMum, 3).split("-")[0].equals(curMonth)
                && AppTools.getWeekDate(weekMum, 3).split("-")[1].equals(curDay)) {
            mLlThu.setBackgroundResource(R.drawable.circle_date_bg);
            mTvThuDate.setTextColor(getResources().getColor(R.color.white));
            mTvThuWeek.setTextColor(getResources().getColor(R.color.white));
            dayOfWeek = 3;
        } else {
            mLlThu.setBackgroundResource(0);
            mTvThuDate.setTextColor(getResources().getColor(R.color.text_color));
            mTvThuWeek.setTextColor(getResources().getColor(R.color.title_text_color));
        }

        mTvFriDate.setText(AppTools.getWeekDate(weekMum, 4).replace("-", "/"));
        if (AppTools.getWeekDate(weekMum, 4).split("-")[0].equals(curMonth)
                && AppTools.getWeekDate(weekMum, 4).split("-")[1].equals(curDay)) {
            mLlFri.setBackgroundResource(R.drawable.circle_date_bg);
            mTvFriDate.setTextColor(getResources().getColor(R.color.white));
            mTvFriWeek.setTextColor(getResources().getColor(R.color.white));
            dayOfWeek = 4;
        } else {
            mLlFri.setBackgroundResource(0);
            mTvFriDate.setTextColor(getResources().getColor(R.color.text_color));
            mTvFriWeek.setTextColor(getResources().getColor(R.color.title_text_color));
        }

        // For any week other than the current one, no column is today; this overrides any match
        // found above.
        if (weekMum != 0) {
            dayOfWeek = -1;
        }

    }


    /**
     * Parses a JSON response into course rows and rebuilds the list; a null response returns
     * without changing anything.
     */
    public void showCourseTable(String res) {

        if (res == null)
            return;

        BaseRet<List<ClassCourseTableRet.Data>> ret;
        try {
            // Unparseable JSON shows an error toast and leaves the current list as it is.
            ret = new Gson().fromJson(res,
                    new TypeToken<BaseRet<List<ClassCourseTableRet.Data>>>() {
                    }.getType());
        } catch (Exception e) {
            ToastUtil.show(mContext, R.string.error_data_api);
            return;
        }

        // An empty or missing list still clears the rows, so no courses from another week stay
        // visible.
        if (ret == null) {
            return;
        }
        // The shared list is cleared before the new rows are added, so rows from the week shown
        // before do not stay.
        mDatalist.clear();
        if (ret.getData() != null) {
            mDatalist.addAll(ret.getData());
        }
        // A new adapter is built each time because dayOfWeek is handed to its constructor, and it
        // may differ from week to week.
        mAdapter = new TimeTableAdapter(mContext, mDatalist, dayOfWeek);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Loads the course table for mClassId between the Monday and Sunday of the week weekMum
     * selects.
     */
    private void getCourseTable() {
        // The loading dialog is dismissed in onAfter, which the callback runs at the end of the
        // request.
        final LoadingDialog dialog = new LoadingDialog(mContext, "");
        dialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", DdApp.getInstance().getCurrentUser().getAccess_token());
        params.put("class_id", mClassId);
        params.put("start_date", AppTools.getMonday(weekMum));
        params.put("end_date", AppTools.getSunday(weekMum));

        // The cache key is derived from the URL and the parameters, so each class and week range
        // has its own cache entry.
        String mCacheFile = AppTools.getCacheFileName(ApiUrl.DODO_GET_CLASS_TIME_TABLE, params);

        final String res = DdApp.getInstance().getaCache().getAsString(mCacheFile);

        // A cached response is drawn at once, and the network request still runs afterwards to
        // bring it up to date.
        if (res != null) {
            showCourseTable(res);
        }
        API.doPost(this, ApiUrl.DODO_GET_CLASS_TIME_TABLE, params, new MyStringCallback(this) {

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        // When HttpUtil.checkMsg rejects the response, it is neither cached nor
                        // shown.
                        if (!HttpUtil.checkMsg(response, ClassTimetableActivity.this))
                            return;
                        // Only a reply that differs from the cached text is stored and redrawn, so
                        // an unchanged reply does not rebuild the list a second time.
                        if (!response.equals(res)) {
                            DdApp.getInstance().getaCache().put(mCacheFile, response);
                            showCourseTable(response.toString());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }
                }

        );

    }

    /**
     * These gesture callbacks do nothing; only onFling reacts.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * A horizontal fling longer than 180 pixels moves one week: a right-to-left swipe goes forward
     * and a left-to-right swipe goes back. With minVelocity 0, any nonzero horizontal speed
     * passes.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1.getX() - e2.getX() > horizontalMinDistance && Math.abs(velocityX) > minVelocity) { //左滑
            weekMum++;
        } else if (e2.getX() - e1.getX() > horizontalMinDistance && Math.abs(velocityX) > minVelocity) { // 右滑
            weekMum--;
        }
        // These run on every fling, including one too short to change weekMum, which then redraws
        // and reloads the same week.
        refreshView();
        getCourseTable();
        return false;
    }

    /**
     * 作用，把Touch事件传递给手势检测器
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the detector first, so a swipe over the list is also seen as a
        // fling; the result is ignored and normal dispatch still goes on to the views.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
