package com.welrodor.speak_english.android.components.package_lessons.detail;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import com.welrodor.speak_english.android.core.Navigator;
import com.welrodor.speak_english.android.service.AppPreferences;
import com.welrodor.speak_english.android.service.audio.AudioPlayer;
import com.welrodor.speak_english.android.service.audio.AudioRecorder;
import com.welrodor.speak_english.android.service.content.model.Lesson;
import com.welrodor.speak_english.android.service.content.model.PackageDefinition;
import com.welrodor.speak_english.android.service.permission.PermissionRequester;
import com.welrodor.speak_english.android.service.content2.ContentStore;
import com.welrodor.speak_english.android.service.content2.FileAudioSource;
import com.welrodor.speak_english.android.transition.StateHolder;
import com.welrodor.speak_english.android.transition.State;
import com.welrodor.speak_english.android.transition.TransitionListener;
import com.welrodor.speak_english.android.transition.TransitionRegistry;
import com.welrodor.speak_english.android.util.AnalyticsEvents;
import com.welrodor.speak_english.android.util.CrashLogger;
import com.welrodor.speak_english.android.util.LessonIndex;

import org.apache.commons.lang3.time.StopWatch;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Drives the lesson detail screen. Audio and recording are started and stopped by listeners on
 * state transitions, and player completion moves the state forward. The view may be null before
 * attachView and after release, so most view calls are guarded.
 */
public class LessonDetailPresenter {
  // Data
  private PackageDefinition lessonPackage; // Lesson package being viewed
  /**
   * Zero-based; the view shows lessonIndex + 1.
   */
  private int lessonIndex;  // Index of current lesson within lesson package
  private Lesson unit;     // Current lesson, derived from lesson package

  private final Navigator navigator;               // Activity navigator
  private final PermissionRequester permissions;   // Permission helper

  // Services
  private final AudioPlayer player;        // Audio player service
  private final AudioRecorder recorder;    // Audio recorder service
  private final ContentStore resources;    // Resource factory

  // Configuration from settings
  private final boolean canRecord;       // Whether automatic recording is enabled and permitted
  private final float playbackVolume;    // Master volume for playback and FX
  private final float recordVolume;      // Volume for playing back recordings

  private final File filesDir;           // Working directory to store temporary files
  private LessonDetailView view;         // Interface to UI layer

  // State
  private boolean ready;                 // Set to true when ready to show view
  private boolean readyNotified;         // Tracks if ready state has been signaled to view

  // Timing stopwatches for analytics
  private StopWatch listenTimer;
  private StopWatch practiceTimer;
  private StopWatch recordingTimer;

  // Asynchronous task manager
  private Handler handler = new Handler();

  /**
   * Weak, so the presenter does not keep the listener alive; hasListener checks both the reference
   * and its target.
   */
  private WeakReference<RecordingListener> listenerRef;

  // Helper class that tracks state transitions
  private final StateHolder stateMachine;

  // Number of listen requests
  private long retryCount = 0L;

  // Number of recordings made
  private long recordCount = 0L;

  // Track current recording sequence number
  private int sequence;

  // Track audio duration for automatic recording advancement
  private int duration;

  // Listens to listening mode event
  private final TransitionListener listenListener = new TransitionListener() {
    @Override
    public void onTransition(State before, State after) {
      startListenTimer();
      player.play(
          resources.audioSource(lessonPackage,
              LessonIndex.findLessonAt(lessonPackage, lessonIndex)),
          playbackVolume);

      // Read right after play starts and later used as the auto-recording limit. For example, a
      // 3000 ms clip stops recording 4000 ms after it begins.
      duration = player.getDuration();

      if (view != null) {
        view.setListenActive(false);
      }
    }
  };

  // Listens to practice mode event: plays back the recording
  private final TransitionListener practiceListener = new TransitionListener() {
    @Override
    public void onTransition(State before, State after) {
      startPracticeTimer();
      // Same file that recordStartListener prepares the recorder with.
      player.play(new FileAudioSource(new File(filesDir, "recording")), recordVolume);
    }
  };

  // Stops audio playback when leaving a playing state
  private final TransitionListener stopListener = new TransitionListener() {
    @Override
    public void onTransition(State before, State after) {
      player.stop();

      if (view != null) {
        view.setListenActive(true);
      }
    }
  };

  // Listens to transition to state when recording is started
  private final TransitionListener recordStartListener = new TransitionListener() {
    @Override
    public void onTransition(State before, State after) {
      if (view != null) {
        view.setRecordingActive(true);
        view.setRecordButtonEnabled(false);
      }

      player.play(resources.assetAudioSource("afx/rec_start.mp3"), playbackVolume);

      // Only prepared here. Recording starts when RECORDING is entered, which happens after the
      // start cue finishes playing.
      recorder.prepare(new File(filesDir, "recording"));
    }
  };

