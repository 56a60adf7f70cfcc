/*
 * Resolves where app media lives and opens it. Button and category images come from the app
 * assets, and preview lessons' audio comes from bundled base-package assets. Other lessons' audio
 * comes from the full package extracted under the app's external files directory, and lesson
 * images try the assets first, then that extracted copy. The class also names the download
 * directory, download file and download URI, and hands out a shared lock. Each path is built by
 * formatting one of the pattern constants with package id, version and file name.
 */
package com.welrodor.speak_english.android.service.resources;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.welrodor.speak_english.android.service.definitions.json.LessonDefinition;
import com.welrodor.speak_english.android.service.definitions.json.PackageDefinition;
import com.welrodor.speak_english.android.service.definitions.json.PackageIdentifier;
import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ResourcesManager
{
	/**
	 * The Context is fetched through the provider on each call rather than held.
	 */
	@Inject
	private Provider<Context> contextProvider;

	/**
	 * Shared monitor handed out by downloadLock(); nothing in this class synchronizes on it.
	 */
	private final Object downloadLock = new Object();

	public Bitmap loadPackageButton(PackageDefinition packageDefinition)
	{
		try
		{
			// The stream is closed in finally even if decoding fails; an IOException such as a
			// missing asset is rethrown unchecked.
			final InputStream in = contextProvider.get().getAssets().open(String.format(PACKAGE_IMAGE_FILE_PATTERN, packageDefinition.packageId));
			try
			{
				return BitmapFactory.decodeStream(in);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			throw Throwables.propagate(e);
		}
	}

	public Bitmap loadCategoryImage(String categoryId)
	{
		try
		{
			final InputStream in = contextProvider.get().getAssets().open(String.format(CATEGORY_IMAGE_FILE_PATTERN, categoryId));
			try
			{
				return BitmapFactory.decodeStream(in);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			throw Throwables.propagate(e);
		}
	}

	public Playable loadAudioFile(PackageDefinition packageDefinition, LessonDefinition lessonDefinition)
	{
		// With numPreviewLessons 3, lessons with absoluteIndex 0 to 2 play from assets, and index
		// 3 onward plays from the extracted package.
		if (isPreview(packageDefinition, lessonDefinition))
		{
			return loadAssetAudioFile(String.format(BASE_PACKAGES_AUDIO_FILE_PATTERN, packageDefinition.packageId, lessonDefinition.trackName));
		}
		else
		{
			// The file is opened here, so a lesson whose audio is not on disk throws from the
			// PlayableFile constructor.
			return new PlayableFile(externalDir(String.format(FULL_PACKAGES_AUDIO_FILE_PATTERN, packageDefinition.packageId, packageDefinition.version, lessonDefinition.trackName)));
		}
	}

	public Playable loadAssetAudioFile(String assetName)
	{
		try
		{
			// The descriptor stays open inside the returned PlayableAsset until its close is
			// called.
			return new PlayableAsset(contextProvider.get().getAssets().openFd(assetName));
		}
		catch (IOException e)
		{
			throw Throwables.propagate(e);
		}
	}

	public Bitmap loadImageFile(PackageDefinition packageDefinition, LessonDefinition lessonDefinition)
	{
		try
		{
			final InputStream in = contextProvider.get().getAssets().open(String.format(BASE_PACKAGES_IMAGE_FILE_PATTERN, packageDefinition.packageId, lessonDefinition.imageName));
			try
			{
				return BitmapFactory.decodeStream(in);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			// Any IOException from opening or closing the asset falls back to the extracted copy;
			// decodeFile returns null rather than throwing when that file is missing or
			// undecodable.
			return BitmapFactory.decodeFile(externalDir(String.format(FULL_PACKAGES_IMAGE_FILE_PATTERN, packageDefinition.packageId, packageDefinition.version, lessonDefinition.imageName)).getAbsolutePath());
		}
	}

	// Preview lessons ship with the app; other lessons need the downloaded audio and an image from the assets or the download.
	public boolean lessonPresent(PackageDefinition packageDefinition, LessonDefinition lessonDefinition)
	{
		if (lessonDefinition.absoluteIndex < packageDefinition.numPreviewLessons)
		{
			return true;
		}

		final File audioFile = externalDir(String.format(FULL_PACKAGES_AUDIO_FILE_PATTERN, packageDefinition.packageId, packageDefinition.version, lessonDefinition.trackName));
		if (!audioFile.exists())
		{
			return false;
		}

		try
		{
			// The stream is opened only to prove the asset exists, then closed at once.
			final InputStream in = contextProvider.get().getAssets().open(String.format(BASE_PACKAGES_IMAGE_FILE_PATTERN, packageDefinition.packageId, lessonDefinition.imageName));
			in.close();
			return true;
		}
		catch (IOException e)
		{
			// Without the asset, the lesson counts as present only if the extracted image exists.
			return externalDir(String.format(FULL_PACKAGES_IMAGE_FILE_PATTERN, packageDefinition.packageId, packageDefinition.version, lessonDefinition.imageName)).exists();
		}
	}

	public File downloadFile(String id)
	{
		final File downloadDir = downloadDir();
		// The mkdirs result is ignored, because the isDirectory check covers both a fresh and an
		// existing directory.
		downloadDir.mkdirs();
		if (!downloadDir.isDirectory())
		{
			throw new RuntimeException("unable to create download directory");
		}

		// DOWNLOAD_NAME_PATTERN is a bare %s, so the file name is the id unchanged.
		return new File(downloadDir, String.format(DOWNLOAD_NAME_PATTERN, id));
	}

	public File downloadFile(PackageIdentifier packageIdentifier)
	{
		// Package id abc at version 2 gives the file name abc_2 in the download directory.
		return downloadFile(String.format("%s_%s", packageIdentifier.packageId, packageIdentifier.version));
	}

	public Uri packageDownloadUri(PackageDefinition packageDefinition)
	{
		return Uri.parse(String.format(PACKAGE_DOWNLOAD_URI_PATTERN, packageDefinition.packageId, packageDefinition.version));
	}

	public Object downloadLock()
	{
		return downloadLock;
	}

	public File fullPackageDir(PackageIdentifier identifier)
	{
		return externalDir(String.format(FULL_PACKAGES_PACKAGE_PATTERN, identifier.packageId, identifier.version));
	}

	public File downloadDir()
	{
		// Shares the externalDir base, so downloads sit beside the packages folder.
		return new File(contextProvider.get().getExternalFilesDir(null), DOWNLOAD_DIR_PART);
	}

	private boolean isPreview(PackageDefinition packageDefinition, LessonDefinition lessonDefinition)
	{
		return lessonDefinition.absoluteIndex < packageDefinition.numPreviewLessons;
	}

	private File externalDir(String relativePath)
	{
		return new File(contextProvider.get().getExternalFilesDir(null), relativePath);
	}

	private static final String CATEGORY_IMAGE_FILE_PATTERN = "gfx/categories/buttons/%s.png";
	private static final String PACKAGE_IMAGE_FILE_PATTERN = "gfx/packages/buttons/%s.png";
	/**
	 * Full-package paths join id and version with a dash: id abc, version 2 and track t.mp3 give
	 * packages/full_packages/abc-2/audio/t.mp3.
	 */
	private static final String FULL_PACKAGES_AUDIO_FILE_PATTERN = "packages/full_packages/%s-%s/audio/%s";
	private static final String FULL_PACKAGES_IMAGE_FILE_PATTERN = "packages/full_packages/%s-%s/illustrations/mdpi/%s";
	/**
	 * Base-package paths are asset names and carry no version.
	 */
	private static final String BASE_PACKAGES_AUDIO_FILE_PATTERN = "packages/base_packages/%s/audio/%s";
	private static final String BASE_PACKAGES_IMAGE_FILE_PATTERN = "packages/base_packages/%s/illustrations/mdpi/%s";
	private static final String PACKAGE_DOWNLOAD_URI_PATTERN = "https://content.lessonhost.example/packages/v2/%s-%s.zip";
	private static final String FULL_PACKAGES_PACKAGE_PATTERN = "packages/full_packages/%s-%s";
	private static final String DOWNLOAD_NAME_PATTERN = "%s";
	private static final String DOWNLOAD_DIR_PART = "downloads";
}
