/*
 * Records one voice clip to a temporary file. The recorder field decides what a tap does: null
 * starts a recording (after the microphone permission is held), non-null stops it and returns the
 * file.
 */
package com.Alvoza.alvoza

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import java.io.File

/**
 * Records one audio message: the first tap starts, the second stops and returns the file's path
 * as "audioUrl". Back returns nothing.
 */
class AudioRecorderActivity : AppCompatActivity() {
    /**
     * Non-null only while a recording runs.
     */
    private var recorder: MediaRecorder? = null
    private var file: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_recorder)
        val tvRecord = findViewById<TextView>(R.id.tvRecord)
        tvRecord.setOnClickListener {
            if (recorder != null) {
                recorder!!.stop()
                recorder!!.release()
                recorder = null
                setResult(RESULT_OK, Intent().putExtra("audioUrl", file!!.path))
                finish()
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // Only asks; once the user grants it, a further tap reaches the start branch.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 1)
            } else {
                start()
                tvRecord.setText(R.string.record_stop)
            }
        }
    }

    private fun start() {
        // A new uniquely named file in the cache directory for each recording.
        file = File.createTempFile("audio", ".m4a", cacheDir)
        // MediaRecorder requires this order: source, format, encoder, output, then prepare before
        // start. A different order throws IllegalStateException.
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(file!!.path)
            prepare()
            start()
        }
    }

    override fun onDestroy() {
        // Frees the microphone if the screen closes mid-recording; the partial file is not
        // returned.
        recorder?.release()
        super.onDestroy()
    }
}