  // Listens to transition to state when recording is finished
  private final TransitionListener recordEndListener = new TransitionListener() {
    @Override
    public void onTransition(State before, State after) {
      player.play(resources.assetAudioSource("afx/rec_end.mp3"), playbackVolume);
    }
  };

  // Stops the recorder when the recording is abandoned before it started
  private final TransitionListener stopRecordingListener = new TransitionListener() {
    @Override
    public void onTransition(State before, State after) {
      // Leaving STARTING_RECORDING for any state other than RECORDING means the prepared recorder
      // never started, so it is stopped here.
      if (after != LessonDetailState.RECORDING) {
        finishRecordingTimer();
        recorder.stop();
      }
    }
  };

  // Starts recording once the start sound has finished
  private final TransitionListener enterRecordingListener = new TransitionListener() {
    @Override
    public void onTransition(State before, State after) {
      startRecordingTimer();
      // Bumping the sequence makes AdvanceTasks posted for earlier recordings do nothing, because
      // they compare their recording sequence to this value.
      sequence++;
      recorder.start();
    }
  };

  // Stops recording when leaving the recording state
  private final TransitionListener leaveRecordingListener = new TransitionListener() {
    @Override
    public void onTransition(State before, State after) {
      // If stop() returns false, the record button stays disabled. If it returns true, the
      // recording time is logged and the button is enabled again.
      if (!recorder.stop()) {
        if (view != null) {
          view.setRecordButtonEnabled(false);
        }
      } else {
        finishRecordingTimer();

        if (view != null) {
          view.setRecordButtonEnabled(true);
        }
      }

      if (view != null) {
        view.setRecordingActive(false);
      }
    }
  };

