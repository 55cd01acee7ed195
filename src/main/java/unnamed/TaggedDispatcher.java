/*
 * Adapts one object to many callback interfaces so a single class can stand in for many small
 * callbacks. Each instance holds a fixed int kind and a target object, both set once in a
 * constructor. Every callback method casts target to the type that callback needs and forwards to
 * it or to a static helper. The methods apply, create, execute, invoke and onRefresh switch on
 * kind to choose among several roles; the other methods ignore kind. One method does larger work:
 * create builds the Firebase Crashlytics instance from injected components.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.arch.core.util.Function;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.calvoto.audiomediaconverter.helper.GoogleMobileAdsConsentManager;
import com.calvoto.audiomediaconverter.mediabrowse.BrowseListFragment;
import com.calvoto.audiomediaconverter.mediabrowse.BrowseMediaActivity;
import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageIntentChooser;
import com.canhub.cropper.CropImageView;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.common.collect.ImmutableList;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.DevelopmentPlatformProvider;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.AppData;
import com.google.firebase.crashlytics.internal.common.BuildIdInfo;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.google.firebase.crashlytics.internal.common.CrashlyticsAppQualitySessionsSubscriber;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.common.DataCollectionArbiter;
import com.google.firebase.crashlytics.internal.common.IdManager;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;
import com.google.firebase.crashlytics.internal.network.HttpRequestFactory;
import com.google.firebase.crashlytics.internal.persistence.FileStore;
import com.google.firebase.crashlytics.internal.settings.SettingsController;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.platforminfo.UserAgentPublisher;
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;
import com.google.firebase.sessions.api.FirebaseSessionsDependencies;
import com.ironsource.A;
import com.ironsource.B;
import com.ironsource.D;
import com.ironsource.H;
import com.ironsource.Ha;
import com.ironsource.Pf;
import com.ironsource.T5;
import com.ironsource.U2;
import com.ironsource.W2;
import com.unity3d.ads.adplayer.AndroidWebViewContainer;
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * An instance is meant to be used only through the callback its kind and target were built for.
 * Calling a method whose cast does not match the target's runtime type throws ClassCastException.
 */
public final class TaggedDispatcher implements OnSuccessListener, OnApplyWindowInsetsListener, Function, SwipeRefreshLayout.OnRefreshListener, Deferred.DeferredHandler, ComponentFactory, Continuation, ActivityResultCallback, ListenerSet.Event, Transformer, BinarySearchSeeker.SeekTimestampConverter, ConsentInformation.OnConsentInfoUpdateFailureListener, W2, MaterialShapeDrawable.OnCornerSizeChangeListener, ProgressiveMediaExtractor.Factory, Consumer, Pf.a, D, SynchronizationGuard.CriticalSection{
    /**
     * The switches match only these values: 2 in apply, 6 in create, 27 and 28 in execute, 9, 10,
     * 11, 15 and 16 in invoke, and 3 in onRefresh. Any other kind takes the default branch or the
     * code after the switch.
     */
    public final int kind;
    /**
     * The object every callback forwards to. Its expected type depends on the method that is
     * called and, in the switching methods, on kind.
     */
    public final Object target;

    /**
     * Keeps only mediaLoadData and fixes kind at 11, the invoke branch that copies a field of the
     * load data into a MediaMetricsListener. The event time, load info, error and cancel flag are
     * dropped.
     */
    public TaggedDispatcher(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        this.kind = 11;
        this.target = mediaLoadData;
    }

