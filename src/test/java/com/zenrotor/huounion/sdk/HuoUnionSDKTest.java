/*
 * Feeds HuoUnionSDK a params file through the assets of a zip built at run time and checks what it
 * does with each key. start writes assets/huounion_sdk_params.properties into that zip, loads it
 * into a fresh AssetManager, and passes a context returning those assets to onAppAttachBaseContext
 * before calling onAppCreate. The application listener named by HUO_CHANNEL_APP_NAME, Plain or
 * Plus, appends to the static calls list. reset clears that list along with the privacy URLs, the
 * private isShowPrivacyDialog field and the activity listener. HuoUnionSDKInitTest reuses reset
 * and start.
 */
package com.zenrotor.huounion.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;

import com.zenrotor.huounion.sdk.plugin.IApplicationListener;
import com.zenrotor.huounion.sdk.plugin.IApplicationPlusListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The application side: params, onAppCreate, the crash handler, lifecycle forwards, getters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HuoUnionSDKTest {
    /**
     * The SDK creates the listener from a class name, so the instance can report only through a
     * static list.
     */
    static final List<String> calls = new ArrayList<>();
    public static class Plain implements IApplicationListener {
        public void onProxyCreate(Application a) { calls.add("create"); }
        public void onProxyAttachBaseContext(Application a, Context c) { calls.add("attach"); }
        public void onProxyConfigurationChanged(Configuration c) { calls.add("config"); }
    }
    /**
     * Also implementing IApplicationPlusListener is what lets onAppTerminate reach Plus. Plain
     * gets no terminate call.
     */
    public static class Plus extends Plain implements IApplicationPlusListener {
        public void onProxyTerminate() { calls.add("terminate"); }
    }

    final HuoUnionSDK sdk = HuoUnionSDK.getInstance();
    final Application app = RuntimeEnvironment.getApplication();
    Thread.UncaughtExceptionHandler jvmHandler;

    @Before
    public void setUp() throws Exception {
        jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        reset();
    }

    /** The SDK is one per process, so each test starts from what a fresh process would hold. */
    static void reset() throws Exception {
        // Empty URLs keep init from showing the privacy dialog.
        Constants.USER_POLICY_URL = Constants.USER_PROTOCOL_URL = "";
        java.lang.reflect.Field f = HuoUnionSDK.class.getDeclaredField("isShowPrivacyDialog");
        f.setAccessible(true);
        f.setBoolean(HuoUnionSDK.getInstance(), false);
        // Without this, a proxy listener set by an earlier test would still receive lifecycle
        // calls.
        HuoUnionSDK.getInstance().setActivityListener(null);
        calls.clear();
    }

    @After
    public void restore() {
        // start installs CrashHandler as the default handler, so the JVM's own handler is put back
        // after each test.
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    /** attach with an assets file holding these params lines, then onAppCreate, as the app does. */
    static void start(String params) throws Exception {
        // An APK is a zip, so a zip holding one assets/ entry is enough for addAssetPath.
        // deleteOnExit removes it when the JVM ends.
        File apk = File.createTempFile("params", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/huounion_sdk_params.properties"));
            // Params are properties lines such as debug_mode=true, one per line.
            zip.write(params.getBytes("UTF-8"));
        }
        // The AssetManager is built by reflection and given only this zip, so getAssets sees just
        // this params file.
        final AssetManager assets = AssetManager.class.newInstance();
        assets.addAssetPath(apk.getPath());
        Application app = RuntimeEnvironment.getApplication();
        // Only getAssets is overridden. Every other call goes to the real application.
        HuoUnionSDK.getInstance().onAppAttachBaseContext(app, new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() { return assets; }
        });
        HuoUnionSDK.getInstance().onAppCreate(app);
    }

    @Test
    public void attachReadsParamsAndCreateTellsListener() throws Exception {
        // A leading dot is expanded to a full class name, so .sdk.HuoUnionSDKTest$Plus reaches the
        // same nested class that the full name does in the next test.
        start("HUO_CHANNEL_APP_NAME=.sdk.HuoUnionSDKTest$Plus\ndebug_mode=true\nqq_app_id=1101\n");
        // Plus gets attach during onAppAttachBaseContext and create during onAppCreate.
        assertEquals(List.of("attach", "create"), calls);
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        org.robolectric.shadows.ShadowLog.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.init(activity, null, true); // needs the lifecycle manager of onAppCreate
        assertFalse(org.robolectric.shadows.ShadowLog.getLogsForTag("huounion").isEmpty()); // debug_mode
        // the share ids: type 1's is set, type 2's is not
        List<Integer> shared = new ArrayList<>();
        // Type 2 reports 1 at once with no chooser, and type 1 starts the chooser and reports 0.
        sdk.share(2, new android.os.Bundle(), (code, msg) -> shared.add(code));
        sdk.share(1, new android.os.Bundle(), (code, msg) -> shared.add(code));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(List.of(1, 0), shared);
    }

    @Test
    public void listenerByFullNameAndAWrongNameLeavesNone() throws Exception {
        start("HUO_CHANNEL_APP_NAME=com.zenrotor.huounion.sdk.HuoUnionSDKTest$Plain\n");
        // A second start with a class that does not exist leaves no listener, so the configuration
        // change adds nothing after attach and create.
        start("HUO_CHANNEL_APP_NAME=.sdk.NoSuchListener\n");
        sdk.onConfigurationChanged(new Configuration());
        assertEquals(List.of("attach", "create"), calls);
    }

    @Test
    public void infoLogsOnlyInDebugMode() throws Exception {
        start("debug_mode=false\n");
        org.robolectric.shadows.ShadowLog.clear();
        // With debug_mode false, initOther logs nothing under the huounion tag.
        sdk.initOther();
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("huounion").isEmpty());
    }

    @Test
    public void crashIsLoggedWithEachCauseThenPassedOn() throws Exception {
        List<Throwable> passed = new ArrayList<>();
        // Set before start, so this lambda is the handler that CrashHandler passes the exception
        // on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed.add(e));
        start("");
        Thread thread = new Thread(() -> {
            throw new RuntimeException("outer", new IllegalStateException("inner"));
        });
        thread.start();
        thread.join();
        // The crash log is written to huounion_uncaught_exception.log in the app's files dir.
        String log = new String(java.nio.file.Files.readAllBytes(
                new File(app.getFilesDir(), "huounion_uncaught_exception.log").toPath()), "UTF-8");
        assertTrue(log.contains("RuntimeException: outer"));
        assertTrue(log.contains("\njava.lang.IllegalStateException: inner")); // the cause's own trace
        // After logging, the original outer exception reaches the earlier handler.
        assertEquals("outer", passed.get(0).getMessage());
    }

    @Test
    public void lifecycleCallsReachTheListeners() throws Exception {
        List<String> seen = new ArrayList<>();
        // The proxy records each method name and returns false from every call.
        sdk.setActivityListener((com.zenrotor.huounion.sdk.plugin.IActivityListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{com.zenrotor.huounion.sdk.plugin.IActivityListener.class},
                (proxy, m, args) -> seen.add(m.getName()) && false));
        // Each SDK lifecycle method forwards to the listener method of the same name, in call
        // order.
        sdk.onStart(); sdk.onRestart(); sdk.onResume(); sdk.onPause(); sdk.onStop();
        sdk.onActivityResult(1, 2, new Intent()); sdk.onNewIntent(new Intent());
        sdk.onRequestPermissionsResult(1, new String[0], new int[0]); sdk.onDestroy();
        assertEquals(List.of("onStart", "onRestart", "onResume", "onPause", "onStop", "onActivityResult",
                "onNewIntent", "onRequestPermissionsResult", "onDestroy"), seen);
        // Plain gets config but no terminate. Plus, installed by the next start, gets terminate,
        // and each start adds attach and create.
        start("HUO_CHANNEL_APP_NAME=.sdk.HuoUnionSDKTest$Plain\n");
        sdk.onConfigurationChanged(new Configuration());
        sdk.onAppTerminate();
        start("HUO_CHANNEL_APP_NAME=.sdk.HuoUnionSDKTest$Plus\n");
        sdk.onAppTerminate();
        assertEquals(List.of("attach", "create", "config", "attach", "create", "terminate"), calls);
    }

    @Test
    public void shareKeepsTheCallbackAndRefusesNull() throws Exception {
        start("");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.init(activity, null, false);
        com.zenrotor.huounion.sdk.plugin.IHuoUnionShareCallback callback = (code, msg) -> { };
        sdk.share(new android.os.Bundle(), callback);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // A null callback neither opens a chooser nor replaces the callback already kept.
        sdk.share(new android.os.Bundle(), null);
        assertSame(callback, sdk.getGameShareCallback());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void paramsGettersAndTheirDefaults() throws Exception {
        start("");
        // With an empty params file these are the defaults: platform 10000001, app id 0 and an
        // empty orientation.
        assertEquals(10000001, sdk.getCurrentPlatform());
        assertEquals(0, sdk.getAppId());
        assertEquals("", sdk.getGameOrientation());
        // Each key overrides its default: HuoUnion_Channel sets the platform, app_id the app id,
        // and HuoUnion_Game_Orientation the orientation string.
        start("HuoUnion_Channel=20000007\napp_id=42\nHuoUnion_Game_Orientation=portrait\n");
        assertEquals(20000007, sdk.getCurrentPlatform());
        assertEquals(42, sdk.getAppId());
        assertEquals("portrait", sdk.getGameOrientation());
    }
}
