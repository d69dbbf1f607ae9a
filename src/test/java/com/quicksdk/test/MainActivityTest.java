package com.quicksdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The demo app's jobs, each run from the start command's runner (DemoRunner) in its own process, as
 * a user would: the app, its SDKs and the stand-in servers start anew, and exit or a crash may end
 * the process. Runs with the same steps are shared.
 */
public class MainActivityTest {

	private static final String[] INIT = { "click 立即下载", "allow", "allow" };
	private static final String[] LOGIN = { "click 立即下载", "allow", "allow", "btn_login", "click 进入游戏" };
	private static final Map<String, String> runs = new HashMap<String, String>();

	/** The transcript of a run of the demo app with these steps. */
	private static synchronized String run(String... steps) throws Exception {
		String key = String.join("|", steps);
		if (!runs.containsKey(key)) {
			List<String> command = new ArrayList<String>(Arrays.asList(
					System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
					"-Drobolectric.usePreinstrumentedJars=false",
					"-Djava.library.path=" + System.getProperty("java.library.path"), "-Ddemo.steps=" + key,
					"-cp", System.getProperty("java.class.path"), "org.junit.runner.JUnitCore",
					DemoRunner.class.getName()));
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = process.getInputStream()) {
				in.transferTo(out);
			}
			assertEquals(out.toString("UTF-8"), 0, process.waitFor());
			runs.put(key, out.toString("UTF-8"));
		}
		return runs.get(key);
	}

	/** What the transcript shows from the step's last run on, up to the next step. */
	private static String after(String transcript, String step) {
		int from = transcript.lastIndexOf("== " + step + "\n");
		assertTrue(transcript, from >= 0);
		int to = transcript.indexOf("\n== ", from + 4);
		return to < 0 ? transcript.substring(from) : transcript.substring(from, to);
	}

	/** What the SDK server stand-in kept, printed at the end of a run. */
	private static String kept(String transcript) {
		int from = transcript.indexOf("== SDK server stand-in keeps: ");
		assertTrue(transcript, from >= 0);
		return transcript.substring(from, transcript.indexOf('\n', from));
	}

	private static String[] with(String[] first, String... then) {
		List<String> steps = new ArrayList<String>(Arrays.asList(first));
		steps.addAll(Arrays.asList(then));
		return steps.toArray(new String[0]);
	}

	@Test
	public void startShowsTheSplashThenMainActivity() throws Exception {
		String start = after(run(INIT), "start");
		assertTrue(start, start.contains("splashActivity onCreate") && start.contains("[MainActivity]"));
	}

	@Test
	public void initSucceedsOnceThePluginIsLoadedAndPermissionsAnswered() throws Exception {
		assertTrue(after(run(INIT), "allow").contains("tv_userInfo: 初始化成功"));
	}

	@Test
	public void loginShowsTheUserAndReportsNodeAndRolesToTheServer() throws Exception {
		String transcript = run(LOGIN);
		String login = after(transcript, "click 进入游戏");
		assertTrue(login, login.contains("tv_userInfo: 登录成功") && login.contains("UserID:  ")
				&& login.contains("Token:  "));
		String kept = kept(transcript);
		assertTrue(kept, kept.contains("\"node\":\"测试投递\"") && kept.split("\"role_create_time\":\"1587018214\"").length == 3);
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		assertTrue(after(run(with(LOGIN, "btn_logout")), "btn_logout").contains("tv_userInfo: 退出登陆成功"));
	}

	@Test
	public void payReachesTheServerAndTheUnpaidBillingFails() throws Exception {
		String transcript = run(with(LOGIN, "btn_pay"));
		assertTrue(after(transcript, "btn_pay").contains("tv_userInfo: 支付失败"));
		assertTrue(kept(transcript).contains("\"goods_name\":\"勾玉\""));
	}

	@Test
	public void roleReportReachesTheChannel() throws Exception {
		String role = after(run(with(LOGIN, "btn_finish")), "btn_finish");
		assertTrue(role, role.contains("setGameRoleInfo: true") && role.contains("submit role success"));
	}

	@Test
	public void switchAccountLogsInAgain() throws Exception {
		String switched = after(run(with(LOGIN, "btn_switch", "click 进入游戏")), "click 进入游戏");
		assertTrue(switched, switched.contains("tv_userInfo: 切换账号成功"));
	}

	@Test
	public void floatToolbarShowsAndHides() throws Exception {
		String transcript = run(with(LOGIN, "btn_show", "click 我", "back", "btn_hide", "click 我"));
		assertTrue(transcript, transcript.contains("== click 我\n   [MainActivity > DLProxyActivity]"));
		assertTrue(after(transcript, "click 我").contains("no view shows 我"));
	}

	@Test
	public void userCenterOpensOverTheGame() throws Exception {
		String center = after(run(with(LOGIN, "btn_platform")), "btn_platform");
		assertTrue(center, center.contains("[MainActivity > DLProxyActivity]"));
	}

	@Test
	public void uploadNodeReachesTheServer() throws Exception {
		assertTrue(kept(run(with(LOGIN, "btn_uploadNode"))).contains("\"node\":\"测试cp自定义\""));
	}

	@Test
	public void gameScenarioAndChatFilterReachTheServerAfterLogin() throws Exception {
		String kept = kept(run(with(LOGIN, "btn_extend2", "btn_extend3")));
		assertTrue(kept, kept.contains("\"scenario\":\"通关成功之后奖励100宝石\"") && kept.contains("\"text\":\"A和B正在**\""));
	}

	@Test
	public void crashReachesBothCrashLogs() throws Exception {
		String crash = after(run(with(INIT, "btn_extend1")), "btn_extend1");
		assertTrue(crash, crash.contains("(the app ended the process)"));
		assertTrue(crash, crash.matches("(?s).*qk_ex.log:\n[^\n]*CRASH[^\n]*\n\s+java.lang.ArrayIndexOutOfBoundsException.*"));
		assertTrue(crash, crash.matches("(?s).*huounion_uncaught_exception.log:\n\s+java.lang.ArrayIndexOutOfBoundsException.*"));
	}

	@Test
	public void backOffersTheExitDialogAndConfirmEndsTheGame() throws Exception {
		String exit = after(run(with(INIT, "back", "click 退出")), "click 退出");
		assertTrue(exit, exit.contains("(the app ended the process)") && exit.contains("onExitResult 2"));
	}

	@Test
	public void privacyConsentIsAskedOnce() throws Exception {
		String transcript = run(with(INIT, "privacy", "click 同意", "privacy"));
		assertTrue(after(transcript, "click 同意").contains("privacy: onSuccess"));
		assertTrue(after(transcript, "privacy").contains("privacy: onSuccess"));
	}

	@Test
	public void quickSdkSplashOpensMainActivityByItsAction() throws Exception {
		String splash = after(run(with(INIT, "qksplash")), "qksplash");
		assertTrue(splash, splash.contains("splashActivity onCreate") && splash.contains("[MainActivity > MainActivity]"));
	}

	@Test
	public void selectGameDialogInitializesThePickedGame() throws Exception {
		String game = after(run(with(INIT, "game 1")), "game 1");
		assertTrue(game, game.contains("game 1: landscape false") && game.contains("loadSdk()"));
	}
}
