/*
 * Runs InnerSdkManager and SdkHostApi end to end under Robolectric against a local PluginServer
 * that publishes a core plug-in file. Every listener callback goes through Rec into the shared got
 * list, marked when it arrives off the main thread. Tests poll that list with waitFor, which also
 * idles the main looper so posted work runs. setUp resets the singleton's init state, publishes
 * plug-in version 1 and registers Rec for login and logout. Most tests then call init, which
 * accepts the update offer and waits for the initSuccess event.
 */
package com.zenrotor.gamesdk.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ProgressBar;

import com.junliang.sdk.JunLiangSdk;
import com.taptap.stub.ClientLoginActivity;
import com.taptap.stub.LoginServer;
import com.taptap.sdk.login.impl.ui.activity.TapTapLoginActivity;
import com.zenrotor.gamesdk.SdkConfig;
import com.zenrotor.gamesdk.dl.DLProxyActivity;
import com.zenrotor.gamesdk.dl.DLProxyService;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.gamesdk.util.PermissionUtils;
import com.zenrotor.gamesdk.util.local.LocalApi;
import com.zenrotor.plugin.PluginServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InnerSdkManagerTest {
    /**
     * Each test gets a fresh root, which the PluginServer serves and where the plug-in file and
     * certificate are written.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final InnerSdkManager sdk = InnerSdkManager.getInstance();
    /**
     * Events in arrival order. After init, index 0 holds the initSuccess event, so got.get(1) is
     * the first event of the test proper.
     */
    private final List<String> got = new ArrayList<>();
    private PluginServer server;
    private File plugin;
    private Activity activity;

    /** Records each callback; one that does not come on the main thread is marked. */
    public class Rec implements OnInitSdkListener, OnLoginListener, OnLogoutListener, OnPaymentListener, SubmitRoleInfoCallBack {
        void add(String s) {
            // On the main looper the prefix is empty, so expected strings match exactly. A
            // callback on another thread gets the OFF-MAIN prefix and makes any exact waitFor time
            // out.
            got.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "OFF-MAIN ") + s);
        }
        public void initSuccess(String t, String m) { add("initSuccess " + m); }
        public void initError(String t, String m) { add("initError " + t + " " + m); }
        /**
         * The uid is the third space-separated word, which the logout test splits out.
         */
        public void loginSuccess(LogincallBack c) { add("login " + c.mem_id + " " + c.uid); }
        public void loginError(LoginErrorMsg e) { add("loginError " + e.code + " " + e.msg); }
        public void logoutSuccess(int type, String uid, String m) { add("logout " + type + " " + uid); }
        public void logoutError(int type, String uid, String m) { add("logoutError " + type); }
        public void paymentSuccess(PaymentCallbackInfo i) { add("paid " + i.msg); }
        public void paymentError(PaymentErrorMsg e) { add("payError " + e.code + " " + e.msg + " " + e.money); }
        public void submitSuccess() { add("submitSuccess"); }
        public void submitFail(String m) { add("submitFail " + m); }
        public void onGranted(List<String> g) { add("granted " + g); }
        public void onDenied(List<String> forever, List<String> d) { add("denied " + d); }
    }

    /**
     * One Rec serves as every kind of listener, so all callbacks land in the same ordered list.
     */
    private final Rec rec = new Rec();

    @Before
    public void setUp() throws Exception {
        server = new PluginServer(tmp.getRoot(), 0);
        // The SDK reads its plug-in server address from this property. A test can therefore point
        // it elsewhere, as the failure test does.
        System.setProperty("zenrotor.server", server.url());
        SdkConfig.certServer = server.url() + "cert/";
        plugin = tmp.newFile("core.apk");
        Files.write(plugin.toPath(), "core plug-in 1".getBytes());
        // The failure test calls publish again after changing the file, and only then does a
        // served plug-in load again.
        server.publish("core", 1f, "新版本插件", plugin);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the private isInit field by reflection and the init flag through its setter, so
        // initSdk on the shared instance starts its full flow again in each test.
        Field isInit = InnerSdkManager.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(sdk, false);
        sdk.setHasInitSdk(false);
        // Login and logout listeners are registered here once. Init, role and payment results go
        // instead to the rec passed with each call.
        sdk.addLoginListener(rec);
        sdk.addLogoutListener(rec);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 500 rounds. Each round idles the main looper and sleeps 10 ms, so background
     * work gets about 5 s before the assert fails and prints the events seen so far.
     */
    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out; got " + got, done.getAsBoolean());
    }

    private void waitFor(String event) {
        waitFor(() -> got.contains(event));
    }

    /** initSdk, up to the update dialog it offers. */
    private AlertDialog offer(boolean applyPermission) {
        sdk.initSdk(activity, rec, applyPermission);
        // ProgressDialog is a subclass of AlertDialog, so it is excluded, and the wait stops only
        // at the offer dialog once it is showing.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void init() {
        // Accepting the offer starts the download. When this returns, got holds exactly one event,
        // the init success.
        offer(false).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("initSuccess 初始化成功");
    }

    @Test
    public void initOffersANewerPluginDownloadsItAndReportsSuccess() throws Exception {
        AlertDialog dialog = offer(false);
        // Nothing is reported while the offer waits for an answer.
        assertEquals(Arrays.asList(), got);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("initSuccess 初始化成功");
        // The offer dialog also shows the download progress: its bar ends at 100, and the dialog
        // is closed before success is reported.
        assertEquals(100, ((ProgressBar) dialog.findViewById(android.R.id.progress)).getProgress());
        assertFalse(dialog.isShowing());
        assertTrue(sdk.getHasInitSdk());

        // the kept plug-in loads without an offer, until the server has a newer one
        sdk.setHasInitSdk(false);
        // With the flag cleared and version 1 already kept, initSdk succeeds with no offer.
        // Waiting on the list size makes any extra event fail the check that follows.
        sdk.initSdk(activity, rec, false);
        waitFor(() -> got.size() == 2);
        assertEquals("initSuccess 初始化成功", got.get(1));
        // Version 1.1 is newer than the kept 1, so the next initSdk offers again, and offer times
        // out if no dialog shows.
        server.publish("core", 1.1f, "1.1", plugin);
        sdk.setHasInitSdk(false);
        offer(false);
    }

    @Test
    public void badMd5OrNoServerGivesInitErrorAndALaterTryWorks() throws Exception {
        // Overwriting the file after it was published leaves the served plug-in failing its check.
        // Accepting the offer then ends in initError and a toast.
        Files.write(plugin.toPath(), "damaged".getBytes());
        offer(false).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("initError -1 插件加载失败，请重试");
        assertEquals("更新失败，下次再试", ShadowToast.getTextOfLatestToast());

        // Port 1 on the loopback address is not the test server, so the download cannot reach it,
        // and init fails without any offer being answered.
        System.setProperty("zenrotor.server", "http://127.0.0.1:1/");
        sdk.initSdk(activity, rec, false);
        waitFor(() -> got.size() == 2);
        assertEquals("initError -1 插件加载失败，请重试", got.get(1));

        // Republishing the file as it now stands, with the overwritten bytes, lets a later init
        // succeed, so earlier failures do not block a retry.
        System.setProperty("zenrotor.server", server.url());
        server.publish("core", 1f, "新版本插件", plugin);
        init();
    }

    /**
     * Skips started intents that have no component until it reaches the explicit intent for
     * PermissionActivity, builds that screen, and checks the first permission it asked for.
     */
    private PermissionUtils.PermissionActivity permissionScreen(String expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent.getComponent() == null) { // the screens' own system prompts
            intent = shadowOf(activity).getNextStartedActivity();
        }
        PermissionUtils.PermissionActivity screen = Robolectric.buildActivity(PermissionUtils.PermissionActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(expected, request.requestedPermissions[0]);
        return screen;
    }

    /**
     * Marks every permission in the screen's last request as denied and feeds that back through
     * onRequestPermissionsResult.
     */
    private static void deny(PermissionUtils.PermissionActivity screen) {
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(1, asked, results);
    }

    @Test
    public void permissionsAskPhoneThenStorageAndRefusalsSkipThePromptsNextTime() {
        // With applyPermission true, accepting the offer leads to permission screens started from
        // the host activity.
        offer(true).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Phone state is asked first, then storage, and each denial moves on to the next screen.
        deny(permissionScreen(Manifest.permission.READ_PHONE_STATE));
        deny(permissionScreen(Manifest.permission.READ_EXTERNAL_STORAGE));
        waitFor("initSuccess 初始化成功");
        // Both refusals are remembered in the huo_sdk_sp preferences, each under its own flag.
        SharedPreferences sp = activity.getSharedPreferences("huo_sdk_sp", 0);
        assertTrue(sp.getBoolean("isRefusePermission", false) && sp.getBoolean("isRefuseImagePermission", false));

        shadowOf(activity).clearNextStartedActivities();
        // With both refusals stored, applyPermission starts no screen and only reports init
        // success again.
        SdkHostApi.applyPermission();
        waitFor(() -> got.size() == 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("initSuccess 初始化成功", got.get(1));
    }

    @Test
    public void applyPermissionCallsTheCallbackByName() {
        init();
        // CAMERA is already granted, so its request is answered with onGranted and no screen,
        // while RECORD_AUDIO needs a screen, which is denied.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SdkHostApi.applyPermission("相机", new String[]{Manifest.permission.CAMERA}, rec);
        SdkHostApi.applyPermission("录音", new String[]{Manifest.permission.RECORD_AUDIO}, rec);
        deny(permissionScreen(Manifest.permission.RECORD_AUDIO));
        // subList(1, 3) skips the init event at index 0 and checks the two results in call order.
        assertEquals(Arrays.asList("granted [android.permission.CAMERA]", "denied [android.permission.RECORD_AUDIO]"), got.subList(1, 3));
    }

    @Test
    public void showLoginBeforeInitOnlyToasts() {
        AlertDialog offered = offer(false);
        // showLogin while the offer is still open only shows a toast. After init, the list holds
        // just the initSuccess event, so the early call produced no login callback.
        sdk.showLogin(false);
        assertEquals("初始化未完成，请稍后再试", ShadowToast.getTextOfLatestToast());
        offered.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("initSuccess 初始化成功");
        assertEquals(1, got.size());
    }

    /**
     * Server and level are fixed. A null role id makes the role incomplete, and setRole reports
     * that through submitFail.
     */
    private static RoleInfo role(String id) {
        RoleInfo role = new RoleInfo();
        role.setServer_id("s1");
        role.setRole_id(id);
        role.setRole_level(3);
        return role;
    }

    @Test
    public void loginRoleAndPayResultsReachTheListenersOnTheMainThread() {
        init();
        sdk.showLogin(false);
        waitFor(() -> got.size() == 2);
        // A guest login reports a mem_id of guest plus digits and a numeric uid.
        assertTrue(got.get(1), got.get(1).matches("login guest\\d+ \\d+"));
        sdk.setRole(role("r1"), rec);
        waitFor("submitSuccess");
        sdk.setRole(role(null), rec);
        waitFor("submitFail 角色信息不完整");
        CustomPayParam pay = new CustomPayParam();
        pay.cp_order_id = "cp1";
        pay.product_price = 6f;
        // No payment is made, so showPay reports an error through rec that carries the order's
        // price, with 6f printed as 6.0.
        sdk.showPay(pay, rec);
        waitFor("payError -2 未支付 6.0");
    }

    @Test
    public void logoutAndSwitchReachTheListenerAndASwitchShowsTheLoginAgain() {
        init();
        sdk.showLogin(false);
        waitFor(() -> got.size() == 2);
        // Takes the uid, the third word of a record such as "login guest12 34".
        String uid = got.get(1).split(" ")[2];
        // A plain logout is reported with type 1 and a switch with type 2, both carrying the uid
        // of the earlier login.
        sdk.logout();
        waitFor("logout 1 " + uid);
        sdk.showLogin(false);
        waitFor(() -> got.size() == 4);
        sdk.switchAccount();
        waitFor("logout 2 " + uid);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> got.size() == 6);
        // Index 5 is the login after the switch. It matches the first login record, so the same
        // guest mem_id and uid come back.
        assertEquals(got.get(1), got.get(5));
    }

    @Test
    public void malformedLoginJsonGivesLoginError() {
        init();
        // loginSuccess with JSON that cannot be parsed reaches the login listener as a loginError,
        // not as a crash.
        SdkHostApi.loginSuccess("{uid:");
        waitFor("loginError -1 内部错误");
    }

    @Test
    public void hostClassesAreFoundByExactNameOnly() {
        // Lookup matches the simple class name exactly. A different case or the fully qualified
        // name gives null, and the service lookup does not find activities.
        assertEquals(DLProxyActivity.class, SdkHostApi.getHostActivityClassByName("DLProxyActivity"));
        assertNull(SdkHostApi.getHostActivityClassByName("dlproxyactivity"));
        assertNull(SdkHostApi.getHostActivityClassByName(DLProxyActivity.class.getName()));
        assertEquals(DLProxyService.class, SdkHostApi.getHostServiceClassByName("DLProxyService"));
        assertNull(SdkHostApi.getHostServiceClassByName("DLProxyActivity"));
    }

    @Test
    public void tapTapLoginGivesTheCoreATapAccountAndCancelGivesLoginError() throws Exception {
        // The login server is started, and its address put in the property, before init runs.
        System.setProperty("taptap.login.server", LoginServer.INSTANCE.start());
        init();
        SdkHostApi.initTapTap("client-1", "client-token");
        assertTrue(SdkConfig.tapTapIsInit);
        SdkHostApi.loginTapTap();
        // Drives the login screen and the client stub and authorizes, so a login event follows for
        // the client's user.
        tapClient(true);
        waitFor(() -> got.size() == 2);
        assertTrue(got.get(1), got.get(1).startsWith("login Client User "));
        Field uids = PluginServer.class.getDeclaredField("uids"); // account key "type:openid" -> uid
        uids.setAccessible(true);
        // The first key in the server's uid map begins with 9:, which shows the authorized account
        // was registered with the plug-in server under that type.
        assertTrue(uids.get(server).toString().startsWith("{9:"));
        SdkHostApi.loginTapTap();
        // Backing out of the client ends in a loginError with code -1.
        tapClient(false);
        waitFor(() -> got.size() == 3);
        assertTrue(got.get(2), got.get(2).startsWith("loginError -1 "));
    }

    /** Runs the SDK's login screen and the client app it opens, which authorizes or is backed out of. */
    private void tapClient(boolean authorize) {
        // Builds the login activity from the intent that loginTapTap started on the host activity.
        ActivityController<TapTapLoginActivity> screen = Robolectric.buildActivity(TapTapLoginActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        ShadowActivity.IntentForResult forResult = shadowOf(screen.get()).getNextStartedActivityForResult();
        // The login screen started the client for a result, and the client stub is built from a
        // copy of that intent.
        ClientLoginActivity client = Robolectric.buildActivity(ClientLoginActivity.class, new Intent(forResult.intent)).setup().get();
        if (authorize) {
            client.findViewById(android.R.id.button1).performClick();
        } else {
            client.onBackPressed();
        }
        // Robolectric does not pass results between activities by itself, so the client's result
        // code and intent are handed to the login screen here.
        shadowOf(screen.get()).receiveResult(forResult.intent, shadowOf(client).getResultCode(), shadowOf(client).getResultIntent());
        // Destroys the screen so a later call builds a fresh one from the next started intent.
        screen.pause().stop().destroy();
    }

    @Test
    public void byteStatisticsReachTheAnalyticsSdk() {
        init();
        // The statistics calls reach JunLiangSdk, which keeps the app id and an event list that
        // the test reads back.
        SdkHostApi.initBytedance("app-1", "aes");
        SdkHostApi.setByteUserUniqueID("u1");
        SdkHostApi.setByteRegister("guest", true);
        SdkHostApi.setBytePurchase(false, "o1");
        assertEquals("app-1", JunLiangSdk.appId);
        List<String> events = JunLiangSdk.events;
        // Only the last two events are compared, so events recorded earlier do not matter. Each
        // event is prefixed with the user id set before it.
        assertEquals(Arrays.asList("u1:register{is_success=true, method=guest}", "u1:purchase{is_success=false, order_id=o1}"),
                events.subList(events.size() - 2, events.size()));
    }

    @Test
    public void thirdPartyLoginSignsInThroughTheCore() {
        init();
        SdkHostApi.initSharedSdk();
        // Type 2 is registered with initThirdType and then signs in as a player_ account. Type 3
        // was never registered and gives a loginError.
        SdkHostApi.initThirdType("2");
        SdkHostApi.loginByThirdType(2);
        waitFor(() -> got.size() == 2);
        assertTrue(got.get(1), got.get(1).matches("login player_\\w{6} \\d+"));
        SdkHostApi.loginByThirdType(3);
        waitFor(() -> got.size() == 3);
        assertTrue(got.get(2).startsWith("loginError -1 "));
    }

    @Test
    public void oaidIsReadAfterInitOnceTheCertificateIsServed() throws Exception {
        // The certificate is placed under cert/ in the served root, where SdkConfig.certServer
        // points after setUp.
        File cert = new File(tmp.getRoot(), "cert/com.quicksdk.test/com.quicksdk.test.cert.pem");
        cert.getParentFile().mkdirs();
        Files.write(cert.toPath(), "cert".getBytes());
        init();
        // waitFor polls because the oaid may be filled in after init has returned.
        waitFor(() -> !LocalApi.getInstance().getOaid().isEmpty());
    }
}
