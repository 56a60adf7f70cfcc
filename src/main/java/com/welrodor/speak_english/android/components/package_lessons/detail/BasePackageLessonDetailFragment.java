/*
 * Android fragment for one lesson. It inflates the detail layout and forwards every tap to the
 * injected LessonDetailPresenter, which calls back through the LessonDetailView methods to set the
 * text, image, button visibility and record state. The presenter arrives by injection in
 * onActivityCreated, is attached in onResume and released in onPause, and the click handlers rely
 * on that injection having succeeded. The record button switches between its normal and active
 * images with a scale animation, and the active image keeps pulsing until the next switch.
 */
package com.welrodor.speak_english.android.components.package_lessons.detail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrodor.speak_english.android.BaseActivity;
import com.welrodor.speak_english.android.CachedFragment;
import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.core.di.module.CachedProvider;
import com.welrodor.speak_english.android.components.dashboard.DashboardActivity;
import com.welrodor.speak_english.android.service.permission.PermissionRequester;
import com.welrodor.speak_english.android.util.AnalyticsContext;
import com.github.beltavex.FABProgressCircle;
import com.google.firebase.crash.FirebaseCrash;

public abstract class BasePackageLessonDetailFragment extends CachedFragment<LessonDetailPresenter> implements LessonDetailView {

    /**
     * Package-private so the members injector can assign it; null until onActivityCreated injects
     * it.
     */
    PermissionRequester permissionRequester;
    LessonDetailPresenter presenter;

