/*
 * Stand-in for RongCloud IM (written from the app's callers): the conversation list, built in code. It lists the
 * current user's conversations of the types its uri names as query parameters (all when it names none): title,
 * summary of the latest message and unread count, top ones shaded; listed anew while shown when the app refreshes
 * user or group info. A click opens the conversation.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment {

    private final List<Conversation> mConversations = new ArrayList<>();
    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mConversations.size();
        }

        @Override
        public Conversation getItem(int position) {
            return mConversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return row(parent.getContext(), mConversations.get(position));
        }
    };
    private Uri mUri;
    private final Runnable mRefresh = this::refresh;

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Conversation conversation = mConversations.get(position);
            RongIM.getInstance().startConversation(view.getContext(), conversation.getConversationType(),
                    conversation.getTargetId(), conversation.getConversationTitle());
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again only on resume and on the app's info refreshes, so a message
        // received while the list is shown does not reorder it or change its unread count, unlike
        // RongCloud IMKit, whose list follows incoming messages live.
        RongIM.addInfoObserver(mRefresh);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIM.removeInfoObserver(mRefresh);
    }

    /** Lists the conversations anew, with the titles the app's info providers and caches give now. */
    private void refresh() {
        List<Conversation.ConversationType> types = new ArrayList<>();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            // Only whether a type's query parameter is present counts here, and its value is
            // ignored; in RongCloud IMKit that value is "true" or "false" and says whether the
            // type's conversations are folded into one aggregated entry.
            if (mUri != null && mUri.getQueryParameter(type.getName()) != null) {
                types.add(type);
            }
        }
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                mConversations.clear();
                mConversations.addAll(conversations);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mConversations.clear();
                mAdapter.notifyDataSetChanged();
            }
        }, types.toArray(new Conversation.ConversationType[0]));
    }

    private static View row(Context context, Conversation conversation) {
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.setBackgroundColor(conversation.isTop() ? 0xFFF0F0F0 : Color.WHITE);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(conversation.getConversationTitle());
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        texts.addView(title);
        TextView summary = new TextView(context);
        summary.setSingleLine(true);
        summary.setTextColor(Color.GRAY);
        if (conversation.getLatestMessage() != null) {
            summary.setText(RongIM.getContentSummary(conversation.getLatestMessage()));
        }
        texts.addView(summary);
        row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        if (conversation.getUnreadMessageCount() > 0) {
            TextView unread = new TextView(context);
            unread.setText(String.valueOf(conversation.getUnreadMessageCount()));
            unread.setTextColor(Color.WHITE);
            unread.setBackgroundColor(0xFFE1362C);
            unread.setPadding(padding / 2, 0, padding / 2, 0);
            row.addView(unread);
        }
        return row;
    }
}
