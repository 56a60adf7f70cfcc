package com.welrodor.speak_english.android.components.package_lessons.rating;

/**
 * Implemented by RatingFragment. The presenter shows exactly one of the three steps at a time.
 */
public interface RatingView {

    /**
     * Asks whether the user likes the lessons.
     */
    void showQuestion();

    /**
     * Offers to write a rating, after the user liked the lessons.
     */
    void showWriteRating();

    /**
     * Offers to write to us, after the user disliked the lessons.
     */
    void showWriteUs();

    /**
     * Closes the sheet once the user has made a final choice.
     */
    void close();
}
