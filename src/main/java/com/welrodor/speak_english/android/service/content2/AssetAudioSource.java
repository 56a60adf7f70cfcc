/*
 * Plays a clip bundled in the app's assets by giving a MediaPlayer the descriptor's file together
 * with the offset and length that mark the asset's bytes within it.
 */
package com.welrodor.speak_english.android.service.content2;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class AssetAudioSource implements AudioSource {

    private AssetFileDescriptor descriptor;
    private String assetPath;

    public AssetAudioSource(AssetFileDescriptor descriptor, String assetPath) {
        this.descriptor = descriptor;
        this.assetPath = assetPath;
    }

    @Override
    public void close() {
        // The IOException is rethrown unchecked because the AudioSource methods declare no checked
        // exceptions.
        try {
            descriptor.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void attachTo(MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.setDataSource(this.descriptor.getFileDescriptor(), this.descriptor.getStartOffset(), this.descriptor.getLength());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String toString() {
        // The "A" prefix marks an asset source, in contrast to "F" in FileAudioSource.
        return String.format("A %s", assetPath == null ? "null" : assetPath);
    }
}
