/*
 * Stand-in for RongCloud IM (written from the app's callers): the list adapter of the conversation screen. Each
 * message is drawn by the template registered for its content class (newView, bindView, onItemClick); without one,
 * an image shows as a picture and anything else as its text. Sent messages sit on the right, received ones on the
 * left, notices in the middle; above a message its sender's name (unless the template's @ProviderTag hides it),
 * whose clicks go to the app's ConversationBehaviorListener, as do the message's own clicks first.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;

public class MessageListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<UIMessage> mMessages = new ArrayList<>();

    public MessageListAdapter(Context context) {
        mContext = context;
    }

    /** Shows these messages, oldest first, in place of those shown. */
    public void setMessages(List<Message> messages) {
        mMessages.clear();
        for (Message message : messages) {
            mMessages.add(UIMessage.obtain(message));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mMessages.get(position).getMessage().getMessageId();
    }

    /** Builds each item anew: a template's newView may give a layout of its own. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UIMessage uiMessage = mMessages.get(position);
        Message message = uiMessage.getMessage();
        MessageContent content = message.getContent();
        IContainerItemProvider.MessageProvider<MessageContent> template = RongIM.getMessageTemplate(content.getClass());
        ProviderTag tag = template == null ? null : template.getClass().getAnnotation(ProviderTag.class);
        boolean notice = template == null && content instanceof InformationNotificationMessage;
        RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
        int padding = dp(8);

        LinearLayout item = new LinearLayout(mContext);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setPadding(padding, padding / 2, padding, padding / 2);
        item.setGravity(notice ? Gravity.CENTER_HORIZONTAL
                : message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);

        if (tag != null ? tag.showPortrait() : !notice) {
            UserInfo sender = RongIM.getInstance().getSenderInfo(message);
            TextView name = new TextView(mContext);
            name.setText(sender.getName());
            name.setTextColor(Color.GRAY);
            name.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onUserPortraitClick(mContext, message.getConversationType(), sender);
                }
            });
            name.setOnLongClickListener(v -> listener != null
                    && listener.onUserPortraitLongClick(mContext, message.getConversationType(), sender));
            item.addView(name);
        }

        View body;
        if (template != null) {
            body = template.newView(mContext, item);
            template.bindView(body, position, content, uiMessage);
        } else if (content instanceof ImageMessage) {
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new LinearLayout.LayoutParams(dp(120), dp(120)));
            Uri uri = ((ImageMessage) content).getLocalUri() != null
                    ? ((ImageMessage) content).getLocalUri() : ((ImageMessage) content).getThumUri();
            Glide.with(mContext).load(uri).into(image);
            body = image;
        } else {
            TextView text = new TextView(mContext);
            text.setText(RongIM.getContentSummary(content));
            text.setTextColor(notice ? Color.GRAY : Color.BLACK);
            text.setPadding(padding, padding / 2, padding, padding / 2);
            text.setBackgroundColor(notice ? Color.TRANSPARENT
                    : message.getMessageDirection() == Message.MessageDirection.SEND ? 0xFFB8E0A8 : 0xFFE8E8E8);
            body = text;
        }
        body.setOnClickListener(v -> {
            if ((listener == null || !listener.onMessageClick(mContext, v, message)) && template != null) {
                template.onItemClick(v, position, content, uiMessage);
            }
        });
        body.setOnLongClickListener(v -> listener != null && listener.onMessageLongClick(mContext, v, message));
        item.addView(body);
        return item;
    }

    private int dp(int dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density);
    }
}
