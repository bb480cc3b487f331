/*
 * Supplies a sticky-header grid of photo thumbnails and tracks which photo paths are selected, up
 * to a maximum count, while keeping a confirm button's label, enabled state and background in step
 * with that selection. getView binds each cell: it marks the cell if its path is in the selection
 * and installs a click listener that adds or removes that path. getHeaderView and getHeaderId
 * group cells under headers built from each item's section and time. The selection list is static,
 * so every instance shares it. setmOkBtn must be called before any cell is clicked, because the
 * click handler uses the button without checking it.
 */
package com.dalvolor.community.view.album;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvolor.community.R;
import com.dalvolor.community.util.AppTools;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 系统相册照片列表
 *
 */
public class ListSysAlbumPhotoAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private Context mContext;
    /**
     * Photo items indexed by grid position; the same index serves both cells and their headers.
     */
    private List<PhotoItem> list;
    private LayoutInflater mInflater;
    /**
     * Upper bound on selected paths, set by the constructor; with 0, no photo can ever be added.
     */
    private int mMaxNumber = 0;
    // 选中的文件路径
    public static List<String> mSelectedImage = new LinkedList<>();

    //确定按钮控件
    private Button mOkBtn;

    /**
     * 相册的适配器
     *
     * @param context
     * @param list
     * @param mGridView
     * @param maxSelected
     */
    public ListSysAlbumPhotoAdapter(Context context, List<PhotoItem> list, GridView mGridView, int maxSelected) {
        this.mContext = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        this.mMaxNumber = maxSelected;
    }

    /**
     * Must be set before the first cell click, since onClick updates this button without a null
     * check.
     */
    public void setmOkBtn(Button mOkBtn) {
        this.mOkBtn = mOkBtn;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled convertView carries its ViewHolder as its tag, so child views are looked up
        // only when a cell is first inflated.
        final ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.sys_album_grid_item, parent, false);
            mViewHolder.mImageView = (ImageView) convertView.findViewById(R.id.grid_item);
            mViewHolder.mImageViewSelect = (ImageButton) convertView.findViewById(R.id.id_item_select);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // The path string is the selection key; contains and remove match by equality, so
        // duplicate paths in the list share one selected state.
        final String path = list.get(position).getPath();
        AppTools.loadImg(mContext, path, mViewHolder.mImageView);

        // The indicator is reset on every bind because a recycled cell would otherwise keep the
        // previous position's state.
        if (mSelectedImage.contains(path)) {
            mViewHolder.mImageViewSelect.setImageResource(R.drawable.selectphoto_pictures_selected);
        } else {
            mViewHolder.mImageViewSelect.setImageResource(R.drawable.selectphoto_picture_unselected);
        }

        final ViewHolder holder = mViewHolder;
        // A new listener replaces the old one on each bind, so a recycled cell toggles the path of
        // its current position.
        mViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedImage.contains(path)) {
                    mSelectedImage.remove(path);
                    holder.mImageViewSelect.setImageResource(R.drawable.selectphoto_picture_unselected);
                } else {
                    // With mMaxNumber 9 and 9 paths selected, tapping a tenth photo only shows the
                    // toast and leaves the selection unchanged.
                    if (mSelectedImage.size() < mMaxNumber) {
                        mSelectedImage.add(path);
                        holder.mImageViewSelect.setImageResource(R.drawable.selectphoto_pictures_selected);
                    } else {
                        Toast.makeText(mContext, "最多只能选择" + mMaxNumber + "张照片", Toast.LENGTH_SHORT).show();
                    }
                }

                // The label gets the selected count and the maximum, for example 3 and 9, through
                // the btn_ok_number format string.
                mOkBtn.setTextColor(Color.WHITE);
                mOkBtn.setText(String.format(mContext.getResources().getString(R.string.btn_ok_number), mSelectedImage.size(), mMaxNumber));
                // An empty selection overrides the counted label with plain text and disables the
                // button.
                if (mSelectedImage.size() == 0) {
                    mOkBtn.setEnabled(false);
                    mOkBtn.setText("确定");
                    mOkBtn.setBackgroundResource(R.drawable.common_btn_pressed);
                } else {
                    mOkBtn.setEnabled(true);
                    mOkBtn.setBackgroundResource(R.drawable.button_blue_normal);
                    mOkBtn.setEnabled(true);
                }
            }
        });

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder mHeaderHolder;
        if (convertView == null) {
            mHeaderHolder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.sys_album_header, parent, false);
            mHeaderHolder.mTextView = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(mHeaderHolder);
        } else {
            mHeaderHolder = (HeaderViewHolder) convertView.getTag();
        }

        // Each header shows the time text of the item at that position.
        mHeaderHolder.mTextView.setText(list.get(position).getTime());

        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        // The grid groups cells under one header by this section id.
        return list.get(i).getSection();
    }

    /**
     * 获取选中的图片路径
     *
     * @return
     */
    public static List<String> getmSelectedImage() {
        // Returns the shared live list, so changes made through it show up in every adapter's
        // cells.
        return mSelectedImage;
    }

    /**
     * 设置选中的图片路径
     *
     * @param mSelectedImage
     */
    public static void setmSelectedImage(List<String> mSelectedImage) {
        // Replaces the list shared by all instances; later binds and clicks use the new list, and
        // a null list would make getView throw.
        ListSysAlbumPhotoAdapter.mSelectedImage = mSelectedImage;
    }


    /**
     * Grid视图管理类
     */
    public static class ViewHolder {
        public ImageView mImageView;
        public ImageButton mImageViewSelect;
    }

    /**
     * 头部视图管理类
     */
    public static class HeaderViewHolder {
        public TextView mTextView;
    }
}
