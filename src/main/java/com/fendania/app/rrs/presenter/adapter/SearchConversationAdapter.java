/*
 * Shows conversation search results in a RecyclerView, one row per SearchConversationResult, each
 * with an avatar, the conversation title, the latest text message with the first match of the
 * search text colored, the received time, and a click that opens the conversation. The
 * constructor's list is kept by reference, not copied. The highlight reads mSearchText, so
 * setSearchText has to run before rows bind. Every bind reads straight from the result's
 * Conversation, and no other per-row state is kept.
 */
package com.fendania.app.rrs.presenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.db.user.UsrInfoDb;
import com.fendania.app.rrs.framework.db.user.UsrOperateImpl;
import com.fendania.app.rrs.router.Router;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SearchConversationAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private final List<SearchConversationResult> mList;

    /**
     * The text whose first occurrence is colored in each row's content; it is set only through
     * setSearchText.
     */
    private String mSearchText;

    public SearchConversationAdapter(Context context, List<SearchConversationResult> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_search_message, parent, false);
        return new ContentVH(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentVH) {
            // Logs the whole bound result as JSON before the row is filled.
            Logger.json(JSON.toJSONString(mList.get(position)));
            String portraitUrl = mList.get(position).getConversation().getPortraitUrl();
            // When the conversation has no portrait, the header comes from the locally stored
            // friend record, or is the default one when there is none. The target id must then
            // parse as an integer.
            if (TextUtils.isEmpty(portraitUrl)) {
                UsrOperateImpl usrOperate = new UsrOperateImpl();
                UsrInfoDb usrInfoDb = usrOperate.searchFriend(Integer.parseInt(mList.get(position).getConversation().getTargetId()));
                // With no friend record, a null model is loaded, and Glide then shows the error
                // drawable, the default head image.
                Glide.with(mContext).load(usrInfoDb == null ? null : usrInfoDb.getUsrHeaderImageUrl()).apply(new RequestOptions().error(R.drawable.icon_head_default)).into(((ContentVH) holder).ivItemSearchMessageHeader);
            } else {
                Glide.with(mContext).load(portraitUrl).apply(new RequestOptions().error(R.drawable.icon_head_default)).into(((ContentVH) holder).ivItemSearchMessageHeader);
            }
            ((ContentVH) holder).tvItemSearchMessageName.setText(mList.get(position).getConversation().getConversationTitle());
            // Only when the object name is RC:TxtMsg is the latest message cast to TextMessage;
            // any other type gets null content, so a recycled row keeps no earlier text.
            if (TextUtils.equals(mList.get(position).getConversation().getObjectName(), "RC:TxtMsg")) {
                String content = ((TextMessage) mList.get(position).getConversation().getLatestMessage()).getContent();
                // Empty content, or content without the search text, is shown plain.
                if (TextUtils.isEmpty(content) || !content.contains(mSearchText)) {
                    ((ContentVH) holder).tvItemSearchMessageContent.setText(content);
                } else {
                    SpannableString spannableString = new SpannableString(content);
                    // Example: content "hello world" and search "wor" give indexOf 6, so the span
                    // covers 6 to 9 and colors "wor". Only this first occurrence is colored.
                    int indexOf = content.indexOf(mSearchText);
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match
                    // uncolored.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E1362C")), indexOf, indexOf + mSearchText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((ContentVH) holder).tvItemSearchMessageContent.setText(spannableString);
                }
            } else {
                ((ContentVH) holder).tvItemSearchMessageContent.setText(null);
            }

            // A new formatter is built on each bind. It renders the received time (milliseconds
            // since the epoch) in the default time zone as year-month-day and 24-hour time with
            // seconds.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String format = simpleDateFormat.format(new Date(mList.get(position).getConversation().getReceivedTime()));
            ((ContentVH) holder).tvItemSearchMessageTime.setText(format);
            // Group conversations open the group chat screen, and every other conversation type
            // opens the single chat screen; both are keyed by the target id.
            if (mList.get(position).getConversation().getConversationType() == Conversation.ConversationType.GROUP) {
                ((ContentVH) holder).rootView.setOnClickListener(v -> Router.obtainMessage().startConversationGroup(mContext, mList.get(position).getConversation().getTargetId()));
            } else {
                ((ContentVH) holder).rootView.setOnClickListener(v -> Router.obtainMessage().startConversation(mContext, mList.get(position).getConversation().getTargetId()));
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per result, with no header or footer rows.
        return mList.size();
    }

    public void setSearchText(String mSearchText) {
        this.mSearchText = mSearchText;
    }

    /**
     * Holds one row's views, which ButterKnife.bind fills through
     * SearchConversationAdapter$ContentVH_ViewBinding. rootView is the whole row, so the click
     * listener covers the full item.
     */
    static class ContentVH extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_search_message_header)
        CircleImageView ivItemSearchMessageHeader;
        @BindView(R.id.tv_item_search_message_name)
        TextView tvItemSearchMessageName;
        @BindView(R.id.tv_item_search_message_content)
        TextView tvItemSearchMessageContent;
        @BindView(R.id.tv_item_search_message_time)
        TextView tvItemSearchMessageTime;

        View rootView;

        ContentVH(View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
