package proj.unions.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import proj.unions.cppmanager.CPPManager;

/**
 * The start (README's start command): launches MainActivity, runs the main looper until the
 * start-up reaches the game page, then plays the C++ side's first message, printing the log.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() {
		// Prints every log line to the console as the game runs.
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(MainActivity.class).setup();
		// One second of the main looper takes start-up to the game page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("page: " + MainActivity.getCurPageIndex());
		CPPManager.getInstance().recv(CPPManager.getInstance().Third_ThirdPlatformManager_Has_Created_C2J, "", new JSONObject());
	}
}