  // Handles completion of audio item to perform appropriate action depending on state machine state
  private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
    @Override
    public void onCompletion(MediaPlayer mp) {
      // Completions are ignored while no view is attached, including after release().
      if (view != null) {
        CrashLogger.log(this, "onCompletion");

        // The start cue has finished, so recording begins. Auto-stop is scheduled only when
        // canRecord is true; otherwise recording lasts until the next tap.
        if (stateMachine.getState() == LessonDetailState.STARTING_RECORDING) {
          changeState(LessonDetailState.RECORDING);

          if (canRecord) {
            handler.postDelayed(new AdvanceTask(sequence), duration + 1000L);
          }
        } else if (stateMachine.getState() == LessonDetailState.LISTENING && canRecord) {
          finishListenTimer();
          changeState(LessonDetailState.STARTING_RECORDING);
        } else {
          if (stateMachine.getState() == LessonDetailState.LISTENING) {
            finishListenTimer();
          } else if (stateMachine.getState() == LessonDetailState.PLAYING_RECORDING) {
            if (view != null) {
              view.setPracticeActive(false);
            }

            finishPracticeTimer();
          }

          changeState(LessonDetailState.IDLE);
        }
      }
    }
  };

  /**
   * Initializes presenter
   * @param navigator Activity navigator
   * @param permissions Permission requester
   * @param player Audio player service
   * @param recorder Audio recorder service
   * @param resources Resource factory
   * @param configuration App configuration
   * @param context Context proxy
   */
  public LessonDetailPresenter(Navigator navigator, PermissionRequester permissions,
                               AudioPlayer player, AudioRecorder recorder, ContentStore resources,
                               AppPreferences configuration, Context context) {
    this.navigator = navigator;
    this.permissions = permissions;
    this.player = player;
    this.recorder = recorder;
    this.resources = resources;
    // Fixed at construction, so granting the permission later does not enable auto-recording for
    // this presenter. isRecordingSupported checks live instead.
    this.canRecord = configuration.isAutoRecording() && permissions.hasPermission(PermissionRequester.Permission.Recording);
    this.playbackVolume = configuration.getSpeakerVolume();
    this.recordVolume = configuration.getRecordingVolume();
    this.filesDir = context.getFilesDir();

    this.ready = false;
    this.readyNotified = false;

    this.stateMachine = new StateHolder(buildStateMachine(), LessonDetailState.IDLE);
  }

  /**
   * Sets current state of state machine
   * @param state New state
   */
  private void changeState(State state) {
    stateMachine.setState(state);
  }

  /**
   * Analytics failures are swallowed so they never interrupt audio. Starting again replaces any
   * running timer.
   */
  private void startListenTimer() {
    try {
      listenTimer = new StopWatch();
      listenTimer.start();
    } catch (Exception ex) {
      // Ignored
    }
  }

  /**
   * Needs view, lessonPackage and unit to be non-null; otherwise the exception is swallowed and
   * nothing is logged. The timer is cleared after logging, so a repeated call does nothing.
   */
  private void finishListenTimer() {
    try {
      if (listenTimer != null && listenTimer.isStarted()) {
        listenTimer.stop();
        AnalyticsEvents.logPlaybackLesson(view.getTrackingContext(), lessonPackage.category, lessonPackage.packageId, lessonPackage.title, unit.title, listenTimer.getTime());
        listenTimer = null;
      }
    } catch (Exception e) {
      // Ignored
    }
  }

  private void startPracticeTimer() {
    try {
      practiceTimer = new StopWatch();
      practiceTimer.start();
    } catch (Exception ex) {
      // Ignored
    }
  }

  private void finishPracticeTimer() {
    try {
      if (practiceTimer != null && practiceTimer.isStarted()) {
        practiceTimer.stop();
        AnalyticsEvents.logPlaybackRecording(view.getTrackingContext(), lessonPackage.category, lessonPackage.packageId, lessonPackage.title, unit.title, practiceTimer.getTime());
        practiceTimer = null;
      }
    } catch (Exception ex) {
      // Ignored
    }
  }

  private void startRecordingTimer() {
    try {
      recordingTimer = new StopWatch();
      recordingTimer.start();
    } catch (Exception ex) {
      // Ignored
    }
  }

  private void finishRecordingTimer() {
    try {
      if (recordingTimer != null && recordingTimer.isStarted()) {
        recordingTimer.stop();
        AnalyticsEvents.logRecordLesson(view.getTrackingContext(), lessonPackage.category, lessonPackage.packageId, lessonPackage.title, unit.title, recordingTimer.getTime(), canRecord);
        recordingTimer = null;
      }
    } catch (Exception ex) {
      // Ignored
    }
  }

  private boolean hasListener() {
    return listenerRef != null && listenerRef.get() != null;

  }

  /**
   * Callback raised when permission is denied by user
   */
  private void onPermissionDenied() {
    navigator.openDashboard();
  }

  /**
   * Updates view
   */
  private void updateView() {
    // One-based position. For example, lessonIndex 0 of 5 shows 1/5 and enables Next because 1 <
    // 5.
    view.setLessonPosition(lessonIndex + 1, lessonPackage.numLessons);
    view.setTitle(unit.title);
    view.showImage(resources.loadIllustration(lessonPackage, unit));

    view.setNextEnabled(lessonIndex + 1 < lessonPackage.numLessons);
    view.setPreviousEnabled(lessonIndex > 0);
    // Always disabled on refresh; it is enabled only after a recorder stop that returns true.
    view.setRecordButtonEnabled(false);

    notifyReadyOnce();
  }

  /**
   * Content is shown only after both attachView and markReady, whichever comes last, and at most
   * once per presenter.
   */
  private void notifyReadyOnce() {
    if (view != null && ready && !readyNotified) {
      view.showContent();
      readyNotified = true;
    }
  }

  /**
   * Builds state machine for managing lesson detail state transitions
   * @return State machine
   */
  private TransitionRegistry buildStateMachine() {
    TransitionRegistry machine = new TransitionRegistry();

    // The first argument is the state being left and the second is the state entered; null matches
    // any state. Every state that plays audio stops the player on exit.
    machine.listenersFor(LessonDetailState.LISTENING, null).add(stopListener);
    machine.listenersFor(LessonDetailState.PLAYING_RECORDING, null).add(stopListener);
    machine.listenersFor(LessonDetailState.STARTING_RECORDING, null).add(stopListener).add(stopRecordingListener);
    machine.listenersFor(LessonDetailState.STOPPING_RECORDING, null).add(stopListener);

    machine.listenersFor(LessonDetailState.RECORDING, null).add(leaveRecordingListener);
    machine.listenersFor(null, LessonDetailState.LISTENING).add(listenListener);
    machine.listenersFor(null, LessonDetailState.PLAYING_RECORDING).add(practiceListener);
    machine.listenersFor(null, LessonDetailState.RECORDING).add(enterRecordingListener);
    machine.listenersFor(null, LessonDetailState.STARTING_RECORDING).add(recordStartListener);
    machine.listenersFor(null, LessonDetailState.STOPPING_RECORDING).add(recordEndListener);

    return machine;
  }

  /**
   * Releases all assets
   */
  public void release() {
    // Going to IDLE first lets the exit listeners stop playback before the player is released.
    // Clearing the view makes later completions and auto-stop tasks no-ops.
    changeState(LessonDetailState.IDLE);
    player.release();
    recorder.stop();
    listenTimer = null;
    practiceTimer = null;
    recordingTimer = null;
    view = null;
  }

  /**
   * Selects lesson at the specified lesson index
   * @param index Index of new lesson
   */
  public void selectLesson(int index) {
    // Returning to IDLE first stops any audio of the previous lesson. setPackage must have been
    // called, because the index is clamped against that package.
    changeState(LessonDetailState.IDLE);

    lessonIndex = LessonIndex.clampLessonIndex(index, lessonPackage);
    unit = LessonIndex.findLessonAt(lessonPackage, lessonIndex);

    if (view != null) {
      updateView();
    }
  }

  public void setListener(RecordingListener listener) {
    listenerRef = new WeakReference<>(listener);
  }

  /**
   * Attaches view and updates UI display
   * @param view Lesson detail view
   */
  public void attachView(LessonDetailView view) {
    this.view = view;
    // updateView reads unit, so selectLesson must already have run.
    player.createPlayer(completionListener);
    updateView();
  }

  /**
   * Sets current lesson package
   * @param lessonPackage Lesson package
   */
  public void setPackage(PackageDefinition lessonPackage) {
    this.lessonPackage = lessonPackage;
    // Resets the index but not unit; unit keeps the old lesson until selectLesson.
    this.lessonIndex = 0;
  }

  /**
   * Signals recording complete
   */
  public void onRecordingFinished() {
    if (hasListener()) {
      listenerRef.get().onRecordingDone();
    }
  }

  public void showProgress() {
    if (view != null) {
      view.setLoading(true);
    }
  }

  /**
   * Hides progress
   */
  public void hideProgress() {
    if (view != null) {
      view.setLoading(false);
    }
  }

  public void notifyRecordingCancelled() {
    if (hasListener()) {
      listenerRef.get().onRecordingCancel();
    }

  }

  /**
   * Starts listening to the current lesson
   */
  public void onRetryRequested() {
    changeState(LessonDetailState.LISTENING);
    retryCount++;
  }

  /**
   * Starts recording, or stops the recording in progress
   */
  public void onRecordTapped() {
    // Without the permission, a request is started and this tap is dropped. onGranted does
    // nothing, so the user has to tap again. Stop taps are counted too.
    if (checkRecordingPermission()) {
      recordCount++;

      if (stateMachine.getState() == LessonDetailState.RECORDING) {
        changeState(LessonDetailState.STOPPING_RECORDING);
      } else {
        changeState(LessonDetailState.STARTING_RECORDING);
      }
    }
  }

  /**
   * Toggles playback of the recording
   */
  public void togglePlayback() {
    if (stateMachine.getState() == LessonDetailState.PLAYING_RECORDING) {
      changeState(LessonDetailState.IDLE);

      if (view != null) {
        view.setPracticeActive(false);
      }
    } else {
      changeState(LessonDetailState.PLAYING_RECORDING);

      if (view != null) {
        view.setPracticeActive(true);
      }
    }
  }

  /**
   * Signals that presenter is ready
   */
  public void markReady() {
    if (!ready) {
      ready = true;
      notifyReadyOnce();
    }
  }

  /**
   * Gets the number of listen requests
   * @return Number of listen requests
   */
  public long getRetryCount() {
    return retryCount;
  }

  /**
   * Gets the total number of recordings
   * @return Number of recordings
   */
  public long getRecordCount() {
    return recordCount;
  }

  /**
   * Checks if recording is supported
   * @return True if supported, false otherwise
   */
  public boolean isRecordingSupported() {
    return permissions.hasPermission(PermissionRequester.Permission.Recording);
  }

  /**
   * Checks if user has permission to record audio
   * @return True if permission was already granted; false if a permission request was started and the user must confirm it
   */
  public boolean checkRecordingPermission() {
    // A denial sends the user to the dashboard.
    boolean granted = true;

    if (!permissions.hasPermission(PermissionRequester.Permission.Recording)) {
      permissions.request(PermissionRequester.Permission.Recording, new PermissionRequester.PermissionCallback() {
        @Override
        public void onGranted(PermissionRequester.Permission permission) {
          // do nothing
        }

        @Override
        public void onDenied(PermissionRequester.Permission permission) {
          onPermissionDenied();
        }
      });
      granted = false;
    }

    return granted;
  }

  public interface RecordingListener {
    void onRecordingDone();
    void onRecordingCancel();
  }

  /**
   * Automatically stops the recording once the expected duration has passed
   */
  private class AdvanceTask implements Runnable {
    /**
     * Auto-stop for one recording. It acts only if a view is attached, no newer recording has
     * started, and the state is still RECORDING.
     */
    final int recordingSequence;

    AdvanceTask(final int recordingSequence) {
      this.recordingSequence = recordingSequence;
    }

    @Override
    public void run() {
      if (view != null && recordingSequence == sequence && stateMachine.getState() == LessonDetailState.RECORDING) {
        changeState(LessonDetailState.STOPPING_RECORDING);
      }
    }
  }
}
