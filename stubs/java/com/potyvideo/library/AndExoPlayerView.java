// Stand-in for potyvideo's AndExoPlayerView: a plain view that keeps the video source it is given.
package com.potyvideo.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AndExoPlayerView extends FrameLayout {
    private String source;

    public AndExoPlayerView(Context context) { super(context); }

    public AndExoPlayerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setSource(String source) { this.source = source; }
}
