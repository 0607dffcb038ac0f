/*
 * Stand-in for RongCloud IM (written from the app's callers): the kit's entry point, and here the whole IM, in
 * process. connect() makes the user named by a "<userId>:<secret>" token the current one. Sent and inserted messages
 * are kept in one process-wide store (in memory), per user and conversation: a message from A to B goes into A's
 * conversation with B and into B's with A (a group message into the group conversation of every user who has it),
 * and reaches the receive listener when B connects. Conversation lists, unread counts, top, do-not-disturb,
 * clearing, removing and searching work on that store; titles and senders come from the app's user and group info
 * providers and the caches. Callbacks arrive on the main thread.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

public class RongIM {

    private static final String TAG = "RongIM";
    private static final RongIM sInstance = new RongIM();

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        /** Answers a location request; the stand-in's extension offers no location entry of its own. */
        interface LocationCallback {
        }
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }

    /** One user's conversation in the store. */
    private static final class Conv {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<>();
        boolean top;
        int unread;
        Conversation.ConversationNotificationStatus status = Conversation.ConversationNotificationStatus.NOTIFY;

        Conv(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        int lastMessageId() {
            return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).getMessageId();
        }
    }

    private final Map<String, Class<? extends MessageContent>> mMessageTypes = new HashMap<>();
    private final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> mTemplates = new HashMap<>();
    private final Map<String, UserInfo> mUserInfoCache = new HashMap<>();
    private final Map<String, Group> mGroupInfoCache = new HashMap<>();
    private final Map<String, GroupUserInfo> mGroupUserInfoCache = new HashMap<>();
    /** Conversations by owner user id, then by "TYPE/targetId". */
    private final Map<String, Map<String, Conv>> mConversations = new HashMap<>();
    /** Messages each user has received that have not yet been handed to the receive listener. */
    private final Map<String, List<Message>> mUndelivered = new HashMap<>();
    private int mLastMessageId;
    private boolean mInitialized;

    private volatile String mCurrentUserId;
    private volatile UserInfoProvider mUserInfoProvider;
    private volatile boolean mCacheUserInfo;
    private volatile GroupInfoProvider mGroupInfoProvider;
    private volatile boolean mCacheGroupInfo;
    private volatile LocationProvider mLocationProvider;
    private volatile IGroupMembersProvider mGroupMembersProvider;
    private volatile ConversationBehaviorListener mBehaviorListener;
    private volatile RongIMClient.OnReceiveMessageListener mReceiveListener;
    /** The stand-in's views that redraw names and titles when the app refreshes the info caches. */
    private final List<Runnable> mInfoObservers = new java.util.concurrent.CopyOnWriteArrayList<>();

    private RongIM() {
        for (Class<? extends MessageContent> type : Arrays.asList(TextMessage.class, ImageMessage.class,
                LocationMessage.class, InformationNotificationMessage.class, ContactNotificationMessage.class)) {
            mMessageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
        }
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    /**
     * Registers the default extension module (once). The context and app key address the IM service; the
     * in-process one needs neither.
     */
    public static void init(Context context, String appKey) {
        synchronized (sInstance) {
            if (sInstance.mInitialized) {
                return;
            }
            sInstance.mInitialized = true;
        }
        RongExtensionManager.getInstance().registerExtensionModule(new DefaultExtensionModule());
    }

    /** Lets messages of this @MessageTag-ged type be sent and received (the built-in types always are). */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        synchronized (sInstance) {
            sInstance.mMessageTypes.put(tag.value(), type);
        }
    }

    /** The conversation screen renders the provider's @ProviderTag content class with it. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        }
        synchronized (sInstance) {
            sInstance.mTemplates.put(tag.messageContent(), provider);
        }
    }

    /**
     * The user id is the token's part before the first ':'. Once connected, the messages the user received while
     * away go to the receive listener, after callback.onSuccess.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        int colon = token == null ? -1 : token.indexOf(':');
        if (colon <= 0) {
            if (callback != null) {
                post(callback::onTokenIncorrect);
            }
            return;
        }
        String userId = token.substring(0, colon);
        sInstance.mCurrentUserId = userId;
        post(() -> {
            if (callback != null) {
                callback.onSuccess(userId);
            }
            sInstance.deliver(userId);
        });
    }

    /** Kept for the kit's own location entry, which this stand-in's default extension module doesn't offer. */
    public static void setLocationProvider(LocationProvider provider) {
        sInstance.mLocationProvider = provider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        sInstance.mBehaviorListener = listener;
    }

    /** With isCacheUserInfo, what the provider answers is kept, so it is asked once per user. */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        sInstance.mUserInfoProvider = provider;
        sInstance.mCacheUserInfo = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        sInstance.mGroupInfoProvider = provider;
        sInstance.mCacheGroupInfo = isCacheGroupInfo;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        sInstance.mReceiveListener = listener;
    }

    /** Used by the stand-in's conversation screen. */
    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return sInstance.mBehaviorListener;
    }

    /** Used by the stand-in's views: observer runs on the main thread after each refresh of an info cache. */
    public static void addInfoObserver(Runnable observer) {
        sInstance.mInfoObservers.add(observer);
    }

    public static void removeInfoObserver(Runnable observer) {
        sInstance.mInfoObservers.remove(observer);
    }

    private void infoRefreshed() {
        for (Runnable observer : mInfoObservers) {
            post(observer);
        }
    }

    /** The registered template for a content class, or null. Used by the stand-in's views. */
    @SuppressWarnings("unchecked")
    public static IContainerItemProvider.MessageProvider<MessageContent> getMessageTemplate(Class<?> contentClass) {
        synchronized (sInstance) {
            return (IContainerItemProvider.MessageProvider<MessageContent>) sInstance.mTemplates.get(contentClass);
        }
    }

    /** One line for a content: its template's summary, else its text ("[图片]" and "[位置]" mark those). */
    public static CharSequence getContentSummary(MessageContent content) {
        IContainerItemProvider.MessageProvider<MessageContent> template = getMessageTemplate(content.getClass());
        if (template != null) {
            return template.getContentSummary(content);
        }
        String words = TextUtils.join(" ", content.getSearchableWord());
        if (content instanceof ImageMessage) {
            return "[图片]";
        }
        if (content instanceof LocationMessage) {
            return "[位置]" + words;
        }
        return words.isEmpty() ? "[" + content.getClass().getAnnotation(MessageTag.class).value() + "]" : words;
    }

    /** The views shown stop observing the info caches (those resumed later observe again). */
    public void disconnect() {
        mCurrentUserId = null;
        mInfoObservers.clear();
    }

    /** The in-process IM sends no pushes, so this is the same as disconnect. */
    public void logout() {
        disconnect();
    }

    public String getCurrentUserId() {
        return mCurrentUserId;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            refreshUserInfoCache(userInfo);
        }
    }

    public void setGroupMembersProvider(IGroupMembersProvider provider) {
        mGroupMembersProvider = provider;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null) {
            synchronized (this) {
                mUserInfoCache.put(userInfo.getUserId(), userInfo);
            }
            infoRefreshed();
        }
    }

    public void refreshGroupInfoCache(Group group) {
        if (group != null) {
            synchronized (this) {
                mGroupInfoCache.put(group.getId(), group);
            }
            infoRefreshed();
        }
    }

    public void refreshGroupUserInfoCache(GroupUserInfo info) {
        if (info != null) {
            synchronized (this) {
                mGroupUserInfoCache.put(info.getGroupId() + "/" + info.getUserId(), info);
            }
            infoRefreshed();
        }
    }

    /** From the cache, else from the app's provider (kept if it asked for caching); null when neither knows. */
    public UserInfo getUserInfo(String userId) {
        synchronized (this) {
            UserInfo cached = mUserInfoCache.get(userId);
            if (cached != null) {
                return cached;
            }
        }
        UserInfoProvider provider = mUserInfoProvider;
        UserInfo info = provider == null || userId == null ? null : provider.getUserInfo(userId);
        if (mCacheUserInfo && info != null) {
            synchronized (this) {
                mUserInfoCache.put(userId, info);
            }
        }
        return info;
    }

    public Group getGroupInfo(String groupId) {
        synchronized (this) {
            Group cached = mGroupInfoCache.get(groupId);
            if (cached != null) {
                return cached;
            }
        }
        GroupInfoProvider provider = mGroupInfoProvider;
        Group group = provider == null || groupId == null ? null : provider.getGroupInfo(groupId);
        if (mCacheGroupInfo && group != null) {
            synchronized (this) {
                mGroupInfoCache.put(groupId, group);
            }
        }
        return group;
    }

    /**
     * Who sent a message, for the conversation screen. In a group the name is the member's group nickname (group
     * user cache), else from the user info, else from the app's group members provider; an id-only UserInfo when
     * nothing knows the sender.
     */
    public UserInfo getSenderInfo(Message message) {
        String senderId = message.getSenderUserId();
        UserInfo user = getUserInfo(senderId);
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            GroupUserInfo member;
            synchronized (this) {
                member = mGroupUserInfoCache.get(message.getTargetId() + "/" + senderId);
            }
            if (member != null) {
                return new UserInfo(senderId, member.getNickname(), user == null ? null : user.getPortraitUri());
            }
            IGroupMembersProvider membersProvider = mGroupMembersProvider;
            if (user == null && membersProvider != null) {
                List<UserInfo> found = new ArrayList<>();
                membersProvider.getGroupMembers(message.getTargetId(), members -> {
                    for (UserInfo info : members) {
                        if (TextUtils.equals(senderId, info.getUserId())) {
                            found.add(info);
                        }
                    }
                });
                user = found.isEmpty() ? null : found.get(0);
            }
        }
        return user != null ? user : new UserInfo(senderId, senderId, null);
    }

    /** Opens the app's conversation screen: ACTION_VIEW on rong://<package>/conversation/<type>?targetId=&title=. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startGroupChat(Context context, String groupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, groupId, title);
    }

    /** Sends to the target user, or to every user who has the group conversation. */
    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        String from = mCurrentUserId;
        MessageContent content = message == null ? null : message.getContent();
        Class<? extends MessageContent> type;
        synchronized (this) {
            type = content == null ? null : mMessageTypes.get(message.getObjectName());
        }
        if (from == null || type == null || message.getConversationType() == null || message.getTargetId() == null) {
            Log.w(TAG, "message not sent: " + (from == null ? "not connected" : "no target or unregistered type"));
            if (callback != null) {
                RongIMClient.ErrorCode error = from == null ? RongIMClient.ErrorCode.IPC_DISCONNECT
                        : RongIMClient.ErrorCode.PARAMETER_ERROR;
                post(() -> callback.onError(message, error));
            }
            return;
        }
        Conversation.ConversationType conversationType = message.getConversationType();
        String targetId = message.getTargetId();
        int flag = content.getClass().getAnnotation(MessageTag.class).flag();
        byte[] data = content.encode();
        synchronized (this) {
            long now = System.currentTimeMillis();
            message.setMessageId(++mLastMessageId);
            message.setSenderUserId(from);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentTime(now);
            if ((flag & MessageTag.ISPERSISTED) != 0) {
                conv(from, conversationType, targetId, true).messages.add(message);
            }
            List<String> receivers = new ArrayList<>();
            if (conversationType == Conversation.ConversationType.GROUP) {
                for (Map.Entry<String, Map<String, Conv>> owner : mConversations.entrySet()) {
                    if (owner.getValue().containsKey(key(conversationType, targetId))) {
                        receivers.add(owner.getKey());
                    }
                }
            } else {
                receivers.add(targetId);
            }
            receivers.remove(from);
            for (String receiver : receivers) {
                Message received = Message.obtain(conversationType == Conversation.ConversationType.GROUP
                        ? targetId : from, conversationType, decode(type, data));
                received.setMessageId(++mLastMessageId);
                received.setSenderUserId(from);
                received.setMessageDirection(Message.MessageDirection.RECEIVE);
                received.setSentTime(now);
                if ((flag & MessageTag.ISPERSISTED) != 0) {
                    Conv conv = conv(receiver, conversationType, received.getTargetId(), true);
                    conv.messages.add(received);
                    if ((flag & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
                        conv.unread++;
                    }
                }
                List<Message> undelivered = mUndelivered.get(receiver);
                if (undelivered == null) {
                    undelivered = new ArrayList<>();
                    mUndelivered.put(receiver, undelivered);
                }
                undelivered.add(received);
            }
        }
        if (callback != null) {
            post(() -> callback.onSuccess(message));
        }
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                                 String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    public void sendLocationMessage(Message message, String pushContent, String pushData,
                                    IRongCallback.ISendMessageCallback callback) {
        sendMessage(message, pushContent, pushData, callback);
    }

    /** Puts a received message into the current user's conversation only; it does not reach the listener. */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content,
                                      RongIMClient.ResultCallback<Message> callback) {
        String owner = mCurrentUserId;
        if (owner == null || type == null || targetId == null || content == null) {
            fail(callback, owner);
            return;
        }
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        synchronized (this) {
            message.setMessageId(++mLastMessageId);
            message.setSentTime(System.currentTimeMillis());
            Conv conv = conv(owner, type, targetId, true);
            conv.messages.add(message);
            if (tag != null && (tag.flag() & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED
                    && (receivedStatus == null || !receivedStatus.isRead())) {
                conv.unread++;
            }
        }
        succeed(callback, message);
    }

    /** Null when the current user has no such conversation. */
    public void getConversation(Conversation.ConversationType type, String targetId,
                                RongIMClient.ResultCallback<Conversation> callback) {
        String owner = mCurrentUserId;
        if (owner == null) {
            fail(callback, null);
            return;
        }
        post(() -> {
            List<Conversation> found = conversations(owner, new Conversation.ConversationType[]{type}, null, null);
            Conversation conversation = null;
            for (Conversation c : found) {
                if (c.getTargetId().equals(targetId)) {
                    conversation = c;
                }
            }
            callback.onSuccess(conversation);
        });
    }

    /** Top conversations first, then the most recently active; every type when none is given. */
    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback,
                                    Conversation.ConversationType... types) {
        String owner = mCurrentUserId;
        if (owner == null) {
            fail(callback, null);
            return;
        }
        post(() -> callback.onSuccess(conversations(owner, types, null, null)));
    }

    /**
     * The conversations holding a message of one of objectNames whose text contains keyword; each result's latest
     * message is its newest match.
     */
    public void searchConversations(String keyword, Conversation.ConversationType[] types, String[] objectNames,
                                    RongIMClient.ResultCallback<List<SearchConversationResult>> callback) {
        String owner = mCurrentUserId;
        if (owner == null || keyword == null || objectNames == null) {
            fail(callback, owner);
            return;
        }
        post(() -> {
            List<SearchConversationResult> results = new ArrayList<>();
            for (Conversation c : conversations(owner, types, keyword, Arrays.asList(objectNames))) {
                results.add(new SearchConversationResult(c));
            }
            callback.onSuccess(results);
        });
    }

    /** Drops the conversation and its messages from the current user's list; false if there was none. */
    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        String owner = mCurrentUserId;
        if (owner == null) {
            fail(callback, null);
            return;
        }
        boolean removed;
        synchronized (this) {
            Map<String, Conv> convs = mConversations.get(owner);
            removed = convs != null && convs.remove(key(type, targetId)) != null;
        }
        succeed(callback, removed);
    }

    /** Empties the conversation, which stays in the list; false if there was none. */
    public void clearMessages(Conversation.ConversationType type, String targetId,
                              RongIMClient.ResultCallback<Boolean> callback) {
        String owner = mCurrentUserId;
        if (owner == null) {
            fail(callback, null);
            return;
        }
        boolean cleared;
        synchronized (this) {
            Conv conv = conv(owner, type, targetId, false);
            cleared = conv != null;
            if (cleared) {
                conv.messages.clear();
                conv.unread = 0;
            }
        }
        succeed(callback, cleared);
    }

    /**
     * Marks the conversation read. The conversation screen calls this when it shows one, which also enters the
     * conversation into the current user's list (and makes the user one who receives the group's messages).
     */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          RongIMClient.ResultCallback<Boolean> callback) {
        String owner = mCurrentUserId;
        if (owner == null) {
            fail(callback, null);
            return;
        }
        synchronized (this) {
            conv(owner, type, targetId, true).unread = 0;
        }
        succeed(callback, true);
    }

    /** The current user's messages of the conversation, oldest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<List<Message>> callback) {
        String owner = mCurrentUserId;
        if (owner == null) {
            fail(callback, null);
            return;
        }
        List<Message> messages;
        synchronized (this) {
            Conv conv = conv(owner, type, targetId, false);
            messages = conv == null ? new ArrayList<>() : new ArrayList<>(conv.messages);
        }
        succeed(callback, messages);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        String owner = mCurrentUserId;
        if (owner == null) {
            fail(callback, null);
            return;
        }
        synchronized (this) {
            conv(owner, type, targetId, true).top = isTop;
        }
        succeed(callback, true);
    }

    /** NOTIFY unless the current user set the conversation to DO_NOT_DISTURB. */
    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        String owner = mCurrentUserId;
        if (owner == null) {
            fail(callback, null);
            return;
        }
        Conversation.ConversationNotificationStatus status;
        synchronized (this) {
            Conv conv = conv(owner, type, targetId, false);
            status = conv == null ? Conversation.ConversationNotificationStatus.NOTIFY : conv.status;
        }
        succeed(callback, status);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        String owner = mCurrentUserId;
        if (owner == null || status == null) {
            fail(callback, owner);
            return;
        }
        synchronized (this) {
            conv(owner, type, targetId, true).status = status;
        }
        succeed(callback, status);
    }

    /** Unread messages of the current user's conversations of these types. */
    public void getUnreadCount(Conversation.ConversationType[] types, RongIMClient.ResultCallback<Integer> callback) {
        String owner = mCurrentUserId;
        if (owner == null) {
            fail(callback, null);
            return;
        }
        int count = 0;
        synchronized (this) {
            Map<String, Conv> convs = mConversations.get(owner);
            if (convs != null) {
                for (Conv conv : convs.values()) {
                    if (Arrays.asList(types).contains(conv.type)) {
                        count += conv.unread;
                    }
                }
            }
        }
        succeed(callback, count);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    /** The owner's conversation; created when create is set, else null if missing. Call holding the lock. */
    private Conv conv(String owner, Conversation.ConversationType type, String targetId, boolean create) {
        Map<String, Conv> convs = mConversations.get(owner);
        if (convs == null) {
            if (!create) {
                return null;
            }
            convs = new LinkedHashMap<>();
            mConversations.put(owner, convs);
        }
        Conv conv = convs.get(key(type, targetId));
        if (conv == null && create) {
            conv = new Conv(type, targetId);
            convs.put(key(type, targetId), conv);
        }
        return conv;
    }

    private static MessageContent decode(Class<? extends MessageContent> type, byte[] data) {
        try {
            return type.getConstructor(byte[].class).newInstance(data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + " can't be read from its encode() bytes", e);
        }
    }

    /**
     * The owner's conversations of these types (every type when none), top ones first, then the most recently
     * active. With a keyword, only those with a matching message, which then stands as the latest one.
     */
    private List<Conversation> conversations(String owner, Conversation.ConversationType[] types, String keyword,
                                             List<String> objectNames) {
        List<Conversation> result = new ArrayList<>();
        synchronized (this) {
            Map<String, Conv> ownerConvs = mConversations.get(owner);
            List<Conv> convs = ownerConvs == null ? new ArrayList<>() : new ArrayList<>(ownerConvs.values());
            Collections.sort(convs, (a, b) -> a.top != b.top ? (a.top ? -1 : 1)
                    : Integer.compare(b.lastMessageId(), a.lastMessageId()));
            for (Conv conv : convs) {
                if (types != null && types.length > 0 && !Arrays.asList(types).contains(conv.type)) {
                    continue;
                }
                Message latest = conv.messages.isEmpty() ? null : conv.messages.get(conv.messages.size() - 1);
                if (keyword != null) {
                    latest = lastMatch(conv.messages, keyword, objectNames);
                    if (latest == null) {
                        continue;
                    }
                }
                result.add(new Conversation(conv.type, conv.targetId, latest, conv.top, conv.unread));
            }
        }
        // Outside the lock: the providers are the app's code.
        for (Conversation conversation : result) {
            String title = conversation.getTargetId();
            Uri portrait = null;
            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                Group group = getGroupInfo(conversation.getTargetId());
                if (group != null) {
                    title = group.getName();
                    portrait = group.getPortraitUri();
                }
            } else {
                UserInfo user = getUserInfo(conversation.getTargetId());
                if (user != null) {
                    title = user.getName();
                    portrait = user.getPortraitUri();
                }
            }
            conversation.setConversationTitle(title);
            conversation.setPortraitUrl(portrait == null ? null : portrait.toString());
        }
        return result;
    }

    private static Message lastMatch(List<Message> messages, String keyword, List<String> objectNames) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);
            if (objectNames.contains(message.getObjectName())) {
                for (String word : message.getContent().getSearchableWord()) {
                    if (word.contains(keyword)) {
                        return message;
                    }
                }
            }
        }
        return null;
    }

    /** Hands the user's undelivered messages to the receive listener, if the user is still the current one. */
    private void deliver(String userId) {
        List<Message> messages;
        synchronized (this) {
            if (!userId.equals(mCurrentUserId)) {
                return;
            }
            messages = mUndelivered.remove(userId);
        }
        RongIMClient.OnReceiveMessageListener listener = mReceiveListener;
        if (messages == null || listener == null) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            listener.onReceived(messages.get(i), messages.size() - 1 - i);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static <T> void succeed(RongIMClient.ResultCallback<T> callback, T value) {
        if (callback != null) {
            post(() -> callback.onSuccess(value));
        }
    }

    /** IPC_DISCONNECT when no user is connected (owner null), else PARAMETER_ERROR. */
    private static void fail(RongIMClient.ResultCallback<?> callback, String owner) {
        if (callback != null) {
            post(() -> callback.onError(owner == null ? RongIMClient.ErrorCode.IPC_DISCONNECT
                    : RongIMClient.ErrorCode.PARAMETER_ERROR));
        }
    }
}
