// Stand-in for the Freshchat SDK (a support-chat service, not served by any registry here).
package com.freshchat.consumer.sdk;

/** Options of the conversation screen; the app sets none. */
public class ConversationOptions {
}
