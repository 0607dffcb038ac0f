/*
 * Renders a RongIM card message that shows a user's name and avatar inside a chat bubble. newView
 * inflates the layout and stores its views in a CardViewHolder on the view's tag; bindView parses
 * the message's JSON content, fills in the name and avatar, and moves the bubble left or right by
 * message direction. getContentSummary supplies the conversation-list text, and onItemClick opens
 * the carded user's homepage. The local user table supplies the peer's avatar.
 */
package com.fendania.app.rrs.framework.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.code.space.reslib.view.RoundImageView;
import com.code.space.reslib.widget.AppTextView;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.db.IUsrOperate;
import com.fendania.app.rrs.framework.db.user.UsrInfoDb;
import com.fendania.app.rrs.framework.db.user.UsrOperateImpl;
import com.fendania.app.rrs.framework.model.push.CardMessage;
import com.fendania.app.rrs.framework.model.push.EntityCardContent;
import com.fendania.app.rrs.framework.model.user.EntityRespLogin;
import com.fendania.app.rrs.framework.net.LoginUserManager;
import com.fendania.app.rrs.framework.util.OSSImageUtil;
import com.fendania.app.rrs.router.Router;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * showPortrait = false stops RongIM drawing its own avatars, because this layout draws the sender
 * and receiver avatars itself.
 */
@ProviderTag(messageContent = CardMessage.class, showPortrait = false)
public class CardMsgProvider extends IContainerItemProvider.MessageProvider<CardMessage> {

    /**
     * Used in bindView to find the peer's stored avatar URL.
     */
    private IUsrOperate mUsrOperate;

    public CardMsgProvider() {
        mUsrOperate = new UsrOperateImpl();
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        //聊天——消息框部分的layout
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_message, group, false);
        //聊天——消息框的layout的viewHolder
        CardViewHolder holder = new CardViewHolder();
        holder.tvUsrName = view.findViewById(R.id.tv_item_card_name);
        holder.ivHeader = view.findViewById(R.id.iv_item_card_header);
        //根布局
        holder.rootView = view.findViewById(R.id.ll_item_card_root);
        holder.ivReceiver = view.findViewById(R.id.iv_item_user_header_receiver);
        holder.spaceReceiver = view.findViewById(R.id.space_item_receiver);

        holder.ivSender = view.findViewById(R.id.iv_item_user_header_sender);
        holder.spaceSender = view.findViewById(R.id.space_item_sender);

        // bindView casts the tag back to CardViewHolder, so every view it binds must come from
        // newView.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, CardMessage content, UIMessage message) {
        // The content is JSON text, parsed afresh in each bind, summary and click.
        EntityCardContent entityCardContent = JSON.parseObject(content.getContent(), EntityCardContent.class);
        CardViewHolder holder = (CardViewHolder) view.getTag();
        holder.tvUsrName.setText(entityCardContent.getuName());

        Glide.with(view).load(OSSImageUtil.resize(entityCardContent.getuImage(), 42, 42)).into(holder.ivHeader);

        // A spacer with width 0 and weight 0 collapses, while one with weight 1 takes all spare
        // width and pushes the bubble to the opposite side.
        LinearLayout.LayoutParams zeroAttr = new LinearLayout.LayoutParams(0, 1);
        zeroAttr.weight = 0f;

        LinearLayout.LayoutParams fullAttr = new LinearLayout.LayoutParams(0, 1);
        fullAttr.weight = 1f;

        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            //我发的消息
            holder.rootView.setBackgroundResource(R.drawable.ic_bubble_right_temp);
            holder.ivReceiver.setVisibility(View.GONE);

            // Sent messages collapse the left spacer and expand the right one, so the bubble sits
            // next to the sender avatar.
            holder.spaceReceiver.setLayoutParams(zeroAttr);

            holder.ivSender.setVisibility(View.VISIBLE);

            holder.spaceSender.setLayoutParams(fullAttr);

            EntityRespLogin usr = LoginUserManager.getInstance().getUser();
            // On this early return, ivSender keeps whatever image and click listener an earlier
            // bind left on this reused view.
            if (usr == null) {
                return;
            }

            Glide.with(view).load(OSSImageUtil.resize(usr.getUImage(), 42, 42)).into(holder.ivSender);
            // Tapping your own avatar opens your own homepage by the logged-in user's id.
            holder.ivSender.setOnClickListener(v -> Router.obtainTTMine().toOtherHomepage(view.getContext(), usr.getUbInfoId()));
        } else {
            holder.rootView.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
            holder.ivReceiver.setVisibility(View.VISIBLE);
            //占用空格的layout
            holder.spaceReceiver.setLayoutParams(fullAttr);

            // Received messages mirror the sent layout: the right spacer collapses and the bubble
            // aligns left by the receiver avatar.
            holder.ivSender.setVisibility(View.GONE);
            //占用空格的layout
            holder.spaceSender.setLayoutParams(zeroAttr);
            // The target id is taken as the peer's numeric user id. A peer not stored locally gets
            // no picture.
            UsrInfoDb peer = mUsrOperate.searchFriend(Integer.parseInt(message.getTargetId()));
            Glide.with(view).load(peer == null ? null : OSSImageUtil.resize(peer.getUsrHeaderImageUrl(), 42, 42)).into(holder.ivReceiver);
            holder.ivReceiver.setOnClickListener(v -> Router.obtainTTMine().toOtherHomepage(view.getContext(), Integer.parseInt(message.getTargetId())));
        }
    }

    @Override
    public Spannable getContentSummary(CardMessage cardMessage) {
        EntityCardContent entityCardContent = JSON.parseObject(cardMessage.getContent(), EntityCardContent.class);
        // For a card whose uName is "abc", the summary reads "[abc]的名片".
        return new SpannableString("[" + entityCardContent.getuName() + "]" + "的名片");
    }

    @Override
    public void onItemClick(View view, int position, CardMessage content, UIMessage message) {
        EntityCardContent entityCardContent = JSON.parseObject(content.getContent(), EntityCardContent.class);
        // The card's user id is cast to int, so only its low 32 bits are passed to the homepage
        // route.
        Router.obtainTTMine().toOtherHomepage(view.getContext(), ((int) entityCardContent.getUbInfoId()));

    }

    /**
     * Filled once per view in newView and read back from the tag in bindView.
     */
    class CardViewHolder {
        AppTextView tvUsrName;

        RoundImageView ivHeader;

        LinearLayout rootView;

        //接收方的头像
        RoundImageView ivReceiver;
        //以空格依赖性,实现靠齐
        Space spaceReceiver;

        //发送方的头像
        RoundImageView ivSender;
        Space spaceSender;
    }


}
