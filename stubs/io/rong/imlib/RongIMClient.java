// Stand-in for RongCloud IM's RongIMClient: the connection callbacks and states, the receive listener,
// and the unread state of conversations. No IM server is reached from here.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIMClient {

    public enum ErrorCode {
    }

    public interface ConnectCallback {
        void onTokenIncorrect();

        void onSuccess(String userId);

        void onError(ErrorCode errorCode);
    }

    /** The callers pass null for it; no message leaves this stand-in. */
    public interface SendMessageCallback {
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED(0), DISCONNECTED(2);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }

    /** Marks a conversation's messages read; the stand-in keeps no messages, so nothing is unread. */
    public boolean clearMessagesUnreadStatus(Conversation.ConversationType conversationType, String targetId) {
        return true;
    }
}
