/*
 * Keeps the sheet's step and turns button clicks into listener calls and view updates. Both click
 * handlers branch on the step, and showStep maps each step to one view method. attachListener must
 * run before any click or cancel, because those use the listener without a check. Clicks also use
 * the view unchecked, which holds because they arrive from an attached view; only resetToQuestion
 * tolerates a detached one.
 */
package com.welrodor.speak_english.android.components.package_lessons.rating;

/**
 * Steps through the rating sheet: the question first, then either the rating or the feedback
 * offer. Every choice is reported to the listener, which decides what happens next.
 */
public class RatingPresenter {

    public interface RatingListener {
        void onLiked(RatingPresenter ratingPresenter);
        void onDisliked(RatingPresenter ratingPresenter);
        void onLikeWriteRating(RatingPresenter ratingPresenter);
        void onDislikeWriteUs(RatingPresenter ratingPresenter);
        void onCancelled(RatingPresenter ratingPresenter);
    }

    /**
     * question is the only starting point; liked and disliked each lead only to a final choice or
     * a cancel.
     */
    private enum Step {
        question,
        liked,
        disliked
    }

    /**
     * Kept while the view is detached, so a reattached view shows the same step.
     */
    private Step step = Step.question;
    private RatingListener listener;
    private RatingView view;

    public void attachListener(RatingListener listener) {
        this.listener = listener;
    }

    public void attachView(RatingView view) {
        this.view = view;
        showStep();
    }

    public void detachView() {
        view = null;
    }

    /**
     * Goes back to the question, so the sheet next shows from its start.
     */
    public void resetToQuestion() {
        step = Step.question;
        if (view != null) {
            showStep();
        }
    }

    /**
     * Yes on the question, write on either offer.
     */
    public void onPositiveClicked() {
        switch (step) {
            // For example, yes on the question sets the step to liked, the listener hears onLiked,
            // and the sheet relabels to the write-rating offer.
            case question:
                step = Step.liked;
                listener.onLiked(this);
                showStep();
                break;
            case liked:
                listener.onLikeWriteRating(this);
                // The step stays liked after closing, so a later attach shows the offer again
                // unless resetToQuestion runs first.
                view.close();
                break;
            case disliked:
                listener.onDislikeWriteUs(this);
                view.close();
                break;
        }
    }

    /**
     * No on the question, not now on either offer. Not now counts as a cancel.
     */
    public void onNegativeClicked() {
        switch (step) {
            case question:
                step = Step.disliked;
                listener.onDisliked(this);
                showStep();
                break;
            case liked:
            case disliked:
                // Routing through cancel makes not now and a back press look identical to the
                // listener.
                cancel();
                view.close();
                break;
        }
    }

    /**
     * The sheet was cancelled; the step is kept.
     */
    public void cancel() {
        listener.onCancelled(this);
    }

    /**
     * Requires a non-null view; every caller either has just attached one or has checked for it.
     */
    private void showStep() {
        switch (step) {
            case question:
                view.showQuestion();
                break;
            case liked:
                view.showWriteRating();
                break;
            case disliked:
                view.showWriteUs();
                break;
        }
    }
}
