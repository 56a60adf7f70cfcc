/*
 * Records microphone audio to a file as AAC in a 3GPP container. prepare must come first and
 * builds a new MediaRecorder each time. start then begins capture. stop ends it, releases the
 * recorder and reports whether the stop succeeded.
 */
package com.welrodor.speak_english.android.service.audio;

import android.app.Activity;
import android.media.MediaRecorder;

import com.welrodor.speak_english.android.util.CrashLogger;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
  private final Activity activity;
  private MediaRecorder recorder;

  public AudioRecorder(Activity activity) {
    this.activity = activity;
  }

  public void start() {
    // There is no recorder before prepare or after stop, so start only logs.
    if (recorder == null) {
      CrashLogger.log(this, "start -> null");
    } else {
      recorder.start();
    }
  }

  public void prepare(File output) {
    recorder = new MediaRecorder();
    recorder.reset();
    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    recorder.setAudioSamplingRate(44100);
    recorder.setAudioEncodingBitRate(26624);
    // The recorder writes to the file's absolute path, so it does not depend on the working
    // directory.
    recorder.setOutputFile(output.getAbsolutePath());
    recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
      @Override
      public void onInfo(MediaRecorder mr, int what, int extra) {
        CrashLogger.logFormatted(AudioRecorder.this, "onInfo '%s' '%s'", what, extra);
      }
    });
    try {
      // A prepare failure is logged and rethrown unchecked, and the new recorder stays stored in
      // the field.
      recorder.prepare();
    } catch (IOException ex) {
      CrashLogger.log(this, "prepare");
      throw new RuntimeException(ex);
    }
  }

  public boolean stop() {
    boolean success = false;
    if (recorder != null) {
      success = true;
      try {
        recorder.stop();
      } catch (RuntimeException ex) {
        success = false;
      }
      recorder.release();
      // Clearing the field makes a second stop return false and a later start only log, until
      // prepare runs again.
      recorder = null;
    }
    return success;
  }
}
