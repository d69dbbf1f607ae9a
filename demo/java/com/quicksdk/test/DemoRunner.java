package com.quicksdk.test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (start.sh): runs the demo app, then the steps given in demo.steps ('|' between
 * steps) in order, printing tv_userInfo and the SDK's new log lines after each; demo.shot names a
 * PNG of the top window at the end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class DemoRunner {

	@Test
	public void run() throws Exception {
		DemoApp app = new DemoApp().start();
		report(app, "start");
		for (String step : System.getProperty("demo.steps", "").split("\\|")) {
			if (!step.trim().isEmpty()) {
				app.step(step.trim());
				report(app, step.trim());
			}
		}
		String shot = System.getProperty("demo.shot", "");
		if (!shot.isEmpty()) {
			app.shot(shot);
			System.out.println("== shot " + shot);
		}
	}

	private static void report(DemoApp app, String step) {
		System.out.println("== " + step + " | " + app.top().getClass().getSimpleName() + " | tv_userInfo: " + app.info());
		for (String line : app.newLogs()) {
			System.out.println("   " + line);
		}
	}
}
