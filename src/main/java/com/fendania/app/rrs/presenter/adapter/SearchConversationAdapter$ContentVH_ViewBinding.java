/*
 * Connects the four view fields of SearchConversationAdapter.ContentVH to views inside one row
 * view, and releases them again. The constructor keeps the holder as target and looks each view up
 * by id in source; unbind clears the holder reference first and then nulls the same four fields,
 * so each binding can be unbound only once.
 */
package com.fendania.app.rrs.presenter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendania.app.rrs.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchConversationAdapter$ContentVH_ViewBinding implements Unbinder {
  private SearchConversationAdapter.ContentVH target;

  @UiThread
  public SearchConversationAdapter$ContentVH_ViewBinding(SearchConversationAdapter.ContentVH target,
      View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view is not of the given class; the quoted
    // field name appears in that error message.
    target.ivItemSearchMessageHeader = Utils.findRequiredViewAsType(source, R.id.iv_item_search_message_header, "field 'ivItemSearchMessageHeader'", CircleImageView.class);
    target.tvItemSearchMessageName = Utils.findRequiredViewAsType(source, R.id.tv_item_search_message_name, "field 'tvItemSearchMessageName'", TextView.class);
    target.tvItemSearchMessageContent = Utils.findRequiredViewAsType(source, R.id.tv_item_search_message_content, "field 'tvItemSearchMessageContent'", TextView.class);
    target.tvItemSearchMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_item_search_message_time, "field 'tvItemSearchMessageTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchConversationAdapter.ContentVH target = this.target;
    // A second unbind fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemSearchMessageHeader = null;
    target.tvItemSearchMessageName = null;
    target.tvItemSearchMessageContent = null;
    target.tvItemSearchMessageTime = null;
  }
}
