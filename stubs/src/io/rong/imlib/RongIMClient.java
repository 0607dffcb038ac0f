/*
 * Stand-in for RongCloud IM (written from the app's callers): the library-level client. It holds the callback types
 * the app and the kit share; its two calls are answered by the in-process IM in io.rong.imkit.RongIM, which keeps
 * the message store.
 */
package io.rong.imlib;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.SearchConversationResult;

public class RongIMClient {

    private static final RongIMClient sInstance = new RongIMClient();

    public static RongIMClient getInstance() {
        return sInstance;
    }

    public enum ErrorCode {
        /** No user is connected. */
        IPC_DISCONNECT,
        /** A missing conversation type, target or content, or a content type never registered. */
        PARAMETER_ERROR
    }

    /** Answer of an IM call, delivered on the main thread. */
    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** onSuccess gets the connected user's id; a token that names no user gets onTokenIncorrect. */
    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        /** left: how many received messages follow this one in the same delivery. */
        boolean onReceived(Message message, int left);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIM.getInstance().getConversationNotificationStatus(type, targetId, callback);
    }

    public void searchConversations(String keyword, Conversation.ConversationType[] types, String[] objectNames,
                                    ResultCallback<List<SearchConversationResult>> callback) {
        RongIM.getInstance().searchConversations(keyword, types, objectNames, callback);
    }
}
