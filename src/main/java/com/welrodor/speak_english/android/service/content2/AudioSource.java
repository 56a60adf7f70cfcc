/*
 * Audio data that a MediaPlayer can be pointed at and that is released afterwards with close.
 */
package com.welrodor.speak_english.android.service.content2;

import android.media.MediaPlayer;

public interface AudioSource {
    void close();
    void attachTo(MediaPlayer mediaPlayer);
}
