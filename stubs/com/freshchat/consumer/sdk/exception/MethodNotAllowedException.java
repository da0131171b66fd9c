// Stand-in for the Freshchat SDK (a support-chat service, not served by any registry here).
package com.freshchat.consumer.sdk.exception;

/** Thrown by a user call made before Freshchat is initialised. */
public class MethodNotAllowedException extends Exception {
    public MethodNotAllowedException(String message) {
        super(message);
    }
}
