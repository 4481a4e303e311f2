// Stand-in for the Jitsi Meet SDK's conference view: a plain view; join and leave report to the listener.
package org.jitsi.meet.sdk;

import android.content.Context;
import android.widget.FrameLayout;
import java.util.HashMap;
import java.util.Map;

public class JitsiMeetView extends FrameLayout {
    private JitsiMeetViewListener listener;
    private String room;
    private boolean joined;

    public JitsiMeetView(Context context) { super(context); }

    public JitsiMeetViewListener getListener() { return listener; }

    public void setListener(JitsiMeetViewListener listener) { this.listener = listener; }

    /** The room of the last conference joined, or null if none was. */
    public String getRoom() { return room; }

    public void join(JitsiMeetConferenceOptions options) {
        room = options.room;
        joined = true;
        if (listener != null) {
            listener.onConferenceWillJoin(event());
            listener.onConferenceJoined(event());
        }
    }

    public void leave() {
        if (!joined) return;
        joined = false;
        if (listener != null) listener.onConferenceTerminated(event());
    }

    public void dispose() { leave(); }

    private Map<String, Object> event() {
        Map<String, Object> data = new HashMap<>();
        data.put("url", room);
        return data;
    }
}
