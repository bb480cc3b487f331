/*
 * Binds the four view fields of ConversationRecentFragment to the views found in its inflated
 * layout, and clears them again when the fragment lets go of its view.
 */
package com.avoscloud.chat.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.bradatia.R;
import com.kennyc.view.MultiStateView;
import com.tubb.smrv.SwipeMenuRecyclerView;

public class ConversationRecentFragment$$ViewBinder<T extends ConversationRecentFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a missing id fails binding at once. Three views
   * are cast to their widget types, while the client state view stays a plain View.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_client_state_view, "field 'imClientStateView'");
    target.imClientStateView = view;
    view = finder.findRequiredView(source, com.dalvolor.community.R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.<MultiStateView>castView(view, com.dalvolor.community.R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, com.dalvolor.community.R.id.fragment_conversation_srl_pullrefresh, "field 'refreshLayout'");
    target.refreshLayout = finder.<SwipeRefreshLayout>castView(view, com.dalvolor.community.R.id.fragment_conversation_srl_pullrefresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, com.dalvolor.community.R.id.fragment_conversation_srl_view, "field 'recyclerView'");
    target.recyclerView = finder.<SwipeMenuRecyclerView>castView(view, com.dalvolor.community.R.id.fragment_conversation_srl_view, "field 'recyclerView'");
  }

  /**
   * Nulls every bound field so the fragment keeps no references to the old view hierarchy.
   */
  @Override public void unbind(T target) {
    target.imClientStateView = null;
    target.multiStateView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
