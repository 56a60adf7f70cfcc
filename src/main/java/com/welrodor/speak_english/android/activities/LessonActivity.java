/*
 * Shows one lesson of a package at a time and handles lesson playback, microphone recording and
 * replay of the learner's recording through a finite-state machine over LessonStates. Button
 * listeners and the MediaPlayer completion listener only request state switches; the Actions
 * registered in createTransitions do the actual playing, recording and button toggling when a
 * state is left or entered. switchLesson clamps the requested index and checks access (ad support,
 * preview range or purchase) and whether the lesson is stored locally. If a check fails, it starts
 * a purchase or download screen whose answer returns through onActivityResult. The MediaPlayer
 * exists only between onResume and onPause, so every state that plays audio depends on the
 * activity being resumed.
 */
package com.welrodor.speak_english.android.activities;

import static com.welrodor.speak_english.android.activities.lesson.LessonStates.*;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrodor.speak_english.android.BaseActivity;
import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.activities.lesson.LessonStates;
import com.welrodor.speak_english.android.fsm.Action;
import com.welrodor.speak_english.android.fsm.FSM;
import com.welrodor.speak_english.android.fsm.State;
import com.welrodor.speak_english.android.fsm.Transitions;
import com.welrodor.speak_english.android.service.ConfigService;
import com.welrodor.speak_english.android.service.ConfigService.PackageDownloadState;
import com.welrodor.speak_english.android.service.definitions.DefinitionsRepository;
import com.welrodor.speak_english.android.service.definitions.json.LessonDefinition;
import com.welrodor.speak_english.android.service.definitions.json.PackageDefinition;
import com.welrodor.speak_english.android.service.definitions.json.PackageIdentifier;
import com.welrodor.speak_english.android.service.resources.Playable;
import com.welrodor.speak_english.android.service.resources.PlayableFile;
import com.welrodor.speak_english.android.service.resources.ResourcesManager;
import com.welrodor.speak_english.android.util.ActivityUtils;
import com.welrodor.speak_english.android.util.PackageDownloadStateUtils;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.common.base.Throwables;
import com.google.inject.Inject;

import java.io.File;
import java.io.IOException;

import roboguice.inject.InjectView;

public class LessonActivity extends RoboBaseActivity {
	
	@InjectView(R.id.package_progress)
	TextView packageProgress;
	
	@InjectView(R.id.lesson_text)
	TextView lessonText;

	@InjectView(R.id.lesson_image)
	ImageView lessonImage;
	
	@InjectView(R.id.prev)
	View buttonPrev;
	
	@InjectView(R.id.play)
	View buttonPlay;
	
	@InjectView(R.id.next)
	View buttonNext;
	
	@InjectView(R.id.overview)
	View buttonOverview;
	
	@InjectView(R.id.record)
	ImageView buttonRecord;
	
	@InjectView(R.id.play_recording)
	View buttonPlayRecording;
	
	@InjectView(R.id.ad_view)
	AdView adView;
	
	/**
	 * Keys shared by the saved instance state, the incoming extras and the intents sent to the
	 * purchase and download screens.
	 */
	public static final String EXTRA_PACKAGE = "package";
	public static final String EXTRA_AD_SUPPORTED = "ad_supported";
	public static final String EXTRA_LESSON = "lesson";
	
	private static final int RC_PURCHASE = 1;
	private static final int RC_DOWNLOAD = 2;
	
	/**
	 * Result code returned when the user leaves by back or the overview button, with the current
	 * lesson index in the data.
	 */
	public static final int RESULT_BACK = RESULT_FIRST_USER + 1;
	
	/**
	 * Asset paths of the cue sounds played before and after a recording.
	 */
	private final static String REC_START = "afx/rec_start.mp3";
	private final static String REC_END = "afx/rec_end.mp3";
	
	/**
	 * Index counted across all topics in package order, as resolved by findLessonDefinition.
	 */
	private int lesson;
	
	private PackageDefinition packageDefinition;
	
	@Inject
	private DefinitionsRepository definitionsRepository;
	
