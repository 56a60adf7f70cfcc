/*
 * Coordinates one lesson package screen. It loads a package definition by id, keeps the current
 * lesson index, and pushes both into the attached list, detail and purchase presenters, which call
 * back through the listener, router and navigator interfaces this class implements. Each attach
 * method and setPackageId forwards whatever state is already known, but attachView and
 * attachListPresenter read packageDefinition directly, so setPackageId must run before them.
 * updateViews uses the ready flag, purchases and preview count to decide between showing the offer
 * and requiring the lesson's content. Rating callbacks log analytics, update RatingPrompt and
 * leave through the navigator.
 */
package com.welrodor.speak_english.android.components.package_lessons;

import com.welrodor.speak_english.android.core.Navigator;
import com.welrodor.speak_english.android.core.RatingPrompt;
import com.welrodor.speak_english.android.components.package_lessons.detail.LessonDetailPresenter;
import com.welrodor.speak_english.android.components.package_lessons.list.PackageLessonListPresenter;
import com.welrodor.speak_english.android.components.package_lessons.purchase.PurchasePresenter;
import com.welrodor.speak_english.android.components.package_lessons.rating.RatingPresenter;
import com.welrodor.speak_english.android.service.AppPreferences;
import com.welrodor.speak_english.android.service.content.PackageRepository;
import com.welrodor.speak_english.android.service.content.model.Lesson;
import com.welrodor.speak_english.android.service.content.model.PackageDefinition;
import com.welrodor.speak_english.android.service.content.model.PackageKey;
import com.welrodor.speak_english.android.service.content2.ContentStore;
import com.welrodor.speak_english.android.util.AnalyticsEvents;
import com.welrodor.speak_english.android.util.LessonIndex;
import com.welrodor.speak_english.android.util.PackageState;
import com.google.firebase.crash.FirebaseCrash;

