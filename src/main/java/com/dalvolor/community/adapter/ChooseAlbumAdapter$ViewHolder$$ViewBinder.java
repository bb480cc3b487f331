/*
 * Connects an album row's cover image, name, type text and check mark to a
 * ChooseAlbumAdapter.ViewHolder and releases them. Each id is looked up optionally, so a missing
 * view leaves its field null instead of failing. castView converts each found view to the field's
 * type.
 */
package com.dalvolor.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class ChooseAlbumAdapter$ViewHolder$$ViewBinder<T extends com.dalvolor.community.adapter.ChooseAlbumAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findOptionalView(source, R.id.item_icon, null);
        target.mItemIcon = finder.castView(view, R.id.item_icon, "field 'mItemIcon'");
        view = finder.findOptionalView(source, R.id.tv_album_name, null);
        target.mAlbum_name = finder.castView(view, R.id.tv_album_name, "field 'mAlbum_name'");
        view = finder.findOptionalView(source, R.id.tv_album_type, null);
        target.mAlbumType = finder.castView(view, R.id.tv_album_type, "field 'mAlbumType'");
        view = finder.findOptionalView(source, R.id.item_check, null);
        target.mItemCheck = finder.castView(view, R.id.item_check, "field 'mItemCheck'");
    }


    @Override
    public void unbind(T target) {
        // Clears the same four fields bind set, so the holder keeps no reference to the row's
        // views.
        target.mItemIcon=null;
        target.mAlbum_name=null;
        target.mAlbumType=null;
        target.mItemCheck=null;
    }
}
