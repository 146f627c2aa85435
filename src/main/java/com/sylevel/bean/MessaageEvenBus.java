package com.sylevel.bean;

/**
 * EventBus event. content is null when only a message is given.
 */
public class MessaageEvenBus {

    private final String message;
    private final String content;

    public MessaageEvenBus(String message) {
        this(message, null);
    }

    public MessaageEvenBus(String message, String content) {
        this.message = message;
        this.content = content;
    }

    public String getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }
}
