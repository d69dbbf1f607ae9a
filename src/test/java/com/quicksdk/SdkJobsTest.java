/*
 * Drives payment, role, node-upload, chat, scenario, login and receiver calls through Sdk,
 * Payment, User and Extend against an SdkServer started for each test. Each test then reads what
 * the server kept through records and what the plug-ins saw through RecordingPlugin.CALLS. setUp
 * points server_url at the started server, inits the SDK and plug-ins, clears CALLS and installs a
 * PayNotifier that copies each failure's message and code into payFailure; tearDown stops the
 * server. Server rules such as amount caps, total limits, the key, chat words and a closed server
 * are switched through the settings the server was built with. Results that arrive asynchronously
 * are awaited by polling while the main looper is idled.
 */
package com.quicksdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.ViewGroup;

import com.quicksdk.apiadapter.channel.check.CheckController;
import com.quicksdk.apiadapter.channel.check.LimitAlertDialogLayout;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.LevelNode;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.plugin.PluginManager;
import com.quicksdk.plugin.PluginNode;
import com.quicksdk.receiver.ConnectivityReceiver;
import com.quicksdk.stub.RecordingPlugin;
import com.quicksdk.stub.SdkServer;
import com.quicksdk.utility.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

/** The SDK's server jobs, run against the server stand-in through the calls a game makes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SdkJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The same Properties object is handed to the server, so tests set rule keys on it before
     * making the calls those rules govern.
     */
    private final Properties settings = new Properties();
    private final SdkServer server = new SdkServer(settings);
    /**
     * Index 0 holds the message and index 1 the code of the last onFailed. Both stay null until a
     * failure arrives, which the tests poll for; an array lets the anonymous notifier write into a
     * final field.
     */
    private final String[] payFailure = new String[2];

    @Before
    public void setUp() throws Exception {
        settings.setProperty("product_code", "demo_product");
        settings.setProperty("product_key", "demokey8");
        AppConfig.getInstance().init(app);
        CheckController.getInstance().init(app);
        // server.start() returns the base URL the SDK's requests must go to, so it has to be set
        // before Sdk.init.
        AppConfig.getInstance().addConfigValue("server_url", server.start());
        Sdk.getInstance().init(activity, "ignored", "ignored");
        PluginManager.getInstance().init(app);
        // Cleared after init, so each test's indexes into CALLS count only the calls the test
        // itself makes.
        RecordingPlugin.CALLS.clear();
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            public void onSuccess(String cpOrderId, String message, String code) {
            }

            public void onFailed(String cpOrderId, String message, String code) {
                payFailure[0] = message;
                payFailure[1] = code;
            }

            public void onCancel(String cpOrderId) {
            }
        });
        // Logged-in user u1, whose uid the server stores with orders and roles.
        User.getInstance().setUserInfo(user());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void payReachesServerWithMappedGoodsDescPriceAndTradePercent() throws Exception {
        // Maps the base64 of goods id "8" to the base64 of "gem_60"; the order's goods id " 8 "
        // must arrive at the server as gem_60.
        AppConfig.getInstance().addConfigValue(b64("8"), b64("gem_60"));
        AppConfig.getInstance().addConfigValue("trade_percent", "0.85");
        OrderInfo order = order(6000);
        Payment.getInstance().pay(activity, order, role());
        // With trade_percent 0.85 the order's own amount becomes 6000 × 0.85 = 5100, which marks
        // that pay has run.
        await(() -> order.getAmount() == 5100.0);
        // Clears the rate again in the shared AppConfig.
        AppConfig.getInstance().addConfigValue("trade_percent", "");
        JSONObject kept = records("orders").getJSONObject(0);
        assertEquals("gem_60", kept.getString("goods_id"));
        // goods_desc is the count plus the goods name: 10 and 勾玉 give 10勾玉.
        assertEquals("10勾玉", kept.getString("goods_desc"));
        // price is amount divided by count: 6000 / 10 = 600. The stored amount stays 6000 while
        // the order object holds 5100.
        assertEquals(600.0, kept.getDouble("price"), 0);
        assertEquals(6000.0, kept.getDouble("amount"), 0);
        assertEquals("u1", kept.getString("uid"));
        // Record 1 is the channel-pay node call, whose argument at index 8 is the server's order
        // id.
        List<Object> channelPay = RecordingPlugin.CALLS.get(1);
        assertEquals(PluginNode.BEFOER_CHANNEL_PAY, channelPay.get(1));
        assertEquals(kept.getString("order_id"), channelPay.get(8));
    }

    // an order without a goods id fails at once, and the game hears of it
    @Test
    public void payWithoutGoodsIdFailsToTheGame() throws Exception {
        OrderInfo order = order(6000);
        order.setGoodsID(null);
        Payment.getInstance().pay(activity, order, role());
        // Checked without awaiting: the failure arrives synchronously with code "", and no order
        // reaches the server.
        assertEquals("", payFailure[1]);
        assertEquals(0, records("orders").length());
    }

    @Test
    public void payOverAmountCapToasts80000() throws Exception {
        // A single-order cap of 100 refuses the 6000 order with code 80000 and a toast that shows
        // the cap.
        settings.setProperty("max_amount", "100");
        Payment.getInstance().pay(activity, order(6000), role());
        await(() -> payFailure[1] != null);
        assertEquals("80000", payFailure[1]);
        assertEquals("单笔充值金额不能超过100.0元", ShadowToast.getTextOfLatestToast());
        assertEquals(0, records("orders").length());
    }

    @Test
    public void payOverTotalLimitShowsDialog80001() throws Exception {
        // With a total of 6500, the first 6000 order passes; the next 600 would bring the total to
        // 6600 and is refused with 80001.
        settings.setProperty("max_total", "6500");
        Payment.getInstance().pay(activity, order(6000), role());
        // Waits until the first order is stored, so the second pay sees the 6000 already paid.
        await(() -> records("orders").length() == 1);
        Payment.getInstance().pay(activity, order(600), role());
        await(() -> payFailure[1] != null);
        assertEquals("80001", payFailure[1]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's content view is a LimitAlertDialogLayout, the first child of
        // android.R.id.content.
        LimitAlertDialogLayout layout = (LimitAlertDialogLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("您的累计充值已达上限\n已充值6000.0元，上限6500.0元", layout.contentTextView.getText().toString());
        layout.getCloseButton().performClick();
        // Idling the main looper lets the dismissal take effect before isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    // a request signed with another key is refused and kept nowhere
    @Test
    public void wrongKeyIsRefused() throws Exception {
        // The client signs with otherkey while the server expects demokey8; the refusal reaches
        // the game as code -2.
        AppConfig.getInstance().setProductKey("otherkey");
        Payment.getInstance().pay(activity, order(6), role());
        await(() -> payFailure[1] != null);
        assertEquals("-2", payFailure[1]);
        assertEquals(0, records("orders").length());
    }

    @Test
    public void roleUpdateReachesServer() throws Exception {
        GameRoleInfo role = role();
        // The spaces around the name are trimmed before it is stored as 李四.
        role.setGameRoleName(" 李四 ");
        User.getInstance().setGameRoleInfo(activity, role, true);
        await(() -> records("roles").length() == 1);
        JSONObject kept = records("roles").getJSONObject(0);
        assertEquals("李四", kept.getString("role_name"));
        assertEquals("u1", kept.getString("uid"));
        // The first plug-in call after the role update is the SET_GAME_ROLE node.
        assertEquals(PluginNode.SET_GAME_ROLE, RecordingPlugin.CALLS.get(0).get(1));
    }

    @Test
    public void nodeUploadCarriesCurrentRole() throws Exception {
        // Makes this the current role, whose id the node upload then carries.
        User.getInstance().setGameRoleInfo(activity, role(), false);
        Extend.getInstance().uploadNode(activity, "测试投递", "测试投递desc");
        await(() -> records("nodes").length() == 1);
        JSONObject kept = records("nodes").getJSONObject(0);
        assertEquals("测试投递", kept.getString("node"));
        assertEquals("测试投递desc", kept.getString("extra"));
        assertEquals("10086", kept.getString("role_id"));
    }

    @Test
    public void chatIsFiltered() throws Exception {
        // Banned words are separated by commas. Each match is masked with one star per character,
        // so 交易 becomes **.
        settings.setProperty("chat_words", "交易,外挂");
        User.getInstance().chatfilter(activity, "1024", "10086", role(), "A和B正在交易");
        await(() -> records("chats").length() == 1);
        assertEquals("A和B正在**", records("chats").getJSONObject(0).getString("text"));
    }

    @Test
    public void gameScenarioReachesServer() throws Exception {
        User.getInstance().gamescenario(activity, "1024", "10086", role(), "地狱难度-1", LevelNode.LEVEL_START, "奖励100宝石");
        await(() -> records("scenarios").length() == 1);
        JSONObject kept = records("scenarios").getJSONObject(0);
        // The level node is stored under its enum name.
        assertEquals("LEVEL_START", kept.getString("level_node"));
        assertEquals("地狱难度-1", kept.getString("level"));
        assertEquals("奖励100宝石", kept.getString("scenario"));
    }

    @Test
    public void closedServerRefusesLoginWithItsMessage() throws Exception {
        settings.setProperty("close_server", "true");
        settings.setProperty("close_msg", "服务器维护中");
        Sdk.getInstance().init(activity);
        // Waits until init has received the closed state from the server; only then is login
        // refused.
        await(() -> AppConfig.getInstance().getIsCloseServer());
        User.getInstance().login(activity);
        assertEquals("服务器维护中", ShadowToast.getTextOfLatestToast());
        // The last plug-in call is the BEFORE_LOGIN node, so no later login step runs.
        assertEquals(PluginNode.BEFORE_LOGIN, RecordingPlugin.CALLS.get(RecordingPlugin.CALLS.size() - 1).get(1));
        // Resets the flag on the shared AppConfig so later tests can log in.
        AppConfig.getInstance().setIsCloseServer(false);
    }

    @Test
    public void connectivityReceiverRegistersOnceAndUnregisters() {
        Intent change = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
        // Called twice; only one receiver may end up registered.
        Sdk.getInstance().registerGlobalReceiver(app);
        Sdk.getInstance().registerGlobalReceiver(app);
        assertEquals(1, shadowOf(app).getReceiversForIntent(change).size());
        assertTrue(shadowOf(app).getReceiversForIntent(change).get(0) instanceof ConnectivityReceiver);
        Sdk.getInstance().unregisterGlobalReceiver();
        assertEquals(0, shadowOf(app).getReceiversForIntent(change).size());
    }

    private JSONArray records(String name) throws Exception {
        // Parses the server's records as JSON and returns the array kept under name, such as
        // orders or roles.
        return new JSONObject(server.records()).getJSONArray(name);
    }

    /**
     * Polls done for up to 10 seconds and fails with "timed out". Each round idles the main
     * looper, so callbacks posted there run, then sleeps 10 ms.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static String b64(String text) {
        // NO_WRAP leaves out the trailing line break, so the key and value match the stored config
        // exactly.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    private static UserInfo user() {
        UserInfo user = new UserInfo();
        user.setUID("u1");
        user.setUserName("tester");
        return user;
    }

    private static GameRoleInfo role() {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("1024");
        role.setGameRoleID("10086");
        role.setGameRoleName("测试用户名");
        return role;
    }

    private static OrderInfo order(double amount) {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp1");
        // The spaces are part of the case: the SDK must trim them to find the mapping for "8".
        order.setGoodsID(" 8 ");
        order.setGoodsName("勾玉");
        order.setCount(10);
        order.setAmount(amount);
        return order;
    }
}
