/*
 * Binds the four row views of a SysAlbumAdapter.ViewHolder by id from a source view, and clears
 * them again in unbind. Each lookup goes through findOptionalView, so a missing id leaves its
 * field null rather than failing, which matches the holder's @Nullable fields. castView casts each
 * view to its field type and uses the field description in any error.
 */
package com.dalvolor.community.view.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.community.R;

public class SysAlbumAdapter$ViewHolder$$ViewBinder<T extends SysAlbumAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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

  /**
   * Nulls every field so the holder no longer keeps references to the row's views.
   */
  @Override public void unbind(T target) {
    target.mItemIcon = null;
    target.mAlbum_name = null;
    target.mAlbumType = null;
    target.mItemCheck = null;
  }
}
