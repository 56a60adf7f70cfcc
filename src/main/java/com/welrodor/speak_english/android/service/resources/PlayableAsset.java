/*
 * Wraps an asset file descriptor so a MediaPlayer or SoundPool can read one asset's bytes, and
 * close releases the descriptor. Checked IOExceptions are rethrown unchecked.
 */
package com.welrodor.speak_english.android.service.resources;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.google.common.base.Throwables;

import java.io.IOException;

public class PlayableAsset implements Playable
{
	private AssetFileDescriptor afd;

	public PlayableAsset(AssetFileDescriptor afd)
	{
		this.afd = afd;
	}

	@Override
	public void init(MediaPlayer player) {
		try {
			// Offset and length are passed because the descriptor covers only a region of its
			// underlying file.
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		}
		catch (IOException e) {
			throw Throwables.propagate(e);
		}
	}

	@Override
	public int init(SoundPool soundPool) {
		// Returns the SoundPool sound id; 1 is the load priority.
		return soundPool.load(afd, 1);
	}

	@Override
	public void close()
	{
		try
		{
			afd.close();
		}
		catch (IOException e) {
			throw Throwables.propagate(e);
		}
	}
}
