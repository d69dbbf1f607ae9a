/*
 * Checks the demo app end to end by running scripted steps in a separate JVM and asserting on the
 * transcript it prints. run passes the steps to DemoRunner under JUnitCore as one '|'-joined
 * system property and reads the merged output. It adds the exit code and caches the result per
 * step list, so most tests share the one SESSION run. after cuts out the output that follows a
 * chosen occurrence of a step marker, and kept takes the single line where the SDK server's stored
 * records are printed.
 */
package com.quicksdk.test;

import static org.junit.Assert.assertFalse;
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
 * The demo app's jobs, run from the start command's runner (DemoRunner) in a process of its own, as a
 * user would: the app, its SDKs and the stand-in servers start anew, and exit or a crash may end the
 * process. One run goes through the jobs that leave the app running; each test reads its steps.
 */
public class MainActivityTest {

	/**
	 * Tests whose step ends the process extend this prefix with with(), so each of them gets a run
	 * of its own.
	 */
	private static final String[] INIT = { "click 立即下载", "allow", "allow" };
	/**
	 * Order matters here: tests read the n-th occurrence of repeated steps such as btn_pay, click
	 * 取消 or click 进入游戏. Adding another step of the same name shifts which occurrence each test
	 * reads.
	 */
	private static final String[] SESSION = { "click 立即下载", "allow", "allow", "btn_login", "click 取消",
			"btn_login", "click 进入游戏", "btn_uploadNode", "btn_extend2", "btn_extend3", "btn_finish", "btn_pay",
			"btn_pay", "btn_pay", "click 确定", "btn_platform", "back", "btn_show", "click 我", "back", "btn_hide",
			"click 我", "btn_switch", "click 取消", "btn_switch", "click 其他方式登录", "click 第三方登录", "btn_switch",
			"click 其他方式登录", "click 客户端登录", "click Authorize", "btn_switch", "click 进入游戏", "btn_logout",
			"privacy", "click 同意", "privacy", "game 1", "qksplash" };
	/**
	 * Transcripts keyed by the '|'-joined steps, shared by every test in this JVM; all access goes
	 * through run, which is synchronized.
	 */
	private static final Map<String, String> runs = new HashMap<String, String>();

	/** The transcript of a run of the demo app with these steps. */
	private static synchronized String run(String... steps) throws Exception {
		// The joined steps are both the cache key and the value handed to the child process as
		// demo.steps.
		String key = String.join("|", steps);
		if (!runs.containsKey(key)) {
			// The child reuses this JVM's java binary, class path and native library path, so it
			// sees the same classes and resources as the tests.
			List<String> command = new ArrayList<String>(Arrays.asList(
					System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
					"-Drobolectric.usePreinstrumentedJars=false",
					"-Djava.library.path=" + System.getProperty("java.library.path"), "-Ddemo.steps=" + key,
					"-cp", System.getProperty("java.class.path"), "org.junit.runner.JUnitCore",
					DemoRunner.class.getName()));
			// Stderr is merged into stdout so that crash traces appear in the transcript in order
			// with the step markers.
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The output is read to its end before waitFor, so the child cannot stall on a full
			// pipe while the parent waits for it to exit.
			try (InputStream in = process.getInputStream()) {
				in.transferTo(out);
			}
			// The exit code is appended as a final '== exit N' line, which the crash and exit
			// tests match with endsWith.
			runs.put(key, out.toString("UTF-8") + "\n== exit " + process.waitFor() + "\n");
		}
		return runs.get(key);
	}

	/** What the transcript shows from the step's n-th run on, up to the next step. */
	private static String after(String transcript, String step, int n) {
		// Each pass searches from one past the previous hit, so with n = 2 the second '== allow'
		// marker is found. A missing occurrence fails with the whole transcript as the message.
		int from = -1;
		for (int i = 0; i < n; i++) {
			from = transcript.indexOf("== " + step + "\n", from + 1);
			assertTrue(transcript, from >= 0);
		}
		// The section ends at the next '\n== ' marker, searched from from + 4 so the match cannot
		// be this marker's own '== '. If no marker follows, the rest of the transcript, exit line
		// included, is returned.
		int to = transcript.indexOf("\n== ", from + 4);
		return to < 0 ? transcript.substring(from) : transcript.substring(from, to);
	}

