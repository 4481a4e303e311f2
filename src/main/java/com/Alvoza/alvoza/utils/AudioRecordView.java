/*
 * initView must run first: it finds the bar's views in the container and wires the attachment
 * toggle and the recording view's touch handler, and every getter returns null until then. Touches
 * on the recording view drive at most one MediaRecorder through start and stop. A non-null
 * recorder means a recording is running, and locked marks a recording that outlives the finger
 * lifting. Each outcome reaches the RecordingListener, which must be set before the first touch
 * because it is called without a null check.
 */
package com.Alvoza.alvoza.utils;

import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.Alvoza.alvoza.R;

import java.io.File;

/**
 * The chat's input bar in the given container: the message field, send, the attachment options
 * (camera), and hold-to-record on the "recording" view. Holding records into a file; sliding left
 * cancels, sliding up locks the recording until the next tap; releasing completes it.
 */
public class AudioRecordView {
    /**
     * Callbacks arrive on the thread that delivers touch events. onRecordingCompleted receives the
     * path of the cache file, which this class leaves in place for the listener.
     */
    public interface RecordingListener {
        void onRecordingStarted();

        void onRecordingLocked();

        void onRecordingCompleted(String fileName);

        void onRecordingCanceled();
    }

    private RecordingListener recordingListener;
    private EditText messageView;
    private View sendView, cameraView, attachmentOptionView;
    private MediaRecorder recorder;
    private File file;
    private boolean locked;

    public void setRecordingListener(RecordingListener recordingListener) {
        this.recordingListener = recordingListener;
    }

    public void initView(ViewGroup container) {
        messageView = container.findViewById(R.id.editTextMessage);
        sendView = container.findViewById(R.id.imageViewSend);
        cameraView = container.findViewById(R.id.imageViewCamera);
        attachmentOptionView = container.findViewById(R.id.layoutAttachmentOptions);
        container.findViewById(R.id.imageViewAttachment).setOnClickListener(v -> attachmentOptionView
                .setVisibility(attachmentOptionView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        container.findViewById(R.id.recording).setOnTouchListener(this::onRecordTouch);
    }

    public View getCameraView() { return cameraView; }

    public View getSendView() { return sendView; }

    public EditText getMessageView() { return messageView; }

    public void hideAttachmentOptionView() { attachmentOptionView.setVisibility(View.GONE); }

    private boolean onRecordTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down while recording can only follow a lock, since an unlocked recording ends
                // at up or cancel; that tap completes the locked recording.
                if (recorder == null) start(v); else stop(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (recorder == null || locked) break;
                // Coordinates are relative to the recording view, so the finger must pass a whole
                // view width left of its left edge to cancel, or a whole height above its top to
                // lock. For a 48-pixel-wide view, an x below -48 cancels.
                if (event.getX() < -v.getWidth()) stop(false);
                else if (event.getY() < -v.getHeight()) {
                    locked = true;
                    recordingListener.onRecordingLocked();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (recorder != null && !locked) stop(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (recorder != null && !locked) stop(false);
                break;
        }
        // Consuming every event keeps the rest of the gesture (moves and the up) coming to this
        // view.
        return true;
    }

    private void start(View v) {
        try {
            // Each recording gets a new, uniquely named file in the app cache, so an earlier
            // recording is never overwritten.
            file = File.createTempFile("audio", ".m4a", v.getContext().getCacheDir());
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
            // Reset here as well, so a lock left from an earlier recording cannot carry over.
            locked = false;
            recordingListener.onRecordingStarted();
        } catch (Exception e) {
            e.printStackTrace();
            // If creating the file or setting up the recorder throws, the partly built recorder is
            // released and the listener hears a cancel instead of a start.
            if (recorder != null) recorder.release();
            recorder = null;
            recordingListener.onRecordingCanceled();
        }
    }

    private void stop(boolean complete) {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            complete = false; // stopped before anything was recorded
        }
        // The recorder is released and cleared whether or not stop threw, so the next down starts
        // afresh.
        recorder.release();
        recorder = null;
        locked = false;
        if (complete) {
            recordingListener.onRecordingCompleted(file.getPath());
        } else {
            // A canceled or empty recording deletes its file; only a completed one keeps it for
            // the listener.
            file.delete();
            recordingListener.onRecordingCanceled();
        }
    }
}
