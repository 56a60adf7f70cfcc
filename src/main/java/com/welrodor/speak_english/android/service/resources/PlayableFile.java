/*
 * Plays audio from a file path. The constructor opens a FileInputStream at once, both init methods
 * hand that stream's descriptor to the player, and close releases it. A missing file therefore
 * fails in the constructor, and checked exceptions are rethrown unchecked.
 */
package com.welrodor.speak_english.android.service.resources;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.google.common.base.Throwables;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PlayableFile implements Playable
{
	private final File file;
	private final FileInputStream stream;

	public PlayableFile(String file) {
		this(new File(file));
	}

	public PlayableFile(File file)
	{
		this.file = file;
		try {
			// The stream stays open from here until close is called, so whoever holds this object
			// must call close.
			this.stream = new FileInputStream(file);
		}
		catch (FileNotFoundException e) {
			throw Throwables.propagate(e);
		}
	}

	@Override
	public void init(MediaPlayer player) {
		try {
			player.setDataSource(this.stream.getFD());
		}
		catch (IOException e) {
			throw Throwables.propagate(e);
		}
	}

	@Override
	public int init(SoundPool soundPool)
	{
		try {
			// Loads the whole file, from offset 0 to file.length(), at priority 1.
			return soundPool.load(this.stream.getFD(), 0L, file.length(), 1);
		}
		catch (IOException e) {
			throw Throwables.propagate(e);
		}
	}

	@Override
	public void close()
	{
		try
		{
			this.stream.close();
		}
		catch (IOException e) {
			throw Throwables.propagate(e);
		}
	}
}
