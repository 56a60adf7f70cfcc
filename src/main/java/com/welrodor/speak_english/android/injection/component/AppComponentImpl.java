/*
 * Builds and holds the app's dependency graph from Dagger Provider, DoubleCheck and
 * MembersInjector pieces. A Builder takes the two required modules, the constructor wires every
 * app-wide provider and injector in initialize(), and the inject methods give activities, the
 * application and the extraction service their fields. Nested non-static classes form a tree of
 * child graphs: one dashboard graph per ActivityModule, below it download and package-lessons
 * graphs, and below those list, detail, purchase and rating graphs. Each child reads its parents'
 * provider fields directly, so objects memoized with DoubleCheck are shared within the graph that
 * created them and are fresh in every new child. Providers must be assigned in dependency order,
 * because each factory receives the field values current at its create call.
 */
package com.welrodor.speak_english.android.injection.component;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.welrodor.speak_english.android.SpeakEnglishApplication;
import com.welrodor.speak_english.android.SpeakEnglishApplicationMembersInjector;
import com.welrodor.speak_english.android.core.Navigator;
import com.welrodor.speak_english.android.core.NavigatorFactory;
import com.welrodor.speak_english.android.core.ObjectCache;
import com.welrodor.speak_english.android.core.RatingPrompt;
import com.welrodor.speak_english.android.core.injection.module.ActivityModule;
import com.welrodor.speak_english.android.core.injection.module.ActivityModule_ProvideActivityFactory;
import com.welrodor.speak_english.android.core.injection.module.ActivityModule_ProvideNavigatorFactory;
import com.welrodor.speak_english.android.core.injection.module.ActivityModule_ProvidePermissionRequesterFactory;
import com.welrodor.speak_english.android.core.injection.module.AppModule;
import com.welrodor.speak_english.android.core.injection.module.AppModule_ProvideAssetManagerFactory;
import com.welrodor.speak_english.android.core.injection.module.AppModule_ProvideConfigPreferencesFactory;
import com.welrodor.speak_english.android.core.injection.module.AppModule_ProvideContextFactory;
import com.welrodor.speak_english.android.core.injection.module.AppModule_ProvideDownloadManagerFactory;
import com.welrodor.speak_english.android.core.injection.module.AppModule_ProvideDownloadPreferencesFactory;
import com.welrodor.speak_english.android.core.injection.module.FirebaseModule;
import com.welrodor.speak_english.android.core.injection.module.FirebaseModule_ProvideCacheFactory;
import com.welrodor.speak_english.android.core.injection.module.FirebaseModule_ProvideRatingPromptFactory;
import com.welrodor.speak_english.android.activities.ImprintActivity;
import com.welrodor.speak_english.android.activities.ImprintActivity_MembersInjector;
import com.welrodor.speak_english.android.activities.LoveLetterActivity;
import com.welrodor.speak_english.android.activities.SettingsActivity;
import com.welrodor.speak_english.android.activities.SettingsActivity_MembersInjector;
import com.welrodor.speak_english.android.activities.tutorial.TutorialActivity;
import com.welrodor.speak_english.android.activities.tutorial.TutorialScreenActivity;
import com.welrodor.speak_english.android.components.dashboard.BaseDashboardActivity;
import com.welrodor.speak_english.android.components.dashboard.BaseDashboardActivity_MembersInjector;
import com.welrodor.speak_english.android.components.dashboard.DashboardPresenter;
import com.welrodor.speak_english.android.components.dashboard.DashboardPresenter_Factory;
import com.welrodor.speak_english.android.components.getpackage.ActivityInjector;
import com.welrodor.speak_english.android.components.getpackage.ActivityMembersInjector;
import com.welrodor.speak_english.android.components.getpackage.DownloadActivityBase;
import com.welrodor.speak_english.android.components.getpackage.DownloadModule;
import com.welrodor.speak_english.android.components.getpackage.DownloadPresenter;
import com.welrodor.speak_english.android.components.getpackage.DownloadPresenterFactory;
import com.welrodor.speak_english.android.components.package_lessons.PackageActivity;
import com.welrodor.speak_english.android.components.package_lessons.PackageActivity_MembersInjector;
import com.welrodor.speak_english.android.components.package_lessons.PackageComponent;
import com.welrodor.speak_english.android.components.package_lessons.PackageDetailFragmentFactory;
import com.welrodor.speak_english.android.components.package_lessons.PackageListFragmentFactory;
import com.welrodor.speak_english.android.components.package_lessons.PackageModule;
import com.welrodor.speak_english.android.components.package_lessons.PackagePresenter;
import com.welrodor.speak_english.android.components.package_lessons.PackagePresenterFactory;
import com.welrodor.speak_english.android.components.package_lessons.PackagePurchaseFragmentFactory;
import com.welrodor.speak_english.android.components.package_lessons.PackageRatingFragmentFactory;
import com.welrodor.speak_english.android.components.package_lessons.detail.BasePackageLessonDetailFragment;
import com.welrodor.speak_english.android.components.package_lessons.detail.BasePackageLessonDetailFragment_MembersInjector;
import com.welrodor.speak_english.android.components.package_lessons.detail.LessonDetailComponent;
import com.welrodor.speak_english.android.components.package_lessons.detail.LessonDetailPresenter;
import com.welrodor.speak_english.android.components.package_lessons.detail.LessonDetailPresenterFactory;
import com.welrodor.speak_english.android.components.package_lessons.detail.LessonDetailSubcomponent;
import com.welrodor.speak_english.android.components.package_lessons.list.PackageLessonListComponent;
import com.welrodor.speak_english.android.components.package_lessons.list.PackageLessonListFragment;
import com.welrodor.speak_english.android.components.package_lessons.list.PackageLessonListFragment_MembersInjector;
import com.welrodor.speak_english.android.components.package_lessons.list.PackageLessonListPresenter;
import com.welrodor.speak_english.android.components.package_lessons.list.PackageLessonListPresenterProvider;
import com.welrodor.speak_english.android.components.package_lessons.list.PackageLessonListPresenterProvider_ProvidePresenterFactory;
import com.welrodor.speak_english.android.components.package_lessons.purchase.PurchaseComponent;
import com.welrodor.speak_english.android.components.package_lessons.purchase.PurchaseFragment;
import com.welrodor.speak_english.android.components.package_lessons.purchase.PurchaseFragment_MembersInjector;
import com.welrodor.speak_english.android.components.package_lessons.purchase.PurchaseModule;
import com.welrodor.speak_english.android.components.package_lessons.purchase.PurchaseModule_ProvidePresenterFactory;
import com.welrodor.speak_english.android.components.package_lessons.purchase.PurchasePresenter;
import com.welrodor.speak_english.android.components.package_lessons.rating.RatingComponent;
import com.welrodor.speak_english.android.components.package_lessons.rating.RatingFragment;
import com.welrodor.speak_english.android.components.package_lessons.rating.RatingFragment_MembersInjector;
import com.welrodor.speak_english.android.components.package_lessons.rating.RatingModule;
import com.welrodor.speak_english.android.components.package_lessons.rating.RatingModule_ProvidePresenterFactory;
import com.welrodor.speak_english.android.components.package_lessons.rating.RatingPresenter;
import com.welrodor.speak_english.android.components.package_lessons.rating.RatingPresenterFactory;
import com.welrodor.speak_english.android.service.AppPreferences;
import com.welrodor.speak_english.android.service.AppPreferencesFactory;
import com.welrodor.speak_english.android.service.BillingManager;
import com.welrodor.speak_english.android.service.BillingManagerFactory;
import com.welrodor.speak_english.android.service.ExtractionService;
import com.welrodor.speak_english.android.service.ExtractionService_MembersInjector;
import com.welrodor.speak_english.android.service.audio.AudioPlayer;
import com.welrodor.speak_english.android.service.audio.AudioPlayerFactory;
import com.welrodor.speak_english.android.service.audio.AudioRecorder;
import com.welrodor.speak_english.android.service.audio.AudioRecorderFactory;
import com.welrodor.speak_english.android.service.content.PackageRepository;
import com.welrodor.speak_english.android.service.content.PackageRepositoryFactory;
import com.welrodor.speak_english.android.service.permission.PermissionRequester;
import com.welrodor.speak_english.android.service.content2.ContentStore;
import com.welrodor.speak_english.android.service.content2.ContentStoreFactory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Top level application component, servicing all of the application-wide dependencies.
 */
