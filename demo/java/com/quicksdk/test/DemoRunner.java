package com.quicksdk.test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import android.content.pm.ActivityInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (start.sh): runs the demo app, then the steps given in demo.steps ('|' between
 * steps) in order, printing tv_userInfo, the orientation that the top activity asks for and the SDK's
 * new log lines after each; demo.shot names a PNG of the top window at the end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class DemoRunner {

	private static File files;
	private volatile boolean done;

	/**
	 * As the device's runtime does, before the app installs its own handlers: an uncaught exception
	 * is reported and ends the process; the app's log files are shown first.
	 */
	@BeforeClass
	public static void runtimeHandler() {
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			System.out.println("   FATAL EXCEPTION: " + e);
			for (File log : files.listFiles((dir, name) -> name.endsWith(".log"))) {
				System.out.println("   " + log.getName() + ":");
				try {
					for (String line : Files.readAllLines(log.toPath())) {
						if (!line.matches("\\s+at (org|java|jdk)\\..*")) {
							System.out.println("     " + line);
						}
					}
				} catch (IOException io) {
					System.out.println("     " + io);
				}
			}
			System.exit(10);
		});
	}

	@Test
	public void run() throws Exception {
		final DemoApp app = new DemoApp().start();
		files = app.top().getFilesDir();
		System.out.println("\n== start");
		report(app);
		// A step may end the process (exit, crash): its log lines are printed on the way out.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				if (!done) {
					System.out.println("   (the app ended the process)");
					for (String line : app.newLogs()) {
						System.out.println("   " + line);
					}
				}
			}
		});
		for (String step : System.getProperty("demo.steps", "").split("\\|")) {
			if (!step.trim().isEmpty()) {
				System.out.println("== " + step.trim());
				app.step(step.trim());
				report(app);
			}
		}
		System.out.println("== SDK server stand-in keeps: " + DemoServers.sdkServer.records());
		String shot = System.getProperty("demo.shot", "");
		if (!shot.isEmpty()) {
			app.shot(shot);
			System.out.println("== shot " + shot);
		}
		done = true;
	}

	private static void report(DemoApp app) {
		System.out.println("   [" + app.activities() + "] tv_userInfo: " + app.info());
		int orientation = app.top().getRequestedOrientation();
		if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
			System.out.println("   orientation: " + (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? "portrait"
					: orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "landscape" : orientation));
		}
		for (String line : app.newLogs()) {
			System.out.println("   " + line);
		}
	}
}
