// Stand-in for the Freshchat SDK (a support-chat service, not served by any registry here).
package com.freshchat.consumer.sdk;

/** The app's Freshchat account and the options of its chat screens. */
public class FreshchatConfig {
    private final String appId;
    private final String appKey;
    private boolean cameraCaptureEnabled;
    private boolean gallerySelectionEnabled;
    private boolean teamMemberInfoVisible;

    public FreshchatConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setCameraCaptureEnabled(boolean enabled) {
        cameraCaptureEnabled = enabled;
    }

    public void setGallerySelectionEnabled(boolean enabled) {
        gallerySelectionEnabled = enabled;
    }

    public void setTeamMemberInfoVisible(boolean visible) {
        teamMemberInfoVisible = visible;
    }

    @Override
    public String toString() {
        return "appId=" + appId + ", appKey=" + appKey + ", cameraCapture=" + cameraCaptureEnabled
                + ", gallerySelection=" + gallerySelectionEnabled + ", teamMemberInfo=" + teamMemberInfoVisible;
    }
}