public final class AppComponentImpl implements AppComponent {

    /**
     * These are set once in initialize() and never reassigned. The nested graph classes read them
     * directly, so they must be instance fields. Providers wrapped in DoubleCheck yield one
     * instance per AppComponentImpl; the rest call their factory on every get().
     */
    private Provider<Context> context;
    private Provider<AssetManager> assetManager;
    private Provider<SharedPreferences> downloadPreferences;
    private Provider<SharedPreferences> configPreferences;
    private Provider<DownloadManager> downloadManager;
    private Provider<AppPreferences> appPreferences;

    private Provider<Navigator> navigator;

    private Provider<ContentStore> contentStore;

    private Provider<RatingPrompt> ratingPrompt;
    private Provider<ObjectCache> objectCache;
    /**
     * Each injector is paired with one inject method below and fills the fields of an object the
     * framework creates itself.
     */
    private MembersInjector<SpeakEnglishApplication> applicationInjector;
    private MembersInjector<SettingsActivity> settingsActivityInjector;
    private MembersInjector<ImprintActivity> imprintActivityInjector;
    private MembersInjector<ExtractionService> extractionServiceInjector;
    /**
     * Only Builder.build() reaches this constructor, and build() has already checked that both
     * modules are set. So initialize() can pass builder.appModule and builder.firebaseModule to
     * the factories without further checks.
     */
    private AppComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    /**
     * Each call gives a new, empty Builder. Both modules must be set before build(), and each
     * build() yields a separate graph with its own memoized instances.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each factory create call receives the current value of the fields passed to it. A field
     * passed before it has been assigned would therefore hand over null, so the assignments below
     * follow dependency order rather than field order.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // DoubleCheck memoizes, so the whole component shares one SharedPreferences: the rating
        // prompt, the application injector and AppPreferences all get the same one.
        this.configPreferences = DoubleCheck.provider(AppModule_ProvideConfigPreferencesFactory.create(builder.appModule));
        // Takes configPreferences, so it must stay below it. Memoized: the application and every
        // package presenter see the same RatingPrompt.
        this.ratingPrompt = DoubleCheck.provider(FirebaseModule_ProvideRatingPromptFactory.create(builder.firebaseModule, configPreferences));
        this.applicationInjector = SpeakEnglishApplicationMembersInjector.create(configPreferences, ratingPrompt);
        // Must stay above navigator, contentStore and downloadManager, which take it.
        // The detail presenter also takes it.
        this.context = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
        // This provider is not wrapped in DoubleCheck, so every get() goes back to
        // NavigatorFactory with the shared context. Only the imprint injector uses it; the
        // dashboard graph takes its navigator from ActivityModule instead.
        this.navigator = NavigatorFactory.create(context);

        this.imprintActivityInjector = ImprintActivity_MembersInjector.create(navigator);
        // This provider is not memoized, so each get() calls AppPreferencesFactory again, always
        // over the single memoized configPreferences. The settings and extraction injectors take
        // it, as do the dashboard, download, package, detail and purchase presenters.
        this.appPreferences = AppPreferencesFactory.create(configPreferences);
        // This provider is also not memoized; every get() goes to ContentStoreFactory with the
        // shared context.
        this.contentStore = ContentStoreFactory.create(context);
        // Takes appPreferences and contentStore, so both must be assigned above.
        this.settingsActivityInjector = SettingsActivity_MembersInjector.create(appPreferences, contentStore);

        // This provider is memoized per component. The extraction service injector and every
        // download presenter draw from it, so any DownloadManager they get is the same one.
        this.downloadManager = DoubleCheck.provider(AppModule_ProvideDownloadManagerFactory.create(builder.appModule, context));
        // Uses downloadManager, contentStore and appPreferences, all assigned above.
        this.extractionServiceInjector = ExtractionService_MembersInjector.create(downloadManager, contentStore, appPreferences);

        // Nothing in this method takes these three providers; only the nested graphs do.
        // assetManager feeds the package repository, objectCache feeds most presenters and
        // injectors, and downloadPreferences feeds the download presenter. They only need to be
        // assigned before the first createDashboardComponent call, and construction guarantees
        // that.
        this.assetManager = DoubleCheck.provider(AppModule_ProvideAssetManagerFactory.create(builder.appModule));
        this.objectCache = DoubleCheck.provider(FirebaseModule_ProvideCacheFactory.create(builder.firebaseModule));
        this.downloadPreferences = DoubleCheck.provider(AppModule_ProvideDownloadPreferencesFactory.create(builder.appModule));
    }


    /**
     * Each call builds a new dashboard graph with its own memoized activity, navigator, billing,
     * presenter and permission providers. Two dashboards never share these, while app-wide
     * providers such as contentStore stay common. A null module fails in the constructor with a
     * NullPointerException from Preconditions.checkNotNull.
     */
    @Override
    public DashboardSubcomponent createDashboardComponent(final ActivityModule activityModule) {
        return new DashboardComponentImpl(activityModule);
    }

