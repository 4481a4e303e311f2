// Stand-in for the Jitsi Meet SDK's user info: the display name shown in a conference.
package org.jitsi.meet.sdk;

public class JitsiMeetUserInfo {
    private String displayName;

    public void setDisplayName(String displayName) { this.displayName = displayName; }
}