public class PackagePresenter implements
        LessonDetailPresenter.RecordingListener,
        PackageLessonListPresenter.Router,
        PurchasePresenter.PurchaseNavigator,
        RatingPresenter.RatingListener {

    /**
     * Null between detachView and the next attachView; updateViews returns at once while it is
     * null.
     */
    private PackageView view;
    private PackageLessonListPresenter listPresenter;
    private LessonDetailPresenter detailPresenter;
    private PurchasePresenter purchasePresenter;
    private RatingPresenter ratingPresenter;

    /**
     * Set only by onAdSupported and never cleared here; while true, every lesson counts as
     * unlocked in updateViews, and the value is passed on to openGetPackage.
     */
    private boolean ready;
    /**
     * Ensures the offer analytics event is logged at most once per presenter, however often
     * updateViews runs.
     */
    private boolean offerTracked;
    /**
     * Ensures the package-view event is logged only on the first attachView, not on later
     * re-attaches.
     */
    private boolean openTracked;

    /**
     * Holds 0 until updateLessonIndex stores a clamped value; the attach methods forward it only
     * when it is above -1.
     */
    private int lessonIndex;
    private String packageId;
    private PackageDefinition packageDefinition;

    private final Navigator navigator;
    private final PackageRepository packageRepository;
    private final AppPreferences preferences;
    private final ContentStore contentStore;
    private RatingPrompt ratingPrompt;

    /**
     * Any rating presenter passed here is replaced if attachRatingPresenter runs later, and only
     * an attached one gets this presenter as its listener.
     */
    public PackagePresenter(Navigator navigator, PackageRepository packageRepository, AppPreferences preferences, ContentStore contentStore, RatingPresenter ratingPresenter, RatingPrompt ratingPrompt) {
        this.navigator = navigator;
        this.packageRepository = packageRepository;
        this.preferences = preferences;
        this.contentStore = contentStore;
        this.ratingPresenter = ratingPresenter;
        this.ratingPrompt = ratingPrompt;
        ready = false;
        offerTracked = false;
        openTracked = false;
    }

    private boolean isLessonDownloaded(Lesson lesson) {
        return contentStore.isLessonDownloaded(packageDefinition, lesson);
    }

    /**
     * Sync any in-memory state to reflect a new lesson in memory
     */
    private boolean updateLessonIndex(int newLessonIndex) {
        // Without a definition there is nothing to clamp against, so the failure is reported to
        // crash reporting and the index is left unchanged.
        if(packageDefinition == null) {
            FirebaseCrash.report(new RuntimeException(String.format("no package definition for '%s'", packageId)));
            return false;
        }
        // The clamped value is stored even when it differs from the request. The return value
        // tells whether the request was kept unchanged, and onRecordingDone and onRecordingCancel
        // refresh nothing when it is false.
        int clamped = LessonIndex.clampLessonIndex(newLessonIndex, packageDefinition);
        lessonIndex = clamped;
        return clamped == newLessonIndex;
    }

    /**
     * A purchase of the "_all" product unlocks every package, so either that purchase or this
     * package's own purchase counts.
     */
    private boolean isPurchased(String packageId) {
        return preferences.isPackagePurchased("_all")
                || preferences.isPackagePurchased(packageId);
    }

    /**
     * Preview lessons are the first numPreviewLessons indexes; with 3 preview lessons, indexes 0
     * to 2 qualify and 3 does not.
     */
    private boolean isPreviewLesson(int index) {
        return index < packageDefinition.numPreviewLessons;
    }

    /**
     * Called each time a user interaction occurs that could change what is shown to the user
     */
    private void updateViews() {
        if(view == null) {
            return;
        }
        boolean showDetail =
                ready
                || isPurchased(packageDefinition.packageId)
                || isPreviewLesson(lessonIndex);
        // Locked lesson: show the list, stop the detail progress indicator, make the detail view
        // visible, and log the offer only the first time.
        if(!showDetail) {
            view.setListVisible(true);
            detailPresenter.hideProgress();

            view.setDetailVisible(true);
            if(!offerTracked) {
                offerTracked = true;
                AnalyticsEvents.logPresentOffer(view.getAnalyticsContext(),
                        packageDefinition.category,
                        packageDefinition.packageId,
                        packageDefinition.title);
            }
        }
        else {
            // Unlocked lesson: if the detail view is showing, start its progress indicator and
            // hide it, then make sure the lesson's content is on the device.
            if(view.isDetailVisible()) {
                detailPresenter.showProgress();
                view.setDetailVisible(false);
            }
            ensureDownloaded();
        }
    }

    /**
     * Ensures that the necessary content is downloaded for the current lesson
     * @return a boolean indicating whether the content is ready
     */
    private boolean ensureDownloaded() {
        // A downloaded lesson returns true with no side effects; only a missing lesson touches
        // preferences or navigation.
        Lesson lesson = LessonIndex.findLessonAt(packageDefinition, lessonIndex);
        if(isLessonDownloaded(lesson)) {
            return true;
        }
        else {
            // The download state is read and written while holding the content store's lock, so
            // code synchronizing on the same lock sees the check and the update as one step.
            synchronized (contentStore.getLock()) {
                PackageKey packageKey = new PackageKey(packageDefinition);
                AppPreferences.DownloadState downloadState = preferences.getDownloadState(packageKey);
                // An active download is left as it is; otherwise a request is recorded before the
                // get-package screen opens.
                if(!PackageState.isActiveDownload(downloadState)) {
                    preferences.setDownloadState(packageKey, AppPreferences.DownloadState.download_requested);
                }
                navigator.openGetPackage(packageDefinition.packageId, ready);
            }
        }
        return false;
    }

    public void detachView() {
        view = null;
    }

    /**
     * Passes the stored, possibly clamped, index to the children rather than the raw argument.
     */
    public void selectLesson(int selectedLesson) {
        updateLessonIndex(selectedLesson);
        updateViews();
        if(listPresenter != null) {
            listPresenter.setCurrentLesson(lessonIndex);
        }
        if(detailPresenter != null) {
            detailPresenter.selectLesson(lessonIndex);
        }
    }

    /**
     * Replays the known package and lesson, so the detail presenter may be attached before or
     * after setPackageId.
     */
    public void attachDetailPresenter(LessonDetailPresenter detailPresenter) {
        this.detailPresenter = detailPresenter;
        this.detailPresenter.setListener(this);

        if(packageDefinition != null) {
            this.detailPresenter.setPackage(packageDefinition);
        }
        if(lessonIndex > -1) {
            this.detailPresenter.selectLesson(lessonIndex);
        }
    }

    public void attachView(PackageView view) {
        if(!openTracked) {
            openTracked = true;
            AnalyticsEvents.logPackageView(view.getAnalyticsContext(),
                    packageDefinition.category,
                    packageDefinition.packageId,
                    packageDefinition.title);
        }
        this.view = view;
        updateViews();
    }

    /**
     * Expects packageDefinition to be set. The selected lesson index is null when the package is
     * bought and numPreviewLessons otherwise, so an unbought package with 2 preview lessons passes
     * 2.
     */
    public void attachListPresenter(PackageLessonListPresenter listPresenter) {
        this.listPresenter = listPresenter;
        this.listPresenter.setRouter(this);
        if(packageDefinition != null) {
            this.listPresenter.setPackage(packageDefinition);
        }

        this.listPresenter.setSelectedLessonIndex(isPurchased(packageDefinition.packageId) ? null : packageDefinition.numPreviewLessons);
        if(lessonIndex > -1) {
            this.listPresenter.setCurrentLesson(lessonIndex);

        }
    }

    public void attachPurchasePresenter(PurchasePresenter purchasePresenter) {
        this.purchasePresenter = purchasePresenter;
        this.purchasePresenter.setNavigator(this);
        if(packageDefinition != null) {
            purchasePresenter.setLesson(packageDefinition.packageId);
        }
    }

    public void attachRatingPresenter(RatingPresenter ratingPresenter) {
        this.ratingPresenter = ratingPresenter;
        this.ratingPresenter.attachListener(this);
    }

    /**
     * Pushes the definition to every presenter already attached; presenters attached later get it
     * through their attach methods. The purchase presenter receives the id rather than the
     * definition.
     */
    public void setPackageId(String packageId) {
        this.packageId = packageId;
        packageDefinition = packageRepository.getPackage(packageId);
        if(listPresenter != null) {
            listPresenter.setPackage(packageDefinition);
        }
        if(detailPresenter != null) {
            detailPresenter.setPackage(packageDefinition);
        }
        if(purchasePresenter != null) {
            purchasePresenter.setLesson(packageId);
        }
    }

    /**
     * Assumes attachListPresenter has already run.
     */
    public void scrollToCurrentLesson() {
        listPresenter.scrollToCurrentLesson();
    }

    /**
     * Shows the lesson list, scrolled to the current lesson.
     */
    public void showOverview() {
        if(view != null) {
            view.setListVisible(true);
        }
        scrollToCurrentLesson();
    }

    public void showRating() {
        if(view != null) {
            view.setRatingVisible(true);
        }
    }

    /**
     * Back is handled in priority order: close the rating, close the purchase, or show the rating
     * if RatingPrompt asks for it given the detail presenter's retry and record counts. False
     * leaves back handling to the caller.
     */
    public boolean handleBackPressed() {
        if(view.isRatingVisible()) {
            view.setRatingVisible(false);
        }
        else if(view.isPurchaseVisible()) {
            view.setPurchaseVisible(false);
        }
        else if(ratingPrompt.shouldShowRating(detailPresenter.getRetryCount(), detailPresenter.getRecordCount())) {
            view.setRatingVisible(true);
        }
        else {
            return false;
        }

        return true;
    }

    @Override
    public void onRecordingDone() {
        // Moves one lesson forward after a recording. It expects both child presenters to be
        // attached.
        if(updateLessonIndex(lessonIndex + 1)) {
            updateViews();
            listPresenter.setCurrentLesson(lessonIndex);
            detailPresenter.selectLesson(lessonIndex);
        }
    }

    @Override
    public void onRecordingCancel() {
        // Same sequence as onRecordingDone, one lesson back.
        if(updateLessonIndex(lessonIndex - 1)) {
            updateViews();
            listPresenter.setCurrentLesson(lessonIndex);
            detailPresenter.selectLesson(lessonIndex);
        }
    }

    @Override
    public void onStayInDemo() {
        if(view != null) {
            AnalyticsEvents.logDenyOfferClick(view.getAnalyticsContext(), packageDefinition.packageId);
        }

        navigator.openDashboard();
    }

    @Override
    public void onAdSupported() {
        // Acts once: clears the list's selected index, sets ready so every lesson counts as
        // unlocked, tells the detail presenter, then refreshes, which may request a download.
        if(!ready) {
            if(view != null) {
                AnalyticsEvents.logActivateAdSupportClick(view.getAnalyticsContext(), packageDefinition.packageId);
            }
            listPresenter.clearSelectedLessonIndex();
            ready = true;
            detailPresenter.markReady();
            updateViews();
        }
    }

    @Override
    public void navigateToLesson(int index) {
        updateLessonIndex(index);
        updateViews();
        listPresenter.setCurrentLesson(lessonIndex);
        detailPresenter.selectLesson(lessonIndex);
        if(view != null) {
            view.setListVisible(false);
        }
    }

    @Override
    public void onPurchased(String purchasedProductId) {
        listPresenter.clearSelectedLessonIndex();
        if(view != null) {
            if ("_all".equals(purchasedProductId)) {
                AnalyticsEvents.logPurchaseAllClick(view.getAnalyticsContext(), packageDefinition.packageId);
            }
            else {
                AnalyticsEvents.logPurchasePackageClick(view.getAnalyticsContext(), packageDefinition.packageId);
            }
        }
        updateViews();
    }

    @Override
    public void navigateBack() {
        if(view != null) {
            view.setListVisible(false);
        }
    }

    @Override
    public void navigateHome() {
        // Uses the same rating check as handleBackPressed and goes to the dashboard only when no
        // rating is due.
        if(ratingPrompt.shouldShowRating(detailPresenter.getRetryCount(), detailPresenter.getRecordCount())) {
            view.setRatingVisible(true);
        }
        else {
            navigator.openDashboard();
        }
    }

    @Override
    public void onLiked(RatingPresenter ratingPresenter) {
        if(packageDefinition != null && view != null) {
            AnalyticsEvents.logRatingDialogLike(view.getAnalyticsContext(), packageDefinition.category, packageDefinition.packageId);
        }
    }

    @Override
    public void onDisliked(RatingPresenter ratingPresenter) {
        if(packageDefinition != null && view != null) {
            AnalyticsEvents.logRatingDialogDislike(view.getAnalyticsContext(), packageDefinition.category, packageDefinition.packageId);
        }
    }

    @Override
    public void onLikeWriteRating(RatingPresenter ratingPresenter) {
        if(packageDefinition != null && view != null) {
            AnalyticsEvents.logRatingDialogWriteReview(view.getAnalyticsContext(), packageDefinition.category, packageDefinition.packageId);
        }
        // The write callbacks record the outcome, reset the dialog to its question, then leave for
        // the store page or a feedback email.
        ratingPrompt.markRated();
        ratingPresenter.resetToQuestion();
        navigator.openStorePage();
    }

    @Override
    public void onDislikeWriteUs(RatingPresenter ratingPresenter) {
        if(packageDefinition != null && view != null) {
            AnalyticsEvents.logRatingDialogWriteMessage(view.getAnalyticsContext(), packageDefinition.category, packageDefinition.packageId);
        }
        ratingPrompt.markMessaged();
        ratingPresenter.resetToQuestion();
        navigator.sendFeedbackEmail();
    }

    @Override
    public void onCancelled(RatingPresenter ratingPresenter) {
        if(packageDefinition != null && view != null) {
            AnalyticsEvents.logRatingDialogCancelled(view.getAnalyticsContext(), packageDefinition.category, packageDefinition.packageId);
        }
        // Unlike the write callbacks, a cancel records the dismissal and leaves for the dashboard
        // without resetting the dialog.
        ratingPrompt.recordCancel();
        navigator.openDashboard();
    }
}