    /**
     * Gives the imprint activity its fields through the injector built from navigator.
     */
    @Override
    public void injectImprintActivity(ImprintActivity activity) {
        imprintActivityInjector.injectMembers(activity);
    }

    /**
     * These activities take nothing from the graph. The no-op injector returns without touching
     * the instance, so calling this leaves the activity as it was.
     */
    @Override
    public void injectLoveLetterActivity(LoveLetterActivity activity) {
        MembersInjectors.<LoveLetterActivity>noOp().injectMembers(activity);
    }

    @Override
    public void injectSettingsActivity(SettingsActivity activity) {
        settingsActivityInjector.injectMembers(activity);
    }

    /**
     * Uses the same no-op injector as injectLoveLetterActivity.
     */
    @Override
    public void injectTutorialActivity(TutorialActivity activity) {
        MembersInjectors.<TutorialActivity>noOp().injectMembers(activity);
    }

    @Override
    public void injectTutorialScreenActivity(TutorialScreenActivity activity) {
        MembersInjectors.<TutorialScreenActivity>noOp().injectMembers(activity);
    }

    /**
     * Fills the application's fields from the memoized configPreferences and ratingPrompt.
     */
    @Override
    public void injectApplication(SpeakEnglishApplication application) {
        applicationInjector.injectMembers(application);
    }

