// Stand-in for the Freshchat SDK (a support-chat service, not served by any registry here).
package com.freshchat.consumer.sdk;

/** The chat user: the fields the app sets, and the restore id of the user's conversations. */
public class FreshchatUser {
    private String email;
    private String firstName;
    private String restoreId;

    public FreshchatUser setEmail(String email) {
        this.email = email;
        return this;
    }

    public FreshchatUser setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public String getRestoreId() {
        return restoreId;
    }

    void setRestoreId(String restoreId) {
        this.restoreId = restoreId;
    }

    @Override
    public String toString() {
        return "email=" + email + ", firstName=" + firstName + ", restoreId=" + restoreId;
    }
}
