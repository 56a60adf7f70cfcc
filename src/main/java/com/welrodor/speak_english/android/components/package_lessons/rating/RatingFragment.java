/*
 * Gets its presenter by having the hosting context inject it in onActivityCreated. That runs
 * before onResume, so the presenter is set by the time attachView is called. Attaching in onResume
 * and detaching in onPause means the presenter only touches the sheet while it is visible. The
 * presenter calls back the show methods to relabel the one text and two buttons, and close to
 * dismiss. A cancel of the dialog is forwarded to the presenter too.
 */
package com.welrodor.speak_english.android.components.package_lessons.rating;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welrodor.speak_english.android.R;

/**
 * Bottom-sheet dialog asking whether the user likes the lessons, then offering to write a rating
 * or to write to us. One text and two buttons serve every step; clicks only forward to the
 * presenter, which decides what happens.
 */
public class RatingFragment extends BottomSheetDialogFragment implements RatingView {

    /**
     * The hosting context must implement this: onActivityCreated casts getContext() to it, and any
     * other host fails there with ClassCastException.
     */
    public interface RatingInjector {

        void inject(RatingFragment fragment);
    }

    /**
     * Assigned by RatingFragment_MembersInjector. It is package-private so that class can write
     * it.
     */
    RatingPresenter presenter;

    /**
     * Set in onCreateView and used only by setTexts, so the presenter's show calls depend on the
     * view having been created first.
     */
    private TextView question;
    private Button positive;
    private Button negative;

    /**
     * Taps outside the sheet do not cancel it; back still does, which reaches onCancel.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rating, container, false);
        question = (TextView) view.findViewById(R.id.rating_question);
        positive = (Button) view.findViewById(R.id.rating_positive);
        negative = (Button) view.findViewById(R.id.rating_negative);

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // What a tap means depends on the presenter's current step, not on the button's
                // label.
                presenter.onPositiveClicked();
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                presenter.onNegativeClicked();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must implement RatingInjector, which also hands the presenter to the package
        // presenter.
        ((RatingInjector) getContext()).inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // attachView at once shows the presenter's current step, which replaces whatever texts the
        // layout starts with.
        presenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // After this, clicks and show calls no longer reach a hidden sheet; the presenter keeps
        // its step.
        presenter.detachView();
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        // The default handling runs first; the presenter only reports the cancel to its listener,
        // and the dialog itself does the closing.
        presenter.cancel();
    }

    @Override
    public void showQuestion() {
        setTexts(R.string.fragment_rating_question, R.string.fragment_rating_yes, R.string.fragment_rating_no);
    }

    @Override
    public void showWriteRating() {
        setTexts(R.string.fragment_rating_write_rating, R.string.fragment_rating_write, R.string.fragment_rating_not_now);
    }

    @Override
    public void showWriteUs() {
        setTexts(R.string.fragment_rating_write_us, R.string.fragment_rating_write, R.string.fragment_rating_not_now);
    }

    @Override
    public void close() {
        // dismiss, unlike a cancel, does not reach onCancel, so a final choice is never also
        // reported as a cancel.
        dismiss();
    }

    /**
     * All three labels change together, so the sheet never shows a mix from two steps.
     */
    private void setTexts(int questionText, int positiveText, int negativeText) {
        question.setText(questionText);
        positive.setText(positiveText);
        negative.setText(negativeText);
    }
}
