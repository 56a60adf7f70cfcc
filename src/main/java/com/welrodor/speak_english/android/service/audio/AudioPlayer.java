/*
 * Wraps one Android MediaPlayer that plays an AudioSource at a given volume and closes the
 * previous source whenever a new one is set. createPlayer must run before play, or play only logs
 * and returns. release frees the player and closes the current source, so createPlayer is needed
 * again before the next play. getDuration reports -1 until both a player and a source are present.
 */
package com.welrodor.speak_english.android.service.audio;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.welrodor.speak_english.android.util.CrashLogger;
import com.welrodor.speak_english.android.service.content2.AudioSource;

import java.io.IOException;

public class AudioPlayer {
  private final Activity activity;

  private MediaPlayer player;
  private AudioSource source;

  public AudioPlayer(Activity activity) {
    this.activity = activity;
  }

  public void release() {
    CrashLogger.log(this, "release");
    if (player != null) {
      player.release();
      player = null;
      setSource(null);
    } else {
      CrashLogger.log(this, "release -> null");
    }
  }

  public void createPlayer(MediaPlayer.OnCompletionListener onCompletionListener) {
    // Sends the hardware volume keys to the music stream while this activity is in front.
    activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    player = new MediaPlayer();
    player.setOnCompletionListener(onCompletionListener);
  }

  public void setSource(AudioSource source) {
    CrashLogger.logFormatted(this, "setPlayable %s", source);
    if (this.source != null) {
      CrashLogger.log(this, "setPlayable.close");
      this.source.close();
    }
    this.source = source;
  }

  public void play(AudioSource source, float volume) {
    CrashLogger.log(this, "play");
    if (player == null) {
      CrashLogger.log(this, "play -> null");
    } else {
      // Reset puts the player back to idle, so a new source can be attached even after an earlier
      // playback.
      player.reset();
      // Closes the previously attached source before the new one is stored.
      setSource(source);
      source.attachTo(player);

      try {
        player.prepare();
      } catch (IOException ex) {
        // A prepare failure is rethrown unchecked, so the caller sees a RuntimeException and
        // playback does not start.
        throw new RuntimeException(ex);
      }
      player.setVolume(volume, volume);
      player.start();
    }
  }

  public void stop() {
    if (player != null && player.isPlaying()) {
      player.stop();
    }
  }

  public int getDuration() {
    // After release both fields are null, so this returns -1.
    return player != null && source != null ? player.getDuration() : -1;
  }

}
