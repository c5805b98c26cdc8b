package com.quarevex;

/**
 * What values of the ranking pages' UIHandler messages.
 */
public class HandlerMessage {
    public static final int HANDLER_MESSAGE_ON_TIMEOUT = 1;
}