	/** What the SDK server stand-in kept, printed at the end of a run. */
	private static String kept() throws Exception {
		// Always reads the SESSION run, which is cached after the first call, so calling kept()
		// several times in one assertion starts no new process.
		String transcript = run(SESSION);
		int from = transcript.indexOf("== SDK server stand-in keeps: ");
		assertTrue(transcript, from >= 0);
		// Only the text from the marker to the end of its line is returned; the assertion comes
		// first so a missing marker fails with the transcript as the message.
		return transcript.substring(from, transcript.indexOf('\n', from));
	}

	/**
	 * Builds a new array of first followed by then and leaves first unchanged, so INIT can be
	 * extended differently per test.
	 */
	private static String[] with(String[] first, String... then) {
		List<String> steps = new ArrayList<String>(Arrays.asList(first));
		steps.addAll(Arrays.asList(then));
		return steps.toArray(new String[0]);
	}

	@Test
	public void startShowsTheSplashThenMainActivity() throws Exception {
		String start = after(run(SESSION), "start", 1);
		assertTrue(start, start.contains("splashActivity onCreate") && start.contains("[MainActivity]"));
	}

	@Test
	public void initSucceedsOnceThePluginIsLoadedAndPermissionsAnswered() throws Exception {
		// The second allow answers the last permission request, so the init result is looked for
		// in the output after it.
		assertTrue(after(run(SESSION), "allow", 2).contains("tv_userInfo: 初始化成功"));
	}

	@Test
	public void loginShowsTheUserAndReportsNodeAndRolesToTheServer() throws Exception {
		String login = after(run(SESSION), "click 进入游戏", 1);
		assertTrue(login, login.contains("tv_userInfo: 登录成功") && login.contains("UserID:  ")
				&& login.contains("Token:  "));
		// The roles part is the text between the "roles" and "nodes" keys of the kept line.
		// Splitting it on that create time into 3 pieces means the value occurs exactly twice
		// there.
		String roles = kept().substring(kept().indexOf("\"roles\""), kept().indexOf("\"nodes\""));
		assertTrue(kept(), kept().contains("\"node\":\"测试投递\"")
				&& roles.split("\"role_create_time\":\"1587018214\"").length == 3);
	}

	@Test
	public void uploadNodeReachesTheServer() throws Exception {
		assertTrue(kept(), kept().contains("\"node\":\"测试cp自定义\""));
	}

	@Test
	public void gameScenarioAndChatFilterReachTheServerAfterLogin() throws Exception {
		assertTrue(kept(), kept().contains("\"scenario\":\"通关成功之后奖励100宝石\"")
				&& kept().contains("\"text\":\"A和B正在**\""));
	}

	@Test
	public void roleReportReachesTheChannelAndTheServer() throws Exception {
		String role = after(run(SESSION), "btn_finish", 1);
		assertTrue(role, role.contains("setGameRoleInfo: true") && role.contains("submit role success")
				&& role.contains("\"role_vip\":1"));
		assertTrue(kept(), kept().contains("\"role_create_time\":\"1577018214\""));
	}

	@Test
	public void payReachesTheServerAndTheUnpaidBillingFails() throws Exception {
		// Only the first of the three btn_pay steps is checked for the pay failure message.
		assertTrue(after(run(SESSION), "btn_pay", 1).contains("tv_userInfo: 支付失败"));
		assertTrue(kept(), kept().contains("\"goods_name\":\"勾玉\""));
	}

	@Test
	public void thirdPayMeetsTheTotalLimitDialog() throws Exception {
		String transcript = run(SESSION);
		assertTrue(after(transcript, "btn_pay", 2).contains("message:未支付"));
		// The second and third pays show different dialog messages, so each assertion is pinned to
		// its own occurrence of btn_pay.
		assertTrue(after(transcript, "btn_pay", 3).contains("message:您的累计充值已达上限"));
		assertFalse(after(transcript, "click 确定", 1).contains("no view shows"));
	}

	@Test
	public void userCenterOpensOverTheGame() throws Exception {
		String center = after(run(SESSION), "btn_platform", 1);
		assertTrue(center, center.contains("[MainActivity > DLProxyActivity]") && center.contains("orientation: portrait"));
	}

	@Test
	public void floatToolbarShowsAndHides() throws Exception {
		String transcript = run(SESSION);
		assertTrue(transcript, after(transcript, "click 我", 1).contains("[MainActivity > DLProxyActivity]"));
		// The second 'click 我' comes after btn_hide in SESSION, so the toolbar item must no longer
		// be found.
		assertTrue(transcript, after(transcript, "click 我", 2).contains("no view shows 我"));
	}

