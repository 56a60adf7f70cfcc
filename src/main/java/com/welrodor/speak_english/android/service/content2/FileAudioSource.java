/*
 * Plays an audio file from storage by opening a stream when the source is created and handing that
 * stream's descriptor to a MediaPlayer, and close releases the stream.
 */
package com.welrodor.speak_english.android.service.content2;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAudioSource implements AudioSource {
    private final File file;
    private final FileInputStream stream;

    public FileAudioSource(File f) {
        this.file = f;
        try {
            // Opening the file here means a missing file fails at construction, and the stream
            // stays open until close is called.
            this.stream = new FileInputStream(f);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        try {
            this.stream.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void attachTo(MediaPlayer mediaPlayer) {
        try {
            // The whole file is passed through its descriptor, and this object still owns the
            // stream and must close it.
            mediaPlayer.setDataSource(this.stream.getFD());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String toString() {
        return String.format("F %s", file == null ? "null" : file.getName());
    }
}
