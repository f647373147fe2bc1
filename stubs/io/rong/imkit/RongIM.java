// Stand-in for RongCloud IM's RongIM: a plain local stand-in of the sign-in and messaging service.
// connect() reports through its callback at once (there is no IM server here), the providers and
// listeners the app sets are kept, sent messages go nowhere and no chat screen opens.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String userId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String userId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    public interface LocationProvider {
        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }
    }

    private static final RongIM INSTANCE = new RongIM();

    private final RongIMClient client = new RongIMClient();
    private RongIMClient.ConnectionStatusListener.ConnectionStatus status =
            RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private OnReceiveUnreadCountChangedListener unreadCountListener;
    private ConversationListBehaviorListener conversationListBehaviorListener;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Connects with the app's IM token; the callback (may be null) hears the result on the main thread. */
    public static void connect(String token, final RongIMClient.ConnectCallback callback) {
        INSTANCE.status = RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess("");
                }
            });
        }
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        INSTANCE.receiveMessageListener = listener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongContext.getInstance().userInfoProvider = provider;
        RongContext.getInstance().cacheUserInfo = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        RongContext.getInstance().groupInfoProvider = provider;
        RongContext.getInstance().cacheGroupInfo = isCacheGroupInfo;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        INSTANCE.conversationListBehaviorListener = listener;
    }

    public RongIMClient getRongIMClient() {
        return client;
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void disconnect() {
        status = RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public void disconnect(boolean isReceivePush) {
        disconnect();
    }

    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... conversationTypes) {
        unreadCountListener = listener;
    }

    /** No IM server here: the message is not delivered anywhere. */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, RongIMClient.SendMessageCallback callback) {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongContext.getInstance().putUserInfo(userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        RongContext.getInstance().putGroup(group);
    }

    /** The stand-in keeps no conversations, so there is nothing to remove. */
    public void removeConversation(Conversation.ConversationType type, String targetId) {
    }

    /** No chat screen in this stand-in: nothing opens. */
    public void startPrivateChat(Context context, String targetUserId, String title) {
    }

    /** No chat screen in this stand-in: nothing opens. */
    public void startGroupChat(Context context, String targetGroupId, String title) {
    }

    /** No chat screen in this stand-in: nothing opens. */
    public void startConversation(Context context, Conversation.ConversationType conversationType,
                                  String targetId, String title) {
    }
}
