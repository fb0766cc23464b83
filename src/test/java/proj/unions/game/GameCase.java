package proj.unions.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import proj.unions.cppmanager.CPPManager;

/** Starts the game as MainActivity does, and reads what Java sent to C++ and what it logged. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {
	/**
	 * One shared singleton, the same object in every test.
	 */
	protected final CPPManager cpp = CPPManager.getInstance();

	protected ActivityController<MainActivity> start() {
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * Runs what start-up posted on the main looper for one second, such as removing pages.
	 */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The messages sent to C++, as "send type param data". */
	protected static List<String> sent() {
		return logs(Cocos2dxHelper.TAG);
	}

	protected static List<String> logs(String tag) {
		List<String> list = new ArrayList<String>();
		// Kept in log order, so indexes follow the order of sending.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			list.add(item.msg);
		}
		return list;
	}
}
