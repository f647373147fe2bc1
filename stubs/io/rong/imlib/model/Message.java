// Stand-in for RongCloud IM's Message: a received message, with its conversation and body.
package io.rong.imlib.model;

/**
 * Holds only the conversation type, target id and body, set once in the constructor; RongCloud's
 * Message also carries fields such as the sender and sent time, and has setters.
 */
public class Message {

    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final MessageContent content;

    public Message(Conversation.ConversationType conversationType, String targetId, MessageContent content) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.content = content;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }
}