    /**
     * Gives the service the memoized downloadManager, plus contentStore and appPreferences, which
     * call their factories on each get().
     */
    @Override
    public void injectExtractionService(ExtractionService extractionService) {
        extractionServiceInjector.injectMembers(extractionService);
    }


    /**
     * Collects the two modules that initialize() reads. Its constructor is private, so instances
     * only come from AppComponentImpl.builder().
     */
    public static final class Builder {
        private AppModule appModule;
        private FirebaseModule firebaseModule;

        private Builder() {
        }

        /**
         * The AppModule check runs first, so with neither module set the AppModule message is
         * thrown. With only appModule set, it throws IllegalStateException with FirebaseModule's
         * canonical name followed by " must be set". On success it returns the component typed as
         * the AppComponent interface.
         */
        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (firebaseModule == null) {
                throw new IllegalStateException(FirebaseModule.class.getCanonicalName() + " must be set");
            }
            return new AppComponentImpl(this);
        }

        /**
         * Rejects null at once with a NullPointerException, so build()'s null check only fires
         * when this setter was never called. Calling it twice keeps the last module.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Follows the same rules as appModule().
         */
        public Builder firebaseModule(FirebaseModule firebaseModule) {
            this.firebaseModule = Preconditions.checkNotNull(firebaseModule);
            return this;
        }
    }

    /**
     * This is a non-static inner class, so it reads the enclosing component's provider fields. Its
     * own providers are scoped to the one ActivityModule it was created with, and the three nested
     * graph classes below read them in turn.
     */
    private final class DashboardComponentImpl implements DashboardSubcomponent {
        private final ActivityModule module;

        private Provider<Activity> activityProvider;
        private Provider<Navigator> navigatorProvider;
        private Provider<BillingManager> dashboardServiceProvider;
        private Provider<PackageRepository> packageRepositoryProvider;
        private Provider<DashboardPresenter> dashboardPresenterProvider;
        private MembersInjector<BaseDashboardActivity> dashboardInjector;
        private Provider<PermissionRequester> permissionRequesterProvider;

        /**
         * The module is stored before initialize() runs, because every ActivityModule factory in
         * initialize() receives it.
         */
        private DashboardComponentImpl(final ActivityModule activityModule) {
            this.module = Preconditions.checkNotNull(activityModule);
            initialize();
        }

        /**
         * Same ordering rule as the outer initialize(). navigatorProvider and activityProvider
         * come first because the billing, presenter, injector and permission requester providers
         * take them.
         */
        @SuppressWarnings("unchecked")
        private void initialize() {
            this.navigatorProvider = DoubleCheck.provider(ActivityModule_ProvideNavigatorFactory.create(module));
            this.activityProvider = DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(module));

            // This provider is memoized per dashboard and built from this dashboard's activity.
            // The dashboard presenter and every purchase presenter created under this dashboard
            // therefore draw the same BillingManager.
            Provider<BillingManager> changePurchaseProvider = DoubleCheck.provider(BillingManagerFactory.create(activityProvider));
            // This provider is not memoized, so each get() calls PackageRepositoryFactory again
            // with the app-wide assetManager. The dashboard, download, package and purchase
            // presenters all take it.
            packageRepositoryProvider = PackageRepositoryFactory.create(assetManager);
            this.dashboardServiceProvider = changePurchaseProvider;
            // Memoized, so every activity injected through this dashboard graph receives the same
            // presenter.
            this.dashboardPresenterProvider = DoubleCheck.provider(DashboardPresenter_Factory.create(
                            navigatorProvider,
                            appPreferences,
                            dashboardServiceProvider,
                            packageRepositoryProvider));

            this.dashboardInjector = BaseDashboardActivity_MembersInjector.create(dashboardPresenterProvider, navigatorProvider);
            // Needs activityProvider, so it stays below it. The PackageActivity injector, the
            // detail presenter and the detail fragment injector all take this memoized
            // PermissionRequester, which is tied to this dashboard's activity.
            this.permissionRequesterProvider = DoubleCheck.provider(ActivityModule_ProvidePermissionRequesterFactory.create(module, activityProvider));
        }

        /**
         * Each call builds a separate download graph with its own memoized presenter.
         */
        @Override
        public ActivityInjector createGetPackageComponent(final DownloadModule downloadModule) {
            return new GetPackageComponentImpl(downloadModule);
        }

        /**
         * Each call builds a separate package-lessons graph. Its fragments and presenter are
         * memoized per graph, so a new call yields new ones.
         */
        @Override
        public PackageComponent createPackageLessonsComponent(final PackageModule packageModule) {
            return new PackageLessonsComponentImpl(packageModule);
        }

        /**
         * Gives the activity the memoized dashboard presenter and this dashboard's navigator.
         */
        @Override
        public void injectDashboard(BaseDashboardActivity activity) {
            dashboardInjector.injectMembers(activity);
        }

        /**
         * Graph for one DownloadModule. It adds only a presenter and an injector and takes
         * everything else from the dashboard and app graphs.
         */
        private final class GetPackageComponentImpl implements ActivityInjector {

            private final DownloadModule getPackageModule;
            private Provider<DownloadPresenter> getPackagePresenter;
            private MembersInjector<DownloadActivityBase> getPackageInjector;

            private GetPackageComponentImpl(DownloadModule getPackageModule) {
                this.getPackageModule = Preconditions.checkNotNull(getPackageModule);
                initialize();
            }

            @SuppressWarnings("unchecked")
            private void initialize() {

                // Mixes scopes. objectCache, appPreferences, contentStore, downloadManager and
                // downloadPreferences are app-wide, while activityProvider, navigatorProvider and
                // packageRepositoryProvider belong to the enclosing dashboard. Memoized, so the
                // presenter is created at most once per GetPackageComponentImpl.
                this.getPackagePresenter = DoubleCheck.provider(DownloadPresenterFactory.create(
                        getPackageModule,
                        objectCache,
                        activityProvider,
                        navigatorProvider,
                        packageRepositoryProvider,
                        appPreferences,
                        contentStore,
                        downloadManager,
                        downloadPreferences));

                // Shares the presenter provider, so the injected activity gets the same presenter
                // this graph holds.
                this.getPackageInjector = ActivityMembersInjector.create(objectCache, getPackagePresenter);
            }

            @Override public void inject(DownloadActivityBase activity) {
                getPackageInjector.injectMembers(activity);
            }
        }

        /**
         * Graph for one PackageModule. It owns the package presenter and the four fragment
         * providers, and it is the parent of the list, detail, purchase and rating graphs, which
         * read its providers and the dashboard's.
         */
        private final class PackageLessonsComponentImpl implements PackageComponent {

            private final PackageModule packageLessonsModule;
            private Provider<PackagePresenter> packageLessonsPresenter;
            private MembersInjector<PackageActivity> packageActivityInjector;
            private Provider<PackageLessonListFragment> lessonListFragmentProvider;
            private Provider<BasePackageLessonDetailFragment> lessonDetailFragmentProvider;
            private Provider<PurchaseFragment> purchaseFragmentProvider;
            private Provider<RatingFragment> ratingFragmentProvider;

            private PackageLessonsComponentImpl(PackageModule packageLessonsModule) {
                this.packageLessonsModule = Preconditions.checkNotNull(packageLessonsModule);
                initialize();
            }

            @SuppressWarnings("unchecked")
            private void initialize() {
                // RatingPresenterFactory.instance() is passed in directly and is not scoped to
                // this graph. ratingPrompt is the app-wide RatingPrompt.
                this.packageLessonsPresenter = DoubleCheck.provider(PackagePresenterFactory.create(
                        packageLessonsModule,
                        objectCache,
                        navigatorProvider,
                        packageRepositoryProvider,
                        appPreferences,
                        contentStore,
                        RatingPresenterFactory.instance(),
                        ratingPrompt));

                // Uses permissionRequesterProvider and dashboardServiceProvider from the dashboard
                // graph, so an injected PackageActivity shares the dashboard's BillingManager and
                // PermissionRequester.
                this.packageActivityInjector = PackageActivity_MembersInjector.create(
                        objectCache,
                        permissionRequesterProvider,
                        dashboardServiceProvider,
                        packageLessonsPresenter);

                // The four fragment providers are memoized and take only the module. So
                // lessonListFragment(), detailFragment(), purchaseFragment() and ratingFragment()
                // each return the same instance on every call for this graph.
                this.lessonListFragmentProvider = DoubleCheck.provider(PackageListFragmentFactory.create(packageLessonsModule));

                this.lessonDetailFragmentProvider = DoubleCheck.provider(PackageDetailFragmentFactory.create(packageLessonsModule));

                this.purchaseFragmentProvider = DoubleCheck.provider(PackagePurchaseFragmentFactory.create(packageLessonsModule));

                this.ratingFragmentProvider = DoubleCheck.provider(PackageRatingFragmentFactory.create(packageLessonsModule));

            }

            /**
             * The first call asks the factory for the fragment; later calls return the cached one.
             */
            @Override public PackageLessonListFragment lessonListFragment() {
                return lessonListFragmentProvider.get();
            }

            @Override
            public void inject(PackageActivity packageActivity) {
                packageActivityInjector.injectMembers(packageActivity);
            }

            /**
             * Each of the four create methods builds a new child graph over this one. So
             * presenters in two children created from the same PackageModule are distinct objects.
             */
            @Override
            public PurchaseComponent createPurchaseSubcomponent(PurchaseModule purchaseModule) {
                return new PurchaseComponentImpl(purchaseModule);
            }

            @Override
            public PackageLessonListComponent createListSubcomponent(final PackageLessonListPresenterProvider listModule) {
                return new ListComponentImpl(listModule);
            }

            @Override
            public LessonDetailSubcomponent createDetailSubcomponent(LessonDetailComponent detailModule) {
                return new DetailComponentImpl(detailModule);
            }

            @Override
            public RatingComponent createRatingSubcomponent(RatingModule ratingModule) {
                return new RatingComponentImpl(ratingModule);
            }

            @Override
            public BasePackageLessonDetailFragment detailFragment() {
                return lessonDetailFragmentProvider.get();
            }

            @Override
            public PurchaseFragment purchaseFragment() {
                return purchaseFragmentProvider.get();
            }

            @Override
            public RatingFragment ratingFragment() {
                return ratingFragmentProvider.get();
            }

            /**
             * Child graph for the lesson list; its presenter depends only on listModule and
             * objectCache.
             */
            private final class ListComponentImpl implements PackageLessonListComponent {

                private final PackageLessonListPresenterProvider listModule;
                private Provider<PackageLessonListPresenter> listPresenterProvider;
                private MembersInjector<PackageLessonListFragment> listFragmentInjector;

                private ListComponentImpl(final PackageLessonListPresenterProvider listModule) {
                    this.listModule = Preconditions.checkNotNull(listModule);
                    initialize();
                }

                @SuppressWarnings("unchecked")
                private void initialize() {
                    // Memoized, so getPresenter() and the presenter injected into the fragment are
                    // one object for this list graph.
                    this.listPresenterProvider = DoubleCheck.provider(PackageLessonListPresenterProvider_ProvidePresenterFactory.create(listModule, objectCache));
                    this.listFragmentInjector = PackageLessonListFragment_MembersInjector.create(objectCache, listPresenterProvider);
                }

                @Override
                public PackageLessonListPresenter getPresenter() {
                    return listPresenterProvider.get();
                }

                @Override
                public void inject(PackageLessonListFragment fragment) {
                    listFragmentInjector.injectMembers(fragment);
                }
            }

            /**
             * Child graph for a lesson detail; besides the presenter it owns the audio player and
             * recorder.
             */
            private final class DetailComponentImpl implements LessonDetailSubcomponent {

                private final LessonDetailComponent detailModule;
                private Provider<LessonDetailPresenter> detailPresenterProvider;
                private MembersInjector<BasePackageLessonDetailFragment> detailFragmentInjector;
                private Provider<AudioPlayer> audioPlayerProvider;
                private Provider<AudioRecorder> audioRecorderProvider;

                private DetailComponentImpl(final LessonDetailComponent detailModule) {
                    this.detailModule = Preconditions.checkNotNull(detailModule);
                    initialize();
                }

                @SuppressWarnings("unchecked")
                private void initialize() {

                    // The player and recorder are memoized per detail graph and built from the
                    // dashboard's activity, so each new detail graph gets its own pair.
                    this.audioPlayerProvider = DoubleCheck.provider(AudioPlayerFactory.create(activityProvider));
                    this.audioRecorderProvider = DoubleCheck.provider(AudioRecorderFactory.create(activityProvider));
                    // Draws from all three levels. detailModule comes from this graph,
                    // navigatorProvider and permissionRequesterProvider from the dashboard, and
                    // objectCache, contentStore, appPreferences and context from the app graph.
                    this.detailPresenterProvider = DoubleCheck.provider(LessonDetailPresenterFactory.create(
                            detailModule,
                            objectCache,
                            navigatorProvider,
                            permissionRequesterProvider,
                            audioPlayerProvider,
                            audioRecorderProvider,
                            contentStore,
                            appPreferences,
                            context));

                    // Uses the same presenter provider as getPresenter(), so the injected fragment
                    // and callers of getPresenter() share one presenter.
                    this.detailFragmentInjector = BasePackageLessonDetailFragment_MembersInjector.create(
                            objectCache, permissionRequesterProvider, detailPresenterProvider);

                }

                @Override
                public LessonDetailPresenter getPresenter() {
                    return detailPresenterProvider.get();
                }

                @Override
                public void inject(BasePackageLessonDetailFragment fragment) {
                    detailFragmentInjector.injectMembers(fragment);
                }
            }

            /**
             * Child graph for a purchase screen.
             */
            private final class PurchaseComponentImpl implements PurchaseComponent {

                private final PurchaseModule purchaseModule;
                private Provider<PurchasePresenter> purchasePresenterProvider;
                private MembersInjector<PurchaseFragment> purchaseFragmentInjector;

                private PurchaseComponentImpl(PurchaseModule purchaseModule) {
                    this.purchaseModule = Preconditions.checkNotNull(purchaseModule);
                    initialize();
                }

                @SuppressWarnings("unchecked")
                private void initialize() {

                    // dashboardServiceProvider is the dashboard's memoized BillingManager, so
                    // every purchase presenter under one dashboard draws the same billing manager.
                    // The presenter itself is memoized per purchase graph.
                    this.purchasePresenterProvider = DoubleCheck.provider(PurchaseModule_ProvidePresenterFactory.create(
                            purchaseModule,
                            packageRepositoryProvider,
                            objectCache,
                            dashboardServiceProvider,
                            appPreferences));

                    this.purchaseFragmentInjector = PurchaseFragment_MembersInjector.create(
                            objectCache, purchasePresenterProvider);
                }

                /**
                 * Returns the same presenter the fragment injector hands out.
                 */
                @Override public PurchasePresenter providePresenter() {
                    return purchasePresenterProvider.get();
                }

                @Override
                public void inject(PurchaseFragment fragment) {
                    purchaseFragmentInjector.injectMembers(fragment);
                }
            }

            /**
             * Child graph for rating. Unlike its siblings it takes nothing from the enclosing
             * graphs, so all of the presenter's inputs come from ratingModule.
             */
            private final class RatingComponentImpl implements RatingComponent {

                private final RatingModule ratingModule;
                private Provider<RatingPresenter> ratingPresenterProvider;
                private MembersInjector<RatingFragment> ratingFragmentInjector;

                private RatingComponentImpl(RatingModule ratingModule) {
                    this.ratingModule = Preconditions.checkNotNull(ratingModule);
                    initialize();
                }

                @SuppressWarnings("unchecked")
                private void initialize() {
                    // The presenter is memoized and the injector takes the same provider, so
                    // getPresenter() and the injected fragment see one instance.
                    this.ratingPresenterProvider = DoubleCheck.provider(RatingModule_ProvidePresenterFactory.create(ratingModule));
                    this.ratingFragmentInjector = RatingFragment_MembersInjector.create(ratingPresenterProvider);
                }

                @Override public RatingPresenter getPresenter() {
                    return ratingPresenterProvider.get();
                }

                @Override
                public void inject(RatingFragment fragment) {
                    ratingFragmentInjector.injectMembers(fragment);
                }
            }
        }
    }

}