    @BindView(R.id.play_recording_progress) FABProgressCircle playRecordingProgress;
    @BindView(R.id.play) View buttonPlay;
    @BindView(R.id.prev) View buttonPrev;
    @BindView(R.id.next) View buttonNext;
    @BindView(R.id.record_normal) ImageView buttonRecordNormal;
    @BindView(R.id.record_active) ImageView buttonRecordActive;
    @BindView(R.id.play_recording) ImageView buttonPlayRecording;
    @BindView(R.id.package_progress) TextView packageProgress;
    @BindView(R.id.lesson_text) TextView lessonText;
    @BindView(R.id.lesson_image) ImageView lessonImage;
    /**
     * Looked up as optional, so it can be null when the layout has no ad slot.
     */
    @BindView(R.id.ad_view) View adView;
    /**
     * The record button's endless pulse, cancelled at the next toggle.
     */
    private AnimatorSet recordPulse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lesson_detail, container, false);
        ButterKnife.bind(this, view);

        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onRetryRequested();
            }
        });
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onRecordingFinished();
            }
        });
        buttonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.notifyRecordingCancelled();
            }
        });
        buttonPlayRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.togglePlayback();
            }
        });
        buttonRecordNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recording starts only when it is supported; otherwise the tap runs a permission
                // check and the button stays in its normal state.
                if(presenter.isRecordingSupported()) {
                    animateRecordButton(true);
                    presenter.onRecordTapped();
                }
                else {
                    presenter.checkRecordingPermission();
                }
            }
        });
        buttonRecordActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping notifies the presenter before animating back, the reverse of the start
                // order.
                presenter.onRecordTapped();
                animateRecordButton(false);
            }
        });

        return view;

    }

    /**
     * Clearing view animations and cancelling the running pulse first stops rapid toggles from
     * leaving two animations changing the scale together.
     */
    private void animateRecordButton(boolean record) {
        buttonRecordNormal.clearAnimation();
        buttonRecordActive.clearAnimation();
        if(recordPulse != null) {
            recordPulse.cancel();
        }

        if(record) {
            buttonRecordNormal.setVisibility(View.GONE);
            buttonRecordActive.setVisibility(View.VISIBLE);
            // The hidden normal image is also scaled to 1.3, so switching back starts at the
            // active image's size before both return to 1.
            buttonRecordNormal.animate()
                    .scaleX(1.3f)
                    .scaleY(1.3f)
                    .setDuration(200)
                    .start();
            AnimatorSet animatorSet = new AnimatorSet();
            // Bounce from 1 to 1.3 over 200 ms, then pulse from 1.3. The pulse repeats forever, so
            // this set never finishes on its own: the next toggle cancels it.
            animatorSet.playSequentially(
                    createBounceAnimator(buttonRecordActive),
                    createPulseAnimator(buttonRecordActive));
            animatorSet.start();
            recordPulse = animatorSet;
        }
        else {
            buttonRecordActive.setVisibility(View.GONE);
            buttonRecordNormal.setVisibility(View.VISIBLE);
            buttonRecordNormal.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(200)
                    .setInterpolator(new AnticipateOvershootInterpolator())
                    .start();
            // setListener(null) drops any listener left on this view's property animator before it
            // is reused.
            buttonRecordActive.animate()
                    .setListener(null)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(200)
                    .start();
        }
    }

    @Override
    public AnalyticsContext getTrackingContext() {
        // Returns null while detached from an activity; otherwise the activity must be a
        // BaseActivity or the cast throws.
        return getActivity() == null
                ? null
                : BaseActivity.class.cast(getActivity()).getTracker();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showImage(Bitmap bitmap) {
        lessonImage.setImageBitmap(bitmap);
    }

    @Override
    public void setRecordingActive(boolean active) {
        animateRecordButton(active);
    }

    @Override
    public void setLessonPosition(int lessonPosition, int totalLessons) {
        // Produces text such as "<b>3</b> / 10", so the current position shows in bold before the
        // total.
        packageProgress.setText(Html.fromHtml(
                String.format("<b>%s</b> / %s",
                lessonPosition,
                totalLessons)));
    }

    @Override
    public void setTitle(String title) {
        lessonText.setText(title);
    }

    @Override
    public void setListenActive(boolean active) {
        buttonPlay.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setPreviousEnabled(boolean enabled) {
        buttonPrev.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        buttonNext.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setRecordButtonEnabled(boolean enabled) {
        // The progress circle is hidden only while the window has focus, and any exception from
        // that is swallowed; both views then get the new visibility.
        if(!enabled) {
            try {
                if(getActivity() != null && getActivity().hasWindowFocus()) {
                    playRecordingProgress.hide();
                }
            }
            catch(Exception e) { }
        }
        buttonPlayRecording.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        playRecordingProgress.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setPracticeActive(boolean active) {
        // Nothing happens without window focus, and show or hide failures are reported to crash
        // reporting instead of being thrown.
        if(getActivity() != null && getActivity().hasWindowFocus()) {
            if (active) {
                try {
                    playRecordingProgress.show();
                } catch (Exception e) {
                    FirebaseCrash.report(e);
                }
            } else {
                try {
                    playRecordingProgress.hide();
                } catch (Exception e) {
                    FirebaseCrash.report(e);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The activity must implement FragmentInjector. On a cache miss the fragment starts
            // the dashboard with FLAG_ACTIVITY_CLEAR_TOP instead of running with null fields.
            FragmentInjector injector = FragmentInjector.class.cast(getActivity());
            injector.inject(this);
        }
        catch(CachedProvider.CacheMissException e) {
            Intent restartIntent = new Intent(getContext(), DashboardActivity.class);
            restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(restartIntent);
        }
    }

    @Override
    public void setLoading(boolean activated) {
        // True enables all six controls and false disables them.
        buttonPlay.setEnabled(activated);
        buttonNext.setEnabled(activated);
        buttonPrev.setEnabled(activated);
        buttonRecordNormal.setEnabled(activated);
        buttonRecordActive.setEnabled(activated);
        buttonPlayRecording.setEnabled(activated);
    }

    @Override
    public void onResume() {
        super.onResume();
        // presenter stays null when injection missed, so both attach and release are skipped in
        // that case.
        if(presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(presenter != null) {
            presenter.release();
        }
    }


    /**
     * Scales the view up by 30% with a bouncing interpolator
     */
    private static Animator createBounceAnimator(View target) {
        // Both axes run inside one set, so they share the 200 ms duration and the bounce
        // interpolator.
        ObjectAnimator bounceX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.3f);
        ObjectAnimator bounceY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.3f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(bounceX, bounceY);
        animatorSet.setInterpolator(new BounceInterpolator());
        animatorSet.setDuration(200);
        return animatorSet;
    }

    /**
     * Swings between 1.3 and 1.33 every 400 ms, reversing each cycle and repeating forever; only
     * cancelling recordPulse stops it.
     */
    private static AnimatorSet createPulseAnimator(View target) {
        ObjectAnimator pulseX = ObjectAnimator.ofFloat(target, "scaleX", 1.3f, 1.33f);
        pulseX.setRepeatCount(ObjectAnimator.INFINITE);
        pulseX.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator pulseY = ObjectAnimator.ofFloat(target, "scaleY", 1.3f, 1.33f);
        pulseY.setRepeatCount(ObjectAnimator.INFINITE);
        pulseY.setRepeatMode(ObjectAnimator.REVERSE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(pulseX, pulseY);
        animatorSet.setDuration(400);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        return animatorSet;
    }

    /**
     * Implemented by the hosting activity; onActivityCreated casts the activity to it, so any
     * other host throws ClassCastException.
     */
    public interface FragmentInjector {
        void inject(BasePackageLessonDetailFragment fragment);
    }
}
