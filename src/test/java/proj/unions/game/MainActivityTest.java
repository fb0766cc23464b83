/*
 * Runs MainActivity under Robolectric and follows the start-up pages, login, exit dialog,
 * lifecycle and server login check. It reads the results from the view tree, the "game" and
 * "ganga" logs, the messages logged toward C++, toasts and dialogs. The stub SFOnlineHelper logs
 * in at once with a guest user and a new random token, so each login sends a different account.
 * Timed steps are reached with idle(), which runs the main looper one second ahead. The login
 * check is answered by a local HTTP server, and the test polls the log for its result.
 */
package proj.unions.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineUser;
import com.sun.net.httpserver.HttpServer;
import com.testin.agent.base.TestinGVariables;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import proj.core.GameApplication;
import proj.unions.general.GameView;

public class MainActivityTest extends GameCase {

	/**
	 * The content view's first child is the FrameLayout holding the engine view at index 0, with
	 * whatever lies over it after.
	 */
	private static ViewGroup frame(MainActivity activity) {
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void startGoesThroughThePagesToTheGame() {
		MainActivity activity = start().get();
		assertSame(GameApplication.Instance(), activity.getApplication());
		// setup() alone is enough to reach the game page, though its views are still stacked under
		// the earlier pages.
		assertEquals(MainActivity.S_Game, MainActivity.getCurPageIndex());
		ViewGroup frame = frame(activity);
		assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		ViewGroup pages = (ViewGroup) frame.getChildAt(1);
		// Three pages are stacked: the picture page, the update page, and the current layout last.
		assertEquals(3, pages.getChildCount());
		ViewGroup picture = (ViewGroup) pages.getChildAt(0);
		ViewGroup update = (ViewGroup) pages.getChildAt(1);
		assertTrue(picture.getChildAt(0) instanceof GameView);
		assertTrue(update.getChildAt(0) instanceof GameView);
		assertTrue(update.getChildAt(1) instanceof ImageView);
		// The update page's third child is the login button that the next test clicks.
		assertTrue(update.getChildAt(2).hasOnClickListeners());
		assertSame(MainActivity.getCurLayout(), pages.getChildAt(2));
		List<String> log = logs("game");
		// The log line just before entryGame is the login success with the stub user: product and
		// channel "local", user "guest", and a random token.
		assertTrue(log.get(log.indexOf("===========entryGame") - 1).matches("===============onLoginSuccess:SFOnlineUser\\[local,local,guest,.+\\]"));
		// One second of looper time lets the delayed removal of the picture and update pages run,
		// leaving only the current layout.
		idle();
		assertEquals(1, pages.getChildCount());
		// The Testin agent gets its key and channel id 1001, the same union id the phone info
		// reports.
		assertEquals("local-testin-appkey", TestinGVariables.getInstance().appKey);
		assertEquals("1001", TestinGVariables.getInstance().channelId);
	}

	@Test
	public void loginButtonLogsInAgainOnTheGamePage() throws Exception {
		MainActivity activity = start().get();
		ViewGroup update = (ViewGroup) ((ViewGroup) frame(activity).getChildAt(1)).getChildAt(1);
		// An extra view on the current layout shows that the click clears it.
		MainActivity.getCurLayout().addView(new ImageView(activity));
		update.getChildAt(2).performClick();
		assertEquals(0, MainActivity.getCurLayout().getChildCount());
		List<String> sent = sent();
		// The click sends exactly one message: the login with the new account.
		assertEquals(1, sent.size());
		JSONObject login = new JSONObject(sent.get(0).substring("send Third_NoticeLogin_J2C  ".length()));
		// The account joins the token (a 36-character UUID), the user "guest" and the stub's two
		// "local" values with '#'.
		assertTrue(login.getString("account").matches("[0-9a-f-]{36}#guest#local#local"));
		assertEquals("888888", login.getString("psw"));
	}

	@Test
	public void loginEventsFromCpp() throws Exception {
		start();
		cpp.recv(cpp.Third_NoticeReLogin_C2J, "OpenLoginUI", new JSONObject());
		// OpenLoginUI logs in again, giving a toast plus one login message.
		assertEquals("进入游戏", ShadowToast.getTextOfLatestToast());
		assertTrue(sent().get(0).startsWith("send Third_NoticeLogin_J2C "));
		String firstLogin = new JSONObject(sent().get(0).split(" ", 4)[3]).getString("account");
		for (String param : new String[] { "OpenLoginUI", "LoginFailed" }) {
			cpp.recv(cpp.Third_NoticeReLogin_C2J, param, new JSONObject());
		}
		// OpenLoginUI and LoginFailed each send another login, three in all. Since every stub
		// login makes a new token, the last account differs from the first.
		assertEquals(3, sent().size());
		assertNotEquals(firstLogin, new JSONObject(sent().get(2).split(" ", 4)[3]).getString("account"));
		for (String param : new String[] { "LoginSuccess", "CloseLoginUI", "ClickLoginBtn" }) {
			cpp.recv(cpp.Third_NoticeReLogin_C2J, param, new JSONObject());
		}
		// LoginSuccess, CloseLoginUI and ClickLoginBtn send nothing.
		assertEquals(3, sent().size());
		// The stub's logout calls the listener's onLogout, which sends the relogin notice with an
		// empty param and empty data.
		SFOnlineHelper.logout(null);
		assertEquals("send Third_NoticeReLogin_J2C  ", sent().get(3));
	}

	@Test
	public void showLoadResBgClosesTheOverlay() throws Exception {
		MainActivity activity = start().get();
		JSONObject role = new JSONObject("{serverId:1,serverName:s,loginId:2,uuid:3,roleName:r,roleLv:4,roleVipLv:0}");
		// showLoadResBg removes the pages over the engine, leaving the engine view alone in the
		// frame.
		cpp.recv(cpp.Third_NoticeGameStatus_C2J, "showLoadResBg", role);
		assertEquals(1, frame(activity).getChildCount());
		assertTrue(frame(activity).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
	}

	@Test
	public void exitAsksFirstThenEndsTheGame() {
		MainActivity activity = start().get();
		// Both the down and the up event are sent, and the assertion below shows the key does not
		// simply finish the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Game Shell", Shadows.shadowOf(dialog).getTitle());
		assertEquals("是否退出游戏?", Shadows.shadowOf(dialog).getMessage());
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		// The negative button cancels: after the looper runs, the activity is still alive and the
		// process has not been killed.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		// The back event from C++ opens the same question again, and its positive button ends the
		// game.
		cpp.recv(cpp.Third_NoticeBackBtnEvent_C2J, "", new JSONObject());
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void lifecycleReachesTheSdk() {
		ActivityController<MainActivity> controller = start();
		// The controller passes through every lifecycle step, including a restart, so each
		// forwarded SDK call leaves its log line.
		controller.pause().stop().restart().start().resume().pause().stop().destroy();
		List<String> log = logs("game");
		for (String step : new String[] { "onPause", "onStop", "onRestart", "onResume", "onDestroy" }) {
			assertTrue(step, log.contains("SFOnlineHelper::" + step));
		}
	}

	@Test
	public void loginCheckAsksTheServerForTheUser() throws Exception {
		MainActivity activity = start().get();
		// With capacity 2, add throws once two queries wait unread.
		BlockingQueue<String> queries = new ArrayBlockingQueue<String>(2);
		// The login check is sent to port 5555 on 127.0.0.1. The response length 7 matches the
		// "SUCCESS" body.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 5555), 0);
		server.createContext("/cp/user/paylog/checkLoginP", exchange -> {
			queries.add(exchange.getRequestURI().getRawQuery());
			exchange.sendResponseHeaders(200, 7);
			exchange.getResponseBody().write("SUCCESS".getBytes());
			exchange.close();
		});
		server.start();
		try {
			ThirdLogin login = ThirdLogin.create(MainActivity.getCurLayout());
			login.LoginCheck(new SFOnlineUser("p1", "c2", "u/3", "t&4"));
			// The user's four values go out as app, sdk, uin and sess, URL-encoded: "u/3" becomes
			// u%2F3 and "t&4" becomes t%264.
			assertEquals("app=p1&sdk=c2&uin=u%2F3&sess=t%264", queries.poll(10, TimeUnit.SECONDS));
			// The result is logged after the request returns, so the test waits up to 100 × 50 ms,
			// which is five seconds.
			for (int i = 0; i < 100 && !logs("ganga").contains("LoginCheck result:SUCCESS"); i++) {
				Thread.sleep(50);
			}
			assertTrue(logs("ganga").contains("LoginCheck result:SUCCESS"));
			// A null user sends no request, which one second without a query confirms.
			login.LoginCheck(null);
			assertEquals(null, queries.poll(1, TimeUnit.SECONDS));
		} finally {
			// Stopping the server in finally frees the port for the next run even when an
			// assertion fails.
			server.stop(0);
		}
	}
}