	@Inject
	private ResourcesManager resourcesManager;
	
	@Inject
	private ConfigService configService;
	
	private FSM fsm;
	
	private MediaPlayer mediaPlayer;
	private MediaRecorder mediaRecorder;
	
	/**
	 * Source currently bound to the player; setPlayable closes it when it is replaced.
	 */
	private Playable playable;
	
	private boolean adSupported;
	/**
	 * Ensures the ad request is made at most once per activity instance.
	 */
	private boolean adLoaded;
	
	@Override
	protected String getScreenName() {
		return "lesson";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lesson);

		// Makes the hardware volume keys act on the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// The machine must exist before switchLesson runs, because switchLesson begins by
		// switching to idle.
		fsm = new FSM(createTransitions(), LessonStates.idle);
		
		buttonPlay.setOnClickListener(onPlay);
		buttonPrev.setOnClickListener(onPrev);
		buttonNext.setOnClickListener(onNext);
		buttonRecord.setOnClickListener(onRecord);
		buttonPlayRecording.setOnClickListener(onPlayRecording);
		buttonOverview.setOnClickListener(onOverview);
		
		// Package, ad flag and lesson are read with the same keys onSaveInstanceState writes, so a
		// recreated activity comes back at the saved lesson.
		String packageId = ActivityUtils.getString(this, savedInstanceState, EXTRA_PACKAGE, null);
		
		packageDefinition = definitionsRepository.packageDefinition(packageId);
		
		adSupported = ActivityUtils.getBoolean(this, savedInstanceState, EXTRA_AD_SUPPORTED, false);
		
		switchLesson(ActivityUtils.getInt(this, savedInstanceState, EXTRA_LESSON , 0));

		speakerVolume = configService.speakerVolume();
		recordingVolume = configService.recordingVolume();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// A new player is needed on every resume because onPause releases the previous one.
		mediaPlayer = new MediaPlayer();

		mediaPlayer.setOnCompletionListener(completionListener);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Going to idle first runs the leave action of the current state, stopping playback or
		// recording, while the player and recorder are still usable.
		switchState(idle);
		
