/*
 * Each test starts from HuoUnionSDKTest.reset and an empty params file. It then checks the codes
 * that reach the game callback, the method names recorded by a proxy activity listener, and the
 * number of service connections bound on the application, which shows whether modules started.
 * serve answers the privacy-policy request from a local HttpServer and sets the
 * huounion.api_base_url property to point at it. The default uncaught-exception handler is saved
 * and restored, because start installs the SDK's crash handler.
 */
package com.zenrotor.huounion.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zenrotor.huounion.sdk.domain.NetworkApi;
import com.zenrotor.huounion.sdk.local.LocalApi;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.util.OnlineLogService;
import com.zenrotor.huounion.sdk.view.PrivacyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** The game side: init and the privacy policy, exitGame, the default exit UI, exitSdk. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HuoUnionSDKInitTest {
    final HuoUnionSDK sdk = HuoUnionSDK.getInstance();
    /**
     * Codes passed to the game callback, in order.
     */
    final List<Integer> results = new ArrayList<>();
    /**
     * Method names recorded by listener proxies, plus the markers added by privacy callbacks.
     */
    final List<String> seen = new ArrayList<>();
    Thread.UncaughtExceptionHandler jvmHandler;
    HttpServer server;
    Activity activity;

    @Before
    public void setUp() throws Exception {
        jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        HuoUnionSDKTest.reset();
        HuoUnionSDKTest.start("");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
        if (server != null) server.stop(0);
    }

    void serve(HttpHandler handler) throws IOException {
        // Port 0 makes the JDK server pick a free loopback port, and the real port is then written
        // into the base address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/privacy_policy", handler);
        server.start();
        System.setProperty("huounion.api_base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /**
     * Service connections bound on the application. A rise means init started its modules.
     */
    int bound() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
    }

    AlertDialog dialog() {
        // Idles first, so a dialog posted to the main looper is showing before it is fetched.
        idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles so work posted by the button handler has run before the test asserts.
        idleMainLooper();
    }

    IActivityListener listener(boolean handlesBack) {
        return (IActivityListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IActivityListener.class}, (p, m, a) -> seen.add(m.getName()) && handlesBack);
    }

    @Test
    public void policyFromServerShowsDialogAndAgreeStartsModules() throws Exception {
        serve(ex -> {
            byte[] body = "{\"user_policy_url\":\"http://127.0.0.1/p\",\"user_protocol_url\":\"http://127.0.0.1/u\"}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        // The policy reply is fetched synchronously and handed straight to PrivacyPolicyCallback,
        // so init runs after the server's reply has been handled.
        Call call = NetworkApi.getInstance().initPrivacyPolicy();
        new PrivacyPolicyCallback(sdk, false).onResponse(call, call.execute());
        sdk.init(activity, results::add, false);
        AlertDialog dialog = dialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        // No module starts while the dialog waits for an answer.
        assertEquals(0, bound());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("2", LocalApi.getInstance().getPrefUnionPrivacyPolicy());
        // Agreeing stores the privacy preference and then binds one service.
        assertEquals(1, bound());
    }

    @Test
    public void disagreeStartsNothing() {
        // Non-empty policy URLs make init show the dialog.
        Constants.USER_POLICY_URL = Constants.USER_PROTOCOL_URL = "http://127.0.0.1/x";
        sdk.init(activity, results::add, false);
        AlertDialog dialog = dialog();
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        // Calling dialog() again idles the looper. After declining, the dialog is closed, nothing
        // is bound and no preference is stored.
        assertFalse(dialog().isShowing());
        assertEquals(0, bound());
        assertEquals("", LocalApi.getInstance().getPrefUnionPrivacyPolicy());
    }

    @Test
    public void withoutPolicyModulesStartOnMainThread() throws Exception {
        // With empty URLs, init on the main thread binds at once.
        sdk.init(activity, results::add, false);
        assertEquals(1, bound());
        // A call from another thread binds nothing until the main looper is idled, so it posts its
        // work to the main thread.
        Thread other = new Thread(() -> sdk.init(activity, results::add, false));
        other.start();
        other.join();
        assertEquals(1, bound());
        idleMainLooper(); // InitTask
        assertEquals(2, bound());
    }

    @Test
    public void orientationParamOverridesLandscapeFlag() throws Exception {
        // The orientation param wins over the landscape argument in both directions: portrait with
        // true gives not landscape, and landscape with false gives landscape.
        HuoUnionSDKTest.start("HuoUnion_Game_Orientation=portrait\n");
        sdk.init(activity, results::add, true);
        assertFalse(sdk.isLandScape());
        HuoUnionSDKTest.start("HuoUnion_Game_Orientation=landscape\n");
        sdk.init(activity, results::add, false);
        assertTrue(sdk.isLandScape());
    }

    @Test
    public void showPrivacyAgreesAtOnceWhenNothingNeeded() {
        // With empty URLs the callback runs at once.
        sdk.showPrivacy(activity, () -> seen.add("agree"));
        Constants.USER_POLICY_URL = Constants.USER_PROTOCOL_URL = "http://127.0.0.1/x";
        // With URLs set but the preference already holding the value that agreeing stores, the
        // callback also runs at once, with no dialog.
        LocalApi.getInstance().setPrefUnionPrivacyPolicy("2");
        sdk.showPrivacy(activity, () -> seen.add("agree"));
        assertEquals(List.of("agree", "agree"), seen);
    }

    @Test
    public void dialogWithCallbackAgreesInsteadOfStartingModules() {
        Constants.USER_POLICY_URL = Constants.USER_PROTOCOL_URL = "http://127.0.0.1/x";
        // With a callback, showPrivacy waits for the dialog. On agreement it runs the callback and
        // binds no service.
        sdk.showPrivacy(activity, () -> seen.add("agree"));
        assertTrue(seen.isEmpty());
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("agree"), seen);
        assertEquals(0, bound());
    }

    @Test
    public void exitGameGivesBackPressToListenerElseMinusTwo() {
        sdk.init(activity, results::add, false);
        // With no listener, exitGame reports -2 to the game callback. With a listener that handles
        // back, only onBackPressed is called and no code is added.
        sdk.exitGame();
        idleMainLooper();
        sdk.setActivityListener(listener(true));
        sdk.exitGame();
        idleMainLooper();
        assertEquals(List.of(-2), results);
        assertEquals(List.of("onBackPressed"), seen);
    }

    @Test
    public void defaultExitUiCancelReportsAndConfirmEndsGame() {
        sdk.init(activity, results::add, false);
        HuoUnionHelper.getInstance().showDefaultExitUI();
        // Cancel reports 0 and confirm reports 2, and the confirm also finishes the activity once
        // its posted task runs.
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        HuoUnionHelper.getInstance().showDefaultExitUI();
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        idleMainLooper(); // FinishProcessTask, posted by the confirm
        assertTrue(activity.isFinishing());
        assertEquals(List.of(0, 2), results);
    }

    @Test
    public void exitDialogFailureReportsOne() {
        sdk.init(activity, results::add, false);
        // With the context cleared the exit dialog cannot be shown, and the callback gets 1
        // instead.
        sdk.changeContext(null);
        HuoUnionHelper.getInstance().showDefaultExitUI();
        idleMainLooper();
        assertEquals(List.of(1), results);
    }

    @Test
    public void exitSdkTearsDownAndCancelsCalls() throws Exception {
        CountDownLatch arrived = new CountDownLatch(1), release = new CountDownLatch(1);
        // The handler blocks until released, so the request is still in flight when exitSdk runs.
        // arrived proves the request reached the server first.
        serve(ex -> {
            arrived.countDown();
            try { release.await(10, TimeUnit.SECONDS); } catch (InterruptedException ignored) { }
            ex.close();
        });
        CompletableFuture<IOException> failure = new CompletableFuture<>();
        Call call = NetworkApi.getInstance().initPrivacyPolicy();
        call.enqueue(new Callback() {
            public void onFailure(Call c, IOException e) { failure.complete(e); }
            public void onResponse(Call c, Response r) { failure.complete(null); }
        });
        assertTrue(arrived.await(10, TimeUnit.SECONDS));
        sdk.init(activity, results::add, false);
        sdk.setActivityListener(listener(false));
        HuoUnionHelper.getInstance().showDefaultExitUI();
        AlertDialog exitDialog = dialog();
        // exitSdk cancels the in-flight call, so its callback gets an IOException. It also closes
        // the exit dialog, calls only onDestroy on the listener, clears the game callback and
        // context, and stops OnlineLogService.
        sdk.exitSdk();
        assertTrue(call.isCanceled());
        assertNotNull(failure.get(10, TimeUnit.SECONDS));
        // Lets the blocked handler return now that the call has been cancelled.
        release.countDown();
        assertFalse(exitDialog.isShowing());
        assertEquals(List.of("onDestroy"), seen);
        assertNull(sdk.getGameCallback());
        assertNull(sdk.getContext());
        assertEquals(OnlineLogService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
