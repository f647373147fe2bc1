// Stand-in for RongCloud IM's Conversation: only the conversation types the app names.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP, CHATROOM, SYSTEM;

        /** The type's name in lower case, as used in conversation URIs. */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }
}
