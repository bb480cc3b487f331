/*
 * Shows a class space home page inside a ClassSpaceInfoActivity: a header with the admin's name
 * and avatar, the member count and the visit count, plus a grid of seven feature entries. Values
 * given to newInstance travel through the argument Bundle, are read back in onCreate, and drive
 * initView once onActivityCreated runs, after ButterKnife has bound the views in onCreateView.
 * Grid taps and the two header areas each build a Bundle and open another activity through
 * AppTools.toIntent. The host activity's empty and network views are hidden both on attach and
 * after setup.
 */
package com.dalvolor.community.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvolor.api.model.dodocommunity.AdminMember;
import com.dalvolor.community.DdApp;
import com.dalvolor.community.R;
import com.dalvolor.community.activity.ClassImpressionActivity;
import com.dalvolor.community.activity.ClassMemberActivity;
import com.dalvolor.community.activity.ClassNoteActivity;
import com.dalvolor.community.activity.ClassSpaceInfoActivity;
import com.dalvolor.community.activity.ClassTimetableActivity;
import com.dalvolor.community.activity.HomeWorkActivity;
import com.dalvolor.community.activity.SpaceAlbumListActivity;
import com.dalvolor.community.activity.SpaceBlogListActivity;
import com.dalvolor.community.activity.SpaceDiscussListActivity;
import com.dalvolor.community.activity.StuHomeWorkActivity;
import com.dalvolor.community.activity.UserSpaceActivity;
import com.dalvolor.community.adapter.ClassSpaceItemAdapter;
import com.dalvolor.community.config.SpaceType;
import com.dalvolor.community.config.UserType;
import com.dalvolor.community.model.MenuItemModel;
import com.dalvolor.community.util.AppTools;
import com.dalvolor.community.view.DoDo_GridView;

import java.util.ArrayList;

/**
 * 班级空间 班级主页
 */
public class ClassSpaceSpaceFragment extends Fragment {
    /**
     * Optional binding: the binder leaves this null if the layout has no gd_item, whereas the
     * other four fields must exist or binding fails.
     */
    @Nullable
    @Bind(R.id.gd_item)
    DoDo_GridView mGridItem;
    @Bind(R.id.img_icon)
    ImageView mImgIcon;
    @Bind(R.id.tv_admin_name)
    TextView mTvAdminName;
    @Bind(R.id.tv_menber_count)
    TextView mTvMenberCount;
    @Bind(R.id.tv_view)
    TextView mTvView;
    /**
     * Looked up in the host activity, not in this fragment's layout; they stay null unless
     * onAttach finds a ClassSpaceInfoActivity containing them.
     */
    View mViewNetWork;
    View mViewEmpty;
    /**
     * Set in onActivityCreated and null before then, so initView and the click handlers rely on
     * that call having run.
     */
    private Context ctx;
    /**
     * Order matters: an item's index here is the position matched by the switch in onItemClick.
     */
    private ArrayList<MenuItemModel> mMenuItems;
    private ClassSpaceItemAdapter mAdapter;
    private String classId;
    private String title;
    private String icon;
    private String school;
    private String total;
    private String honor;
    private AdminMember admin;
    private String accessCount;

