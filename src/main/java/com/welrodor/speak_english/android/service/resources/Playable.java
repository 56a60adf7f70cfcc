/*
 * Describes an audio source that can be given to a MediaPlayer or loaded into a SoundPool, then
 * released by close.
 */
package com.welrodor.speak_english.android.service.resources;

import android.media.MediaPlayer;
import android.media.SoundPool;

public interface Playable
{
	public void init(MediaPlayer player);

	public int init(SoundPool soundPool);

	public void close();
}
