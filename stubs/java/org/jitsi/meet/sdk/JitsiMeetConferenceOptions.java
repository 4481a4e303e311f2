// Stand-in for the Jitsi Meet SDK's conference options: keeps what its Builder is given.
package org.jitsi.meet.sdk;

import android.os.Bundle;

public class JitsiMeetConferenceOptions {
    String room, subject;
    boolean audioOnly;
    JitsiMeetUserInfo userInfo;
    final Bundle featureFlags = new Bundle();

    public static class Builder {
        private final JitsiMeetConferenceOptions options = new JitsiMeetConferenceOptions();

        public Builder setRoom(String room) { options.room = room; return this; }

        public Builder setSubject(String subject) { options.subject = subject; return this; }

        public Builder setAudioOnly(boolean audioOnly) { options.audioOnly = audioOnly; return this; }

        public Builder setUserInfo(JitsiMeetUserInfo userInfo) { options.userInfo = userInfo; return this; }

        public Builder setFeatureFlag(String flag, boolean value) { options.featureFlags.putBoolean(flag, value); return this; }

        /**
         * Later setters change this same returned object; the SDK's build() returns a fresh one.
         */
        public JitsiMeetConferenceOptions build() { return options; }
    }
}