	@Test
	public void switchAccountLogsInAgain() throws Exception {
		// Occurrence 2 of 'click 进入游戏' follows a btn_switch in SESSION, so it must report a switch
		// of account rather than a first login.
		String switched = after(run(SESSION), "click 进入游戏", 2);
		assertTrue(switched, switched.contains("tv_userInfo: 切换账号成功"));
	}

	@Test
	public void cancelOfLoginAndOfSwitchReachesTheGameAsACancel() throws Exception {
		String transcript = run(SESSION);
		assertTrue(after(transcript, "click 取消", 1).contains("tv_userInfo: 取消登陆"));
		// The second 'click 取消' follows btn_switch, so it must report the switch being cancelled,
		// not the login.
		assertTrue(after(transcript, "click 取消", 2).contains("tv_userInfo: 取消切换账号"));
	}

	@Test
	public void clientAppAndThirdPartyLoginsSignInAndReachTheAnalytics() throws Exception {
		String transcript = run(SESSION);
		String client = after(transcript, "click Authorize", 1);
		assertTrue(client, client.contains("tv_userInfo: 切换账号成功") && client.contains(":register{is_success=true, method=9}"));
		String third = after(transcript, "click 第三方登录", 1);
		assertTrue(third, third.contains("tv_userInfo: 切换账号成功") && third.contains(":register{is_success=true, method=2}"));
		// The first pay's section must also carry the analytics purchase event marked
		// unsuccessful.
		assertTrue(after(transcript, "btn_pay", 1).contains(":purchase{is_success=false"));
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		assertTrue(after(run(SESSION), "btn_logout", 1).contains("tv_userInfo: 退出登陆成功"));
	}

	@Test
	public void privacyConsentIsAskedOnce() throws Exception {
		String transcript = run(SESSION);
		// The first privacy step comes before 同意 is clicked, so it must not report success; the
		// one after the click must.
		assertFalse(after(transcript, "privacy", 1).contains("privacy: onSuccess"));
		assertTrue(after(transcript, "click 同意", 1).contains("privacy: onSuccess"));
		assertTrue(after(transcript, "privacy", 2).contains("privacy: onSuccess"));
	}

	@Test
	public void selectGameDialogInitializesThePickedGame() throws Exception {
		String game = after(run(SESSION), "game 1", 1);
		assertTrue(game, game.contains("game 1: landscape false") && game.contains("loadSdk()"));
	}

	@Test
	public void quickSdkSplashOpensMainActivityByItsAction() throws Exception {
		String splash = after(run(SESSION), "qksplash", 1);
		assertTrue(splash, splash.contains("splashActivity onCreate") && splash.contains("[MainActivity > MainActivity]"));
	}

	@Test
	public void crashReachesBothCrashLogs() throws Exception {
		String transcript = run(with(INIT, "btn_extend1"));
		String crash = after(transcript, "btn_extend1", 1);
		assertTrue(transcript, transcript.endsWith("== exit 10\n"));
		assertTrue(crash, crash.contains("FATAL EXCEPTION: java.lang.ArrayIndexOutOfBoundsException"));
		// With (?s), .* crosses newlines. The pattern needs the qk_ex.log header, then a line
		// containing CRASH, then an indented line starting with the exception name.
		assertTrue(crash, crash.matches("(?s).*qk_ex.log:\\n[^\\n]*CRASH[^\\n]*\\n\\s+java.lang.ArrayIndexOutOfBoundsException.*"));
		// In this log the indented exception name must directly follow the header line, with no
		// CRASH line in between.
		assertTrue(crash, crash.matches("(?s).*huounion_uncaught_exception.log:\\n\\s+java.lang.ArrayIndexOutOfBoundsException.*"));
	}

	@Test
	public void backOffersTheExitDialogAndConfirmEndsTheGame() throws Exception {
		String transcript = run(with(INIT, "back", "click 退出"));
		String exit = after(transcript, "click 退出", 1);
		// Both the note that the process was ended and exit result 2 must appear after 退出 is
		// clicked, and the child must have exited with status 0.
		assertTrue(exit, exit.contains("(the app ended the process)") && exit.contains("onExitResult 2"));
		assertTrue(transcript, transcript.endsWith("== exit 0\n"));
	}
}
