/*
 * Exercises LessonActivity's playback and recording through Robolectric's ShadowMediaPlayer.
 * Before each test every source is given a 3000 ms duration. File descriptors are also reduced to
 * their first 32 bytes, so two data sources opened separately on the same content compare equal.
 * The create listener keeps the newest player's shadow in a field. Tests then advance the main
 * looper's clock by exact amounts and check which asset is playing and which record drawable is
 * shown.
 */
package com.welrodor.speak_english.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrodor.speak_english.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OlderLessonActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the create listener and replaced each time the screen creates a player, so it always
     * holds the latest one.
     */
    private ShadowMediaPlayer player;

    @Before
    public void media() {
        // every sound lasts three seconds; a source is told by its first bytes
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Without this transform, an asset the screen opened and the same asset opened in
        // assertPlaying would be different data sources. Comparing head bytes makes them equal.
        DataSource.setFileDescriptorTransform((fd, offset) -> head(fd, offset));
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player = shadow);
    }

    @Test
    public void lessonPlaysRecordsWithCuesAndPlaysTheRecordingBack() throws Exception {
        // Auto recording makes a recording follow the lesson clip without a tap on record.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("lesson.auto_recording", true).commit();
        LessonActivity lesson = start(0);
        assertEquals("1 / 4", text(lesson, R.id.package_progress));
        assertEquals("Hello!", text(lesson, R.id.lesson_text));
        ImageView record = lesson.findViewById(R.id.record);

        // listen; auto recording then plays the start cue, records and stops a second after the
        // lesson's length with the end cue
        lesson.findViewById(R.id.play).performClick();
        assertPlaying("packages/base_packages/firststeps/audio/lesson01.mp3");
        // The lesson clip ends after its 3000 ms, and the start cue begins. After the cue's 3000
        // ms, recording is active.
        advance(3000);
        assertPlaying("afx/rec_start.mp3");
        advance(3000);
        assertEquals(R.drawable.activity_lesson_recordactive, shadowOf(record.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.play_recording).getVisibility());
        // Recording lasts the clip's 3000 ms plus one second, so 4000 ms. At 3999 it is still
        // active, and the last millisecond ends it, which pins the boundary exactly.
        advance(3999);
        assertEquals(R.drawable.activity_lesson_recordactive, shadowOf(record.getDrawable()).getCreatedFromResId());
        advance(1);
        assertEquals(R.drawable.activity_lesson_record, shadowOf(record.getDrawable()).getCreatedFromResId());
        assertPlaying("afx/rec_end.mp3");
        advance(3000);
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player.getState());

        // the recorder writes no file here, so the test puts the recording in place
        File recording = new File(lesson.getFilesDir(), "recording");
        Files.write(recording.toPath(), "my recording".getBytes());
        lesson.findViewById(R.id.play_recording).performClick();
        // A data source built from a new descriptor on the same file matches through the head
        // bytes.
        assertEquals(DataSource.toDataSource(new FileInputStream(recording).getFD()), player.getDataSource());

        // once recorded, the record button both starts and stops a recording
        record.performClick();
        // The tap first plays the 3000 ms start cue. Only then does the record drawable turn
        // active.
        advance(3000);
        assertEquals(R.drawable.activity_lesson_recordactive, shadowOf(record.getDrawable()).getCreatedFromResId());
        advance(5000);
        // A tap during recording stops it at once and plays the end cue, before any timed end.
        record.performClick();
        assertEquals(R.drawable.activity_lesson_record, shadowOf(record.getDrawable()).getCreatedFromResId());
        assertPlaying("afx/rec_end.mp3");

        lesson.findViewById(R.id.next).performClick();
        assertEquals("2 / 4", text(lesson, R.id.package_progress));
        assertPlaying("packages/base_packages/firststeps/audio/lesson02.mp3");
        // Moving to another lesson hides play_recording until that lesson has a recording.
        assertEquals(View.INVISIBLE, lesson.findViewById(R.id.play_recording).getVisibility());
        lesson.findViewById(R.id.prev).performClick();
        assertEquals("Hello!", text(lesson, R.id.lesson_text));

        lesson.findViewById(R.id.overview).performClick();
        assertTrue(lesson.isFinishing());
        assertEquals(LessonActivity.RESULT_BACK, shadowOf(lesson).getResultCode());
        // The result carries the current lesson index, 0 after going back from lesson 2, so the
        // caller can mark that row.
        assertEquals(0, shadowOf(lesson).getResultIntent().getIntExtra("lesson", -1));
    }

    @Test
    public void lockedLessonAsksForAPurchaseAndAMissingOneForItsDownload() {
        // Lesson index 2 of the unbought package is locked, so the screen opens the purchase
        // screen instead of playing.
        LessonActivity lesson = start(2);
        Intent purchase = shadowOf(lesson).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals(2, purchase.getIntExtra("lesson", -1));

        // taking the lesson with ads unlocks it, but its files are not here yet
        shadowOf(lesson).receiveResult(purchase, PurchaseActivity.RESULT_AD_SUPPORTED, purchase);
        Intent download = shadowOf(lesson).getNextStartedActivity();
        assertEquals(GetPackageActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("firststeps", download.getStringExtra("package"));
        assertTrue(download.getBooleanExtra("ad_supported", false));
        // "download_requested" is stored before the download screen has run at all.
        assertEquals("download_requested",
                app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("package_download_state_firststeps_1", null));
    }

    private LessonActivity start(int lesson) {
        return Robolectric.buildActivity(LessonActivity.class, new Intent(app, LessonActivity.class)
                .putExtra("package", "firststeps").putExtra("lesson", lesson)).setup().get();
    }

    private void assertPlaying(String asset) throws IOException {
        assertTrue(player.isReallyPlaying());
        // openFd gives the asset's offset and length within the APK's file. The expected source
        // uses all three to match how the screen opened it.
        AssetFileDescriptor file = app.getAssets().openFd(asset);
        assertEquals(DataSource.toDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength()),
                player.getDataSource());
    }

    private static String text(LessonActivity lesson, int id) {
        return ((TextView) lesson.findViewById(id)).getText().toString();
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reads up to 32 bytes at the given offset through a positional channel read, so the
     * descriptor's own position is left alone. A shorter file leaves trailing zeros in the buffer.
     * The IOException is rethrown unchecked because the transform lambda cannot throw checked
     * exceptions.
     */
    private static String head(FileDescriptor fd, long offset) {
        try {
            ByteBuffer buffer = ByteBuffer.allocate(32);
            new FileInputStream(fd).getChannel().read(buffer, offset);
            return Arrays.toString(buffer.array());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
