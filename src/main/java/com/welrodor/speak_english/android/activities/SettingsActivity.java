/*
 * Reads each setting from AppPreferences into its control before attaching the listener, then
 * writes it back on change: the checkbox on every toggle, the seek bars only on release.
 */
package com.welrodor.speak_english.android.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrodor.speak_english.android.BaseActivity;
import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.service.AppPreferences;
import com.welrodor.speak_english.android.service.content2.ContentStore;

/**
 * Edits the lesson settings: automatic recording and the speaker and recording volumes. Each
 * change is stored at once; the lesson detail presenter reads them when it is built. Also shows
 * the folder that downloaded lessons go to.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Assigned by SettingsActivity_MembersInjector, which shares this package.
     */
    AppPreferences preferences;
    /**
     * Source of the downloads folder path shown at the bottom; filled by the injector, like
     * preferences.
     */
    ContentStore contentStore;

    /**
     * The volume seek bars run from 0 to this value; the stored volumes run from 0 to 1.
     */
    private static final int VOLUME_STEPS = 100;

    @Override
    protected String getScreenName() {
        return "settings";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Must run before the controls are set up, because they all read preferences.
        getAppComponent().injectSettingsActivity(this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.activity_settings_title);

        CheckBox autoRecording = (CheckBox) findViewById(R.id.auto_recording);
        autoRecording.setChecked(preferences.isAutoRecording());
        // The listener is attached after setChecked, so loading the stored value does not write it
        // back.
        autoRecording.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.setAutoRecording(isChecked);
            }
        });

        SeekBar speakerVolume = (SeekBar) findViewById(R.id.speaker_volume);
        speakerVolume.setMax(VOLUME_STEPS);
        // Scales the stored 0 to 1 value to the bar's 0 to 100 range: 0.756 times 100 is 75.6,
        // which rounds to 76.
        speakerVolume.setProgress(Math.round(preferences.getSpeakerVolume() * VOLUME_STEPS));
        speakerVolume.setOnSeekBarChangeListener(new VolumeListener() {
            @Override
            void store(float volume) {
                preferences.setSpeakerVolume(volume);
            }
        });

        SeekBar recordingVolume = (SeekBar) findViewById(R.id.recording_volume);
        recordingVolume.setMax(VOLUME_STEPS);
        // Same scaling as the speaker bar, applied to the recording volume.
        recordingVolume.setProgress(Math.round(preferences.getRecordingVolume() * VOLUME_STEPS));
        recordingVolume.setOnSeekBarChangeListener(new VolumeListener() {
            @Override
            void store(float volume) {
                preferences.setRecordingVolume(volume);
            }
        });

        TextView storage = (TextView) findViewById(R.id.storage_location);
        storage.setText(contentStore.downloadsDirectory().getAbsolutePath());
    }

    /**
     * Stores a volume once the user lets go of the seek bar, so dragging does not write on every
     * step.
     */
    private abstract static class VolumeListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Receives the bar's progress as a fraction from 0 to 1 of its max.
         */
        abstract void store(float volume);

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The float cast comes before the division, because integer division would give 0 for
            // every position below max. For example, 76 of 100 stores 0.76.
            store((float) seekBar.getProgress() / seekBar.getMax());
        }
    }
}