    /**
     * Values go into getArguments so they survive recreation. admin may be null and is checked
     * before each use.
     */
    public static ClassSpaceSpaceFragment newInstance(String classId, String title, String icon, String school,String total, AdminMember admin ,String accessCount, String honor) {
        ClassSpaceSpaceFragment fragment = new ClassSpaceSpaceFragment();
        Bundle args = new Bundle();
        args.putString("classId", classId);
        args.putString("title", title);
        args.putString("icon", icon);
        args.putString("school", school);
        args.putString("total", total);
        args.putString("honor", honor);
        args.putString("accessCount", accessCount);
        args.putSerializable("admin", admin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null: initView then shows empty counts and skips the
        // admin header, and clicks pass a null class id.
        Bundle args = getArguments();
        if (args != null) {
            classId = args.getString("classId");
            title = args.getString("title");
            icon = args.getString("icon");
            school = args.getString("school");
            total = args.getString("total");
            honor = args.getString("honor");
            accessCount = args.getString("accessCount");
            // The cast expects an AdminMember or null; a missing key gives null.
            admin = (AdminMember) args.getSerializable("admin");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_class_space_space, container, false);
        // Fills the @Bind fields and wires lyt_class and lyt_member to onClick.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This runs before the fragment's view exists, so only the activity's own views are looked
        // up and hidden here; any other host leaves both fields null.
        if (context instanceof ClassSpaceInfoActivity) {
            ClassSpaceInfoActivity activity = (ClassSpaceInfoActivity) context;
            mViewEmpty = ((ClassSpaceInfoActivity) activity).findViewById(R.id.view_empty);
            mViewNetWork = ((ClassSpaceInfoActivity) activity).findViewById(R.id.view_network);
            if (mViewEmpty != null)mViewEmpty.setVisibility(View.GONE);
            if (mViewNetWork != null)mViewNetWork.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ctx must be set before initView, which reads resources and builds the adapter from it.
        ctx = getActivity();
        initView();
    }

    private void initView() {
        mTvMenberCount.setText(total);
        mTvView.setText(accessCount);
        // Each admin detail is applied only when present, so a missing name or icon keeps whatever
        // the layout shows.
        if (admin != null) {
            if (admin.getReal_name() != null)mTvAdminName.setText(admin.getReal_name());
            if (admin.getIcon() != null)
                AppTools.loadCircleImg(ctx,admin.getIcon(),mImgIcon);
        }
        // Seven entries fill positions 0 to 6: notice, album, forum, blog, impression, homework
        // and timetable, with labels from string resources and icons from drawables.
        mMenuItems = new ArrayList<>();

            mMenuItems.add(new MenuItemModel(R.drawable.banji_icon_1, ctx.getResources().getString(R.string.class_item_notice)));
            mMenuItems.add(new MenuItemModel(R.drawable.banji_icon_2, ctx.getResources().getString(R.string.class_item_album)));
            mMenuItems.add(new MenuItemModel(R.drawable.banji_icon_3, ctx.getResources().getString(R.string.class_item_forum)));
            mMenuItems.add(new MenuItemModel(R.drawable.banji_icon_4, ctx.getResources().getString(R.string.class_item_blog)));
            mMenuItems.add(new MenuItemModel(R.drawable.banji_icon_5, ctx.getResources().getString(R.string.class_item_impression)));
            mMenuItems.add(new MenuItemModel(R.drawable.banji_icon_6, ctx.getResources().getString(R.string.class_item_homework)));
            mMenuItems.add(new MenuItemModel(R.drawable.banji_icon_7, ctx.getResources().getString(R.string.class_item_timetable)));
        mAdapter = new ClassSpaceItemAdapter(ctx, mMenuItems);
        mGridItem.setAdapter(mAdapter);
        mGridItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every destination gets type, the ordinal of SpaceType.CLASS_SPACE, and id, the
                // class id; the ordinal follows enum declaration order, so reordering SpaceType
                // changes the value sent.
                Bundle bd = new Bundle();
                bd.putInt("type", SpaceType.CLASS_SPACE.ordinal());
                bd.putString("id", classId);
                switch (position) {
                    case 0://班级通知
                        AppTools.toIntent(ctx,bd,ClassNoteActivity.class);
                        break;
                    case 1://班级相册
                        // The album screen also receives the header data: icon, title as name,
                        // school as desc, and honor.
                        bd.putString("icon", icon);
                        bd.putString("name", title);
                        bd.putString("desc", school);
                        bd.putString("honor", honor);
                        AppTools.toIntent(ctx,bd,SpaceAlbumListActivity.class);
                        break;
                    case 2://班级论坛
                        AppTools.toIntent(ctx,bd,SpaceDiscussListActivity.class);
                        break;
                    case 3://班级博客
                        AppTools.toIntent(ctx,bd,SpaceBlogListActivity.class);
                        break;
                    case 4://班级印象
                        AppTools.toIntent(ctx,bd,ClassImpressionActivity.class);
                        break;
                    case 5://班级作业
                        // The destination depends on the current user's role: teachers open
                        // HomeWorkActivity with the bundle, students and parents open
                        // StuHomeWorkActivity without it, and any other role does nothing; role
                        // must be non-null for equals to be called.
                        String role = DdApp.getInstance().getCurrentUser().getRole_code();
                        if (role.equals(UserType.TEACHER.getName())) {//老师
                            AppTools.toIntent(ctx,bd,HomeWorkActivity.class);
                        } else if (role.equals(UserType.STUDENT.getName()) || role.equals(UserType.PARENT.getName())){//学生或家长
                            AppTools.toIntent(ctx, StuHomeWorkActivity.class);
                        }
                        break;
                    case 6://班级课程表
                        AppTools.toIntent(ctx,bd,ClassTimetableActivity.class);
                        break;
                }
            }
        });
        // Unlike the checks in onAttach, these calls expect both host views to exist, so the
        // fragment needs a ClassSpaceInfoActivity host whose layout contains them.
        mViewEmpty.setVisibility(View.GONE);
        mViewNetWork.setVisibility(View.GONE);
    }

    /**
     * Header taps: lyt_class opens the admin's user space by user_id and is ignored when admin is
     * null, while lyt_member opens the member list with class_id.
     */
    @OnClick({R.id.lyt_class, R.id.lyt_member})
    public void onClick(View view) {
        Bundle bd = new Bundle();
        bd.putString("class_id", classId);
        switch (view.getId()) {
            case R.id.lyt_class://管理员
                if (admin == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("user_id", admin.getUser_id());
                AppTools.toIntent(getActivity(), bundle, UserSpaceActivity.class);
                break;
            case R.id.lyt_member://班级成员
                AppTools.toIntent(ctx,bd,ClassMemberActivity.class);
                break;
        }
    }
}