    /**
     * The event time is discarded, so this behaves exactly like the two-argument constructor.
     */
    public TaggedDispatcher(AnalyticsListener.EventTime eventTime, Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public TaggedDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Each call appends one CuesWithTiming to the ImmutableList.Builder held in target. The list
     * is only produced when whoever owns the builder calls build.
     */
    @Override
    public void accept(Object obj) {
        ((ImmutableList.Builder) target).add((CuesWithTiming) obj);
    }

    /**
     * Passes target together with both arguments to a static helper on U2 and returns its result
     * unchanged.
     */
    @Override
    public com.ironsource.A a(B b, H h) {
        return U2.ൔ((U2) target, b, h);
    }

    /**
     * Passes target and the flag to a static helper on Ha and returns the U2 it gives back.
     */
    @Override
    public U2 a(boolean z) {
        return Ha.ൔ((Ha) target, z);
    }

    @Override
    public Object apply(Object object) {
        // Kind 2 treats target as a NativeAdDispatcher. Every other kind treats it as an
        // EventGDTLogger and object as a SessionEvent.
        switch (kind) {
            case 2:
                return AppLovinNativeAdImpl.ˮ((NativeAdDispatcher)target, (com.applovin.impl.m5)object);
            default:
                return EventGDTLogger.ൔ((EventGDTLogger) target, (SessionEvent) object);
        }

    }

    /**
     * Hands the ScheduledFuture held in target to a static helper on T5.
     */
    @Override
    public void cancel() {
        T5.ൔ((ScheduledFuture)target);
    }

    /**
     * Kind 6 builds FirebaseCrashlytics with target as the CrashlyticsRegistrar. Every other kind
     * builds a DefaultHeartBeatController and uses target as the qualified key for its executor.
     */
    @Override
    public Object create(ComponentContainer componentContainer) {
        switch (kind) {
            case 6: {
                CrashlyticsRegistrar crashlyticsRegistrar = ((CrashlyticsRegistrar)target);
                int n = CrashlyticsRegistrar.х;
                // Start time in milliseconds despite the variable's name. It is subtracted at the
                // end to measure how long initialization took on the calling thread.
                long buildIdInfo = System.currentTimeMillis();
                FirebaseApp firebaseApp = (FirebaseApp)componentContainer.get(FirebaseApp.class);
                FirebaseInstallationsApi firebaseInstallationsApi = (FirebaseInstallationsApi)componentContainer.get(FirebaseInstallationsApi.class);
                // These three dependencies are fetched as Deferred, so they may become available
                // only later. Each is wrapped in a proxy below rather than resolved here.
                Deferred deferred = componentContainer.getDeferred(CrashlyticsNativeComponent.class);
                Deferred deferred2 = componentContainer.getDeferred(AnalyticsConnector.class);
                Deferred deferred3 = componentContainer.getDeferred(FirebaseRemoteConfigInterop.class);
                // Three executors are looked up through qualified keys held by the registrar. The
                // first two become the CrashlyticsWorkers, and the third only runs the failure
                // listener of the settings task.
                ExecutorService executorService = (ExecutorService) componentContainer.get(crashlyticsRegistrar.ൔ);
                ExecutorService executorService2 = (ExecutorService) componentContainer.get(crashlyticsRegistrar.ರ);
                ExecutorService executorService3 = (ExecutorService) componentContainer.get(crashlyticsRegistrar.ݔ);
                firebaseApp.ൔ();
                Context context = firebaseApp.ൔ;
                String packageName = context.getPackageName();
                StringBuilder stringBuilder = new StringBuilder("Initializing Firebase Crashlytics 21.0.1 for ");
                stringBuilder.append(packageName);
                String string = stringBuilder.toString();
                Logger logger = Logger.ൔ;
                logger.х(string);
                CrashlyticsWorkers crashlyticsWorkers = new CrashlyticsWorkers(executorService, executorService2);
                FileStore fileStore = new FileStore(context);
                DataCollectionArbiter dataCollectionArbiter = new DataCollectionArbiter(firebaseApp);
                IdManager idManager = new IdManager(context, packageName, firebaseInstallationsApi, dataCollectionArbiter);
                CrashlyticsNativeComponentDeferredProxy crashlyticsNativeComponentDeferredProxy = new CrashlyticsNativeComponentDeferredProxy(deferred);
                AnalyticsDeferredProxy analyticsDeferredProxy = new AnalyticsDeferredProxy(deferred2);
                CrashlyticsAppQualitySessionsSubscriber crashlyticsAppQualitySessionsSubscriber = new CrashlyticsAppQualitySessionsSubscriber(dataCollectionArbiter, fileStore);
                // The subscriber is registered with the sessions dependencies before the core is
                // built, and the same instance is also passed into CrashlyticsCore.
                FirebaseSessionsDependencies.register(crashlyticsAppQualitySessionsSubscriber);
                RemoteConfigDeferredProxy remoteConfigDeferredProxy = new RemoteConfigDeferredProxy(deferred3);
                // The same analytics proxy is wrapped in two separate ProxyBreadcrumbLogger
                // instances, which fill two constructor positions.
                CrashlyticsCore crashlyticsCore = new CrashlyticsCore(firebaseApp, idManager, crashlyticsNativeComponentDeferredProxy, dataCollectionArbiter, new ProxyBreadcrumbLogger(analyticsDeferredProxy), new ProxyBreadcrumbLogger(analyticsDeferredProxy), fileStore, crashlyticsAppQualitySessionsSubscriber, remoteConfigDeferredProxy, crashlyticsWorkers);
                firebaseApp.ൔ();
                String appIdentifier = firebaseApp.ݔ.ರ;
                // A resource id of 0 means the name was not found. The legacy build_id string is
                // tried only then. For example, if mapping_file_id is missing but build_id exists,
                // n3 becomes the build_id id and string2 holds its text.
                int n2 = CommonUtils.ƽ(context, "com.google.firebase.crashlytics.mapping_file_id", "string");
                int n3 = n2 == 0 ? CommonUtils.ƽ(context, "com.crashlytics.android.build_id", "string") : n2;
                // If neither resource exists, the mapping file id stays null and is logged as the
                // string null below.
                String string2 = n3 != 0 ? context.getResources().getString(n3) : null;
                ArrayList<BuildIdInfo> listBuildIdInfo = new ArrayList<>();
                // Three parallel arrays of library names, architectures and build ids. The list is
                // filled only when all three exist.
                int n4 = CommonUtils.ƽ(context, "com.google.firebase.crashlytics.build_ids_lib", "array");
                int n5 = CommonUtils.ƽ(context, "com.google.firebase.crashlytics.build_ids_arch", "array");
                int n6 = CommonUtils.ƽ(context, "com.google.firebase.crashlytics.build_ids_build_id", "array");
                if (n4 != 0 && n5 != 0 && n6 != 0) {
                    String[] stringArray = context.getResources().getStringArray(n4);
                    String[] stringArray2 = context.getResources().getStringArray(n5);
                    String[] stringArray3 = context.getResources().getStringArray(n6);
                    int n7 = stringArray3.length;
                    // Entries are paired by index, so all lengths must match. For example, lengths
                    // 2, 2, 2 give two BuildIdInfo entries, while 2, 3, 2 logs the mismatch and
                    // leaves the list empty.
                    if ((stringArray.length == n7) && (stringArray2.length == n7)) {
                        int i = 0;
                        while (i < stringArray3.length) {
                            listBuildIdInfo.add(new BuildIdInfo(stringArray[i], stringArray2[i], stringArray3[i]));
                            ++i;
                        }
                    } else {
                        logger.ರ(String.format("Lengths did not match: %d %d %d", stringArray.length, stringArray2.length, stringArray3.length), null);
                    }
                } else {
                    // A missing resource shows up as 0 in this message. The list stays empty and
                    // initialization continues.
                    logger.ರ(String.format("Could not find resources: %d %d %d", n4, n5, n6), null);
                }
                logger.ರ("Mapping file ID is: " + string2, null);
                for (BuildIdInfo buildIdInfo3 : listBuildIdInfo) {
                    String string3 = buildIdInfo3.ൔ;
                    String string4 = buildIdInfo3.ݔ;
                    logger.ರ("Build id for " + string3 + " on " + buildIdInfo3.ರ + ": " + string4, null);
                }
                DevelopmentPlatformProvider developmentPlatformProvider = new DevelopmentPlatformProvider(context);
                FirebaseCrashlytics firebaseCrashlytics;
                // The labeled block lets the NameNotFoundException path leave with a null result
                // while still reaching the timing check below. In that case create returns null.
                createCrashlytics:
                {
                    AppData appData;
                    try {
                        appData = AppData.ൔ(context, idManager, appIdentifier, string2, listBuildIdInfo, developmentPlatformProvider);
                    } catch (PackageManager.NameNotFoundException e) {
                        logger.ݔ("Error retrieving app package info.", e);
                        firebaseCrashlytics = null;
                        break createCrashlytics;
                    }
                    logger.ƽ("Installer package name is: " + appData.х);
                    SettingsController settingsController = SettingsController.ൔ(context, appIdentifier, idManager, new HttpRequestFactory(), appData.ક, appData.ƞ, fileStore, dataCollectionArbiter);
                    // Settings are fetched through the workers, and a failure of that task goes to
                    // a MixedHandler listener running on the third executor.
                    Task task = settingsController.х(crashlyticsWorkers);
                    MixedHandler mixedHandler = new MixedHandler(7);
                    task.addOnFailureListener(executorService3, mixedHandler);
                    // Only when the core's check on the app data and settings returns true is a
                    // CrashlyticsSettingsTask handed on through the core's nested fields.
                    if (crashlyticsCore.х(appData, settingsController)) {
                        crashlyticsCore.Ѣ.ൔ.ൔ(new CrashlyticsSettingsTask(crashlyticsCore, settingsController, 0));
                    }
                    firebaseCrashlytics = new FirebaseCrashlytics(crashlyticsCore);
                }
                // For example, a start of 1000 and an end of 1040 give 40 ms, which is above the
                // 16 ms threshold and gets logged. Anything of 16 ms or less is silent.
                long l = System.currentTimeMillis() - buildIdInfo;
                if (l > 16L) {
                    logger.ರ(MiscUtils.formatLongConcat(l, "Initializing Crashlytics blocked main for ", " ms"), null);
                }
                return firebaseCrashlytics;
            }
        }
        // Default branch: the Qualified key in target selects the executor. Heartbeat consumers
        // are fetched as a set of qualified HeartBeatConsumer entries, and the user agent
        // publisher as a provider.
        Qualified qualified = (Qualified) this.target;
        return new DefaultHeartBeatController((Context) componentContainer.get(Context.class), ((FirebaseApp) componentContainer.get(FirebaseApp.class)).х(), componentContainer.ݔ(Qualified.unqualified(HeartBeatConsumer.class)), componentContainer.ક(UserAgentPublisher.class), (Executor)componentContainer.get(qualified));
    }

    @Override
    public Object execute() {
        // Kind 27 reads dropped-event counts, kind 28 forwards to the event store, and any other
        // kind treats target as an Uploader and runs a unit of work on its store.
        switch (kind) {
            case 27:
                SQLiteEventStore sQLiteEventStore = (SQLiteEventStore)((ClientHealthMetricsStore)target);
                // getClass here only forces a NullPointerException if the store is null.
                sQLiteEventStore.getClass();
                int n = ClientMetrics.ƽ;
                ClientMetrics.Builder builder = new ClientMetrics.Builder();
                HashMap map = new HashMap<>();
                SQLiteDatabase sQLiteDatabase = sQLiteEventStore.ರ();
                // The query runs inside a transaction. Success is marked only after the callback
                // returns, so if it throws, endTransaction in finally rolls back instead of
                // committing.
                sQLiteDatabase.beginTransaction();
                try {
                    // The query takes no selection arguments. The rows go to a callback built with
                    // the store, the map and the builder, and its result becomes the returned
                    // ClientMetrics.
                    ClientMetrics clientMetrics = (ClientMetrics)SQLiteEventStore.ҙ(sQLiteDatabase.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new com.google.android.datatransport.runtime.scheduling.persistence.cOm3(sQLiteEventStore, map, builder, 0));
                    sQLiteDatabase.setTransactionSuccessful();
                    return clientMetrics;
                } finally {
                    sQLiteDatabase.endTransaction();
                }
            case 28:
                return ((SQLiteEventStore)((EventStore)target)).ൔ();
        }
        SQLiteEventStore sQLiteEventStore = (SQLiteEventStore)((Uploader) target).ъ;
        sQLiteEventStore.getClass();
        // The store runs a break_ unit built on itself. This branch has no result and returns
        // null.
        sQLiteEventStore.х(new com.google.android.datatransport.runtime.scheduling.persistence.break_(sQLiteEventStore, 0));
        return null;
    }

    @Override
    public void invoke(Object object) {
        // Each object is a listener from a ListenerSet, and target carries the event data for the
        // chosen kind.
        switch (kind) {
            case 9:
                ((MediaMetricsListener)object).ജ = (PlaybackException)target;
                return;
            case 10:
               DecoderCounters decoderCounters = (DecoderCounters)target;
               MediaMetricsListener med = (MediaMetricsListener)object;
               // The two counter fields add to running totals, so repeated events accumulate. For
               // example, totals 3 and 5 plus counters 2 and 1 give 5 and 6.
               med.ະ += decoderCounters.ƞ;
               med.ສ += decoderCounters.ƽ;
               return;
            case 11:
                MediaMetricsListener mediaMetricsListener = (MediaMetricsListener)object;
                mediaMetricsListener.getClass();
                MediaLoadData data = (MediaLoadData)target;
                // Only one field of the load data is copied. The rest of MediaLoadData is not
                // used.
                mediaMetricsListener.Ά = data.ൔ;
                return;

            case 15:
                ((Player.Listener) object).onCues((CueGroup)target);
                return;
                
            case 16:
                ((Player.Listener) object).onMetadata((Metadata)target);
                return;
                
            default:
                ((Player.Listener) object).onVideoSizeChanged((VideoSize)target);
        }
    }

    @Override
    public void onActivityResult(Object object) {
        CropImageIntentChooser cropImageIntentChooser = ((CropImageIntentChooser) target);
        ActivityResult activityResult = (ActivityResult)object;
        CropImageActivity cropImageActivity = cropImageIntentChooser.ರ.ൔ;
        activityResult.getClass();
        if (activityResult.ঢ় == -1) { // RESULT_OK
            Intent data = activityResult.ĸ;
            Uri uri = (data == null || (uri = data.getData()) == null) ? cropImageIntentChooser.ƽ : uri;
            // If no Uri can be found, the activity's ĸ method is called, the same path taken for
            // any result code other than -1.
            if (uri == null) {
                cropImageActivity.ĸ();
            } else {
                // The Uri is stored on the activity before loading, so it is kept even when the
                // crop view is still null and nothing is loaded.
                cropImageActivity.ĸ = uri;
                CropImageView cropImageView = cropImageActivity.ի;
                if (cropImageView != null) {
                    cropImageView.setImageUriAsync(uri);
                }
            }
        } else {
            cropImageActivity.ĸ();
        }
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        ((GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener)target).consentGatheringComplete(formError);
    }

    @Override
    public void onRefresh() {
        // Kind 3 refreshes a BrowseListFragment, and every other kind refreshes a
        // BrowseMediaActivity.StorageFragment.
        switch(kind) {
            case 3:
                ((BrowseListFragment)target).refresh();
                break;
                
            default:
                ((BrowseMediaActivity.StorageFragment)target).refresh();
                break;
        }
    }

    @Override
    public void onSuccess(Object object) {
        AndroidAppSetIdDataSource.ൔ((DescriptorBuilderAction)target, object);
    }

    @Override
    public Object then(Task task)
        throws Exception
    {
        return (Task)((Callable)target).call();
    }

    @Override
    public void handle(Provider provider) {
        CrashlyticsNativeComponentDeferredProxy proxy = (CrashlyticsNativeComponentDeferredProxy)target;
        Logger.ൔ.ರ("Crashlytics native component now available.", null);
        proxy.ರ.set((CrashlyticsNativeComponent) provider.get());
    }

    @Override
    public long timeUsToTargetTime(long l) {
        FlacStreamMetadata metadata = (FlacStreamMetadata)target;
        return Util.ъ(l * metadata.ƽ / 1000000L, 0L, metadata.ॾ - 1L);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return AndroidWebViewContainer.ರ((AndroidWebViewContainer)target, view, windowInsetsCompat);
    }
}