		mediaPlayer.release();
		// Closes the current source; the released player no longer uses it.
		setPlayable(null);
	}
	
	private final OnClickListener onPlay = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switchState(play);
		}
	};
	
	private final OnClickListener onNext = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Next is hidden on the last lesson, and switchLesson also clamps the index to the
			// valid range.
			switchLesson(lesson + 1);
			switchState(play);
		}
	};
	
	private final OnClickListener onPrev = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switchLesson(lesson - 1);
			switchState(play);
		}
	};
	
	private final OnClickListener onRecord = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Toggles recording: during a recording it moves to post_rec, which plays the end cue;
			// otherwise it enters pre_rec, which plays the start cue and prepares the recorder.
			if (fsm.state() == LessonStates.record) {
				switchState(post_rec);
			} else {
				switchState(pre_rec);
			}
		}
	};
	
	private final OnClickListener onPlayRecording = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Toggles replay: pressing during replay stops it by returning to idle.
			if (fsm.state() == LessonStates.play_rec) {
				switchState(idle);
			} else {
				switchState(play_rec);
			}
		}
	};
	
	private final OnClickListener onOverview = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	
	private int lessonLength;
	private int recordingVersion;
	
	/**
	 * Milliseconds added to the lesson duration so the learner has time to repeat the lesson
	 * before an automatic stop.
	 */
	private final static long AUTO_RECORDING_EXTRA_TIME = 1000;
	
	private final  OnCompletionListener completionListener = new OnCompletionListener() {
		
		@Override
		public void onCompletion(MediaPlayer p) {
			// When the start cue ends, recording always begins. The branches differ only in
			// whether an automatic stop is scheduled.
			if (fsm.state() == pre_rec) {
				// An automatic stop needs a known duration, no existing recording (replay button
				// hidden) and auto recording enabled. Example: a 3200 ms lesson schedules the stop
				// after 4200 ms.
				if (lessonLength > 0 && buttonPlayRecording.getVisibility() == View.INVISIBLE && configService.autoRecording()) {
					switchState(record);
					
					handler.postDelayed(new AutoStopRecording(recordingVersion), lessonLength + AUTO_RECORDING_EXTRA_TIME);
				} else {
					switchState(record);
				}
			} else if (fsm.state() == play && buttonPlayRecording.getVisibility() == View.INVISIBLE && configService.autoRecording()) {
				switchState(pre_rec);
			} else {
				// The end of replay, of the end cue or of any other sound returns to idle.
				switchState(idle);
			}
		}
	};
	
	private float speakerVolume;
	private float recordingVolume;
	
	private final Action playLesson = new Action() {
		
		@Override
		public void execute(State from, State to) {
			// The duration in milliseconds is read from the prepared player. It stays -1 (set by
			// switchLesson) until the lesson has been played, which blocks automatic stops until
			// then.
			play(resourcesManager.loadAudioFile(packageDefinition, findLessonDefinition(lesson)), speakerVolume);
			lessonLength = mediaPlayer.getDuration();
			buttonPlay.setVisibility(View.INVISIBLE);
		}
	};
	
	private final Action playRecording = new Action() {
		@Override
		public void execute(State from, State to) {
			// Same file path that preRecording gives the recorder as output.
			play(new PlayableFile(new File(getFilesDir(), "recording")), recordingVolume);
		}
	};
	
	private final Action stopPlayback = new Action() {
	
		@Override
		public void execute(State from, State to) {
			// Leave actions also run after playback has ended on its own, so stop is called only
			// while the player is still playing.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			
			buttonPlay.setVisibility(View.VISIBLE);
		}
	};
	
	private final Action preRecording = new Action() {
	
		@Override
		public void execute(State from, State to) {
			play(resourcesManager.loadAssetAudioFile(REC_START), speakerVolume);
			
			// The recorder is configured in the order Android requires: audio source, output
			// format, encoder, encoding parameters and output file, then prepare. It records AAC
			// in 3GPP at 44.1 kHz and 26624 bit/s.
			mediaRecorder = new MediaRecorder();
			mediaRecorder.reset();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setAudioSamplingRate(44100);
			mediaRecorder.setAudioEncodingBitRate(26624);
			mediaRecorder.setOutputFile(new File(getFilesDir(), "recording").getAbsolutePath());
			
			try {
				mediaRecorder.prepare();
			} catch (IOException e) {
				// A failed prepare is rethrown unchecked and aborts the transition.
				throw Throwables.propagate(e);
			}
		}
	};
	
	private final Action postRecording = new Action() {
	
		@Override
		public void execute(State from, State to) {
			play(resourcesManager.loadAssetAudioFile(REC_END), speakerVolume);
		}
	};
	
	private final Action leavePreRecording = new Action() {
		
		@Override
		public void execute(State from, State to) {
			// The prepared recorder is kept only when moving on to record, which starts it. Any
			// other exit releases it through stopMediaRecorder, which catches the exception thrown
			// by stopping a recorder that was never started.
			if (to != record) {
				stopMediaRecorder();
			}
		}
	};
	
	private final Action startRecording = new Action() {
	
		@Override
		public void execute(State from, State to) {
			// Each start gets a new version, so an AutoStopRecording scheduled for an earlier
			// recording finds a different number and does nothing.
			recordingVersion++;
			mediaRecorder.start();
			
			buttonRecord.setImageResource(R.drawable.activity_lesson_recordactive);
			// A visible replay button marks that a recording exists; this also turns off auto
			// recording in the completion listener.
			buttonPlayRecording.setVisibility(View.VISIBLE);
		}
	};
	
	private final Action stopRecording = new Action() {
	
		@Override
		public void execute(State from, State to) {
			// If stopping produced no usable data, the button is hidden so no empty recording is
			// offered for replay.
			if (!stopMediaRecorder()) {
				buttonPlayRecording.setVisibility(View.INVISIBLE);
			}
			
			buttonRecord.setImageResource(R.drawable.activity_lesson_record);
		}
	};
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putString(EXTRA_PACKAGE, packageDefinition.packageId);
		outState.putInt(EXTRA_LESSON, lesson);
		outState.putBoolean(EXTRA_AD_SUPPORTED, adSupported);
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_BACK, createResultData());
		
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Purchase and download screens answer alike. OK switches to the returned lesson, or the
		// current one if none is returned. CANCELED closes this screen too. RESULT_FIRST_USER
		// turns on ad-supported mode before switching. Any other combination goes to super and
		// finishes.
		switch (requestCode) {
			case RC_PURCHASE:
			case RC_DOWNLOAD:
				switch (resultCode) {
					case RESULT_OK:
						switchLesson(data.getIntExtra(EXTRA_LESSON, lesson));
						return;
	
					case RESULT_CANCELED:
						setResult(RESULT_CANCELED, createResultData());
						finish();
						return;
	
					case RESULT_FIRST_USER:
						adSupported = true;
						switchLesson(data.getIntExtra(EXTRA_LESSON, lesson));
						return;
				}
				break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		
		finish();
	}
	
	/**
	 * Returns true only when the lesson is shown immediately. The index is clamped first: with 10
	 * lessons, 12 becomes 9 and -1 becomes 0.
	 */
	private boolean switchLesson(final int lesson) {
		switchState(idle);
		
		// Reset so no automatic stop is scheduled until the new lesson's audio has been played.
		lessonLength = -1;
		
		boolean ok = false;
		
		int lesson2 = Math.min(Math.max(lesson, 0), packageDefinition.numLessons - 1);
		
		LessonDefinition lessonDefinition = null;
		
		// A lesson is open if ads are accepted, if it lies in the free preview range, or if the
		// package or the "_all" bundle has been bought.
		if (adSupported || isPreviewLesson(lesson2) || purchased(packageDefinition.packageId)) {
			lessonDefinition = findLessonDefinition(lesson2);
			if (lessonPresent(lessonDefinition)) {
				ok = true;
			} else {
				// Holds the resource manager's download lock while reading and updating the
				// download state, so the check and the update do not interleave with other holders
				// of the lock.
				synchronized (resourcesManager.downloadLock()) {
					PackageIdentifier pi = new PackageIdentifier(packageDefinition);
					
					PackageDownloadState packageDownloadState = configService.packageDownloadState(pi);
					// A download already in progress keeps its state; only an idle package is
					// marked as requested.
					if (!PackageDownloadStateUtils.inProgress(packageDownloadState)) {
						configService.setPackageDownloadState(pi, PackageDownloadState.download_requested);
					}
					
					Intent intent = new Intent(this, GetPackageActivity.class);
					intent.putExtra(EXTRA_PACKAGE, packageDefinition.packageId);
					intent.putExtra(EXTRA_LESSON, lesson2);
					intent.putExtra(EXTRA_AD_SUPPORTED, adSupported);
					
					startActivityForResult(intent, RC_DOWNLOAD);
				}
			}
		} else {
			Intent intent = new Intent(this, PurchaseActivity.class);
			intent.putExtra(PurchaseActivity.EXTRA_PACKAGE, packageDefinition.packageId);
			intent.putExtra(EXTRA_LESSON, lesson2);
			startActivityForResult(intent, RC_PURCHASE);
		}
		
		if (ok) {
			if (adSupported && !adLoaded) {
				adView.loadAd(new AdRequest());
				adLoaded = true;
			}
			
			this.lesson = lesson2;
			
			// Shown one-based, e.g. index 2 of 10 lessons is displayed as "3 / 10".
			packageProgress.setText(String.format("%s / %s", lesson2 + 1, packageDefinition.numLessons));
			lessonText.setText(lessonDefinition.title);
			lessonImage.setImageBitmap(resourcesManager.loadImageFile(packageDefinition, lessonDefinition));
			
			buttonNext.setVisibility(lesson2 + 1 < packageDefinition.numLessons ? View.VISIBLE : View.INVISIBLE);			
			buttonPrev.setVisibility(lesson2 > 0 ? View.VISIBLE : View.INVISIBLE);
			
			// Any recording belongs to the previous lesson; hiding the button also allows auto
			// recording again.
			buttonPlayRecording.setVisibility(View.INVISIBLE);
		}
		
		return ok;
	}

	private boolean purchased(String packageId) {
		// A purchase under "_all" unlocks every package.
		return configService.packagePurchased("_all") || configService.packagePurchased(packageId);
	}
	
	private Intent createResultData() {
		Intent data = new Intent();
		data.putExtra(EXTRA_LESSON, lesson);
		
		return data;
	}
	
	private boolean isPreviewLesson(int lesson) {
		// The preview lessons are the first numPreviewLessons indices of the package.
		return lesson < packageDefinition.numPreviewLessons;
	}
	
	private boolean lessonPresent(LessonDefinition lessonDefinition) {
		return resourcesManager.lessonPresent(packageDefinition, lessonDefinition);
	}
	
	/**
	 * Walks the topics in order and subtracts each topic's size. With topics of 3 and 4 lessons,
	 * index 5 becomes 2 in the second topic. A negative index or one past the total gives null.
	 */
	private LessonDefinition findLessonDefinition(int index) {
		if (index >= 0) {
			for (String topic : packageDefinition.topics) {
				LessonDefinition[] lessons = packageDefinition.topicLessons.get(topic);
				
				if (index < lessons.length) {
					return lessons[index];
				} else {
					index -= lessons.length;
				}
			}
		}
		
		return null;
	}

	private void setPlayable(Playable playable) {
		if (this.playable != null) {
			this.playable.close();
		}
		
		this.playable = playable;
	}
	
	/**
	 * The player is reset before the new source is bound because it may still hold the previous
	 * one. prepare runs synchronously, and the volume is applied to both channels.
	 */
	private void play(Playable playable, float volume) {
		mediaPlayer.reset();
		
		setPlayable(playable);
		
		playable.init(mediaPlayer);
		
		try {
			mediaPlayer.prepare();
		} catch (IOException e) {
			throw Throwables.propagate(e);
		}
		
		mediaPlayer.setVolume(volume, volume);
		mediaPlayer.start();
	}
	
	/**
	 * Always releases the recorder and clears the field. Returns false when stop threw, i.e. no
	 * usable recording was written.
	 */
	private boolean stopMediaRecorder() {
		boolean dataAvailable = true;
		
		try {
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			// this happens if the recording has been canceled due to a too short recording time
			dataAvailable = false;
		}
		
		mediaRecorder.release();
		mediaRecorder = null;
		
		return dataAvailable;
	}
	
	/**
	 * Entries with a null destination run when their state is left for any state; entries with a
	 * null source run when their state is entered. pre_rec stops the cue sound before it handles
	 * the recorder.
	 */
	private Transitions createTransitions() {
		Transitions t = new Transitions();
		
		// leave entry
		t.transition(play, null).add(stopPlayback);
		t.transition(play_rec, null).add(stopPlayback);
		t.transition(pre_rec, null)
			.add(stopPlayback)
			.add(leavePreRecording);
		
		t.transition(post_rec, null).add(stopPlayback);
		t.transition(record, null).add(stopRecording);
		
		// enter entry
		t.transition(null, play).add(playLesson);
		t.transition(null, play_rec).add(playRecording);

		t.transition(null, record).add(startRecording);
		t.transition(null, pre_rec).add(preRecording);
		t.transition(null, post_rec).add(postRecording);
		
		return t;
	}
	
	private void switchState(State state) {
		fsm.switchState(state);
	}
	
	/**
	 * Created while the activity is constructed, so delayed auto-stop tasks run on that same
	 * thread.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Stops the recording if it is still the given recording version.
	 */
	private class AutoStopRecording implements Runnable {
		
		final int version;
		
		AutoStopRecording(int version) {
			this.version = version;
		}
		
		@Override
		public void run() {
			// Does nothing once the activity is closing, and only stops the recording this task
			// was scheduled for.
			if (!isFinishing()) {
				if (version == recordingVersion && fsm.state() == record) {
					switchState(post_rec);
				}
			}
		}
	};
}
