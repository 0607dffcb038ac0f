/*
 * Stand-in for RongCloud IM (written from the app's callers): the conversation screen, built in code. Its uri
 * (rong://<package>/conversation/<private|group>?targetId=<id>) names the conversation; it shows the current user's
 * messages of it through the adapter onResolveAdapter gives (redrawn while shown when the app refreshes user or
 * group info), marks them read, and has an input that sends a
 * TextMessage and the extension area with the registered plugins, whose activity results it routes back to them.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {

    private Uri mUri;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private MessageListAdapter mAdapter;
    private RongExtension mExtension;
    private final Runnable mRedraw = () -> mAdapter.notifyDataSetChanged();

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }

    /** The adapter of the message list; subclasses give their own. */
    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        mConversationType = Conversation.ConversationType.valueOf(mUri.getLastPathSegment().toUpperCase(Locale.US));
        mTargetId = mUri.getQueryParameter("targetId");

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        ListView list = new ListView(context);
        list.setDivider(null);
        list.setStackFromBottom(true);
        list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mAdapter = onResolveAdapter(context);
        list.setAdapter(mAdapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        EditText input = new EditText(context);
        input.setHint("输入消息");
        inputBar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                input.setText("");
                sendText(text);
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);

        mExtension = new RongExtension(context);
        mExtension.setFragment(this);
        mExtension.setConversation(mConversationType, mTargetId);
        root.addView(mExtension);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer only redraws the rows already loaded; the history is fetched again only on
        // resume or after a successful send, so a message received while the screen is shown stays
        // hidden until then, unlike RongCloud IMKit, which adds incoming messages live.
        RongIM.addInfoObserver(mRedraw);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIM.removeInfoObserver(mRedraw);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mExtension.onActivityPluginResult(requestCode, resultCode, data);
    }

    private void sendText(String text) {
        Message message = Message.obtain(mTargetId, mConversationType, TextMessage.obtain(text));
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onSuccess(Message message) {
                // After a send, the whole history is fetched again and replaces the list, where
                // RongCloud IMKit adds the single sent message to the list it already shows.
                refresh();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "发送失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Shows the conversation's messages and marks them read. */
    private void refresh() {
        RongIM.getInstance().getHistoryMessages(mConversationType, mTargetId,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        mAdapter.setMessages(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        mAdapter.setMessages(Collections.<Message>emptyList());
                    }
                });
        RongIM.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
    }
}
