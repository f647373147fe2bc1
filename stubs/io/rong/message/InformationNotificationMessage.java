// Stand-in for RongCloud IM's InformationNotificationMessage: a plain notice text.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class InformationNotificationMessage extends MessageContent {

    private final String message;

    public InformationNotificationMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
