/*
 * Drives CPPManager the way the C++ side would, through recv and returnResultToCPP, and checks
 * what comes back. The results are read from the messages logged by the Cocos2dxHelper stub, the
 * SDK calls logged by the SFOnlineHelper stub, toasts, and the static fields of the engine view
 * stub. Tests that call start() first get a running MainActivity, while the others use the shared
 * CPPManager instance alone. Static state such as the pay answer is reset in finally, so later
 * tests see failing payments again.
 */
package proj.unions.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import proj.unions.general.SuperTools;

public class CPPManagerTest extends GameCase {

	/**
	 * org.json's lenient parser accepts these unquoted keys. roleVipLv 3 is the value the
	 * enterServer data must report as vip "3".
	 */
	private static final String ROLE = "{serverId:7,serverName:Zone,loginId:2,uuid:99,roleName:Hero,roleLv:12,roleVipLv:3}";

	@Test
	public void managerCreatedSendsAddressAndPhoneInfo() throws Exception {
		start();
		// LibVersion is read from the clientVersion_lib file in the APK path, so writing "1.2.3"
		// there before the created message makes the expected value known.
		Files.write(new File(SuperTools.getInstance().getAPKPath(), "clientVersion_lib").toPath(), "1.2.3".getBytes());
		cpp.recv(cpp.Third_ThirdPlatformManager_Has_Created_C2J, "", new JSONObject());
		List<String> sent = sent();
		// The replies come in a fixed order: the created notice with param 2, then the login
		// service address, then the phone info. An empty param shows as two spaces in the logged
		// line.
		assertEquals("send Third_CPPPlarformManager_Has_Created_J2C 2 {}", sent.get(0));
		assertEquals("send Third_SetLoginServiceAddress_J2C  {\"IP\":\"127.0.0.1\",\"Port\":\"8000\"}", sent.get(1));
		JSONObject info = new JSONObject(sent.get(2).substring("send Third_SavePhoneInfo_J2C  ".length()));
		assertEquals(SuperTools.getInstance().getModel(), info.getString("MODEL"));
		assertEquals(SuperTools.getInstance().getIMEI(), info.getString("IMEI"));
		assertEquals(1001, info.get("UnionId"));
		assertEquals("1.2.3", info.getString("LibVersion"));
		// No resource version is prepared here, and it is reported as an empty string.
		assertEquals("", info.getString("ResVersion"));
		assertEquals(1, info.getInt("APKVersionCode"));
		assertEquals("1.0", info.getString("APKVersionName"));
		assertTrue(info.getBoolean("isThirdLogin"));
		assertFalse(info.getBoolean("isShowUILoginBtn"));
	}

	@Test
	public void rechargePaysPriceTimesHundredAndShowsTheAnswer() throws Exception {
		start();
		JSONObject order = new JSONObject("{serverId:'1',loginId:'2',uuid:'3',roleName:Hero,roleLv:5,itemId:'4',itemName:Gems,itemPrice:6,itemNum:2,extraMsg:x,paymentType:p}");
		cpp.recv(cpp.Third_Recharge_C2J, "", order);
		// itemPrice 6 reaches the SDK as 600, with the count 2 passed separately. The order id
		// joins serverId, loginId, uuid, 1001, itemId and itemNum, plus two further numbers, all
		// with underscores.
		assertTrue(logs(SFOnlineHelper.TAG).get(0).matches("pay 600 Gems 2 1_2_3_1001_4_2_\\d+_\\d+"));
		// The stub's pay calls onFailed unless setPayAnswer(true) was given, so the first order
		// ends in the failure toast.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		SFOnlineHelper.setPayAnswer(true);
		try {
			cpp.recv(cpp.Third_Recharge_C2J, "", order);
		} finally {
			// The reset sits in finally because mPaid is static and would otherwise make later
			// tests' payments succeed.
			SFOnlineHelper.setPayAnswer(false);
		}
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// Both orders have the same price, item and count, so differing log lines mean each order
		// gets its own id.
		assertFalse(logs(SFOnlineHelper.TAG).get(0).equals(logs(SFOnlineHelper.TAG).get(1)));
		// Without paymentType no pay call is made, and the SDK log stays at the two lines from
		// before.
		order.remove("paymentType");
		cpp.recv(cpp.Third_Recharge_C2J, "", order);
		assertEquals(2, logs(SFOnlineHelper.TAG).size());
	}

	@Test
	public void roleDataReachesTheSdkWithDefaults() throws Exception {
		start();
		cpp.recv(cpp.Third_NoticeGameStatus_C2J, "entryGame", new JSONObject(ROLE));
		cpp.recv(cpp.Third_PlayerStatus_C2J, "upgradeRoleLv", new JSONObject(ROLE));
		cpp.recv(cpp.Third_PlayerStatus_C2J, "createName", new JSONObject("{serverId:0,serverName:'',loginId:2,uuid:0,roleName:'',roleLv:0,roleVipLv:0}"));
		cpp.recv(cpp.Third_PlayerStatus_C2J, "createName", new JSONObject("{serverId:1}"));
		List<String> log = logs(SFOnlineHelper.TAG);
		// The checked lines are entryGame at 0 and 1, levelup data at 3, and createrole at 4 and
		// 5. Six lines for four calls therefore means the two createName calls give only one
		// setRoleData/setData pair between them.
		assertEquals(6, log.size());
		// setRoleData gets uuid, roleName, roleLv, serverId and serverName, in that order.
		assertEquals("setRoleData 99 Hero 12 7 Zone", log.get(0));
		JSONObject role = new JSONObject(log.get(1).substring("setData enterServer ".length()));
		assertEquals("3", role.getString("vip"));
		// partyName is not in the role JSON, so it is filled with a fixed default.
		assertEquals("无帮派", role.getString("partyName"));
		assertTrue(log.get(3).startsWith("setData levelup {"));
		// Zero, empty or absent role fields are replaced: uuid by 1111, level by 1, and the names
		// by fixed placeholder strings.
		assertEquals("setRoleData 1111 nonononono_roleName 1 1 nonononon_zoneName", log.get(4));
		assertTrue(log.get(5).startsWith("setData createrole {"));
		// vip likewise comes out as "1" when roleVipLv is 0 or absent.
		assertEquals("1", new JSONObject(log.get(5).substring("setData createrole ".length())).getString("vip"));
	}

	@Test
	public void inputWhiteListSetsTheEngineView() throws Exception {
		// The param is split on '#', and the JSON carries the two UI times.
		cpp.recv(cpp.Third_InputWhiteList_C2J, "a#b#c", new JSONObject("{hideGameUITime:5,showGameUITime:6}"));
		assertEquals(Arrays.asList("a", "b", "c"), Cocos2dxGLSurfaceView.mLocalWhiteList);
		assertFalse(Cocos2dxGLSurfaceView.isAllUse);
		// The fields are static on the stub view, so this second call starts from the first call's
		// values. "All" sets isAllUse and empties the list, hideGameUITime becomes 8, and
		// showGameUITime, which is absent here, keeps 6.
		cpp.recv(cpp.Third_InputWhiteList_C2J, "All", new JSONObject("{hideGameUITime:8}"));
		assertTrue(Cocos2dxGLSurfaceView.isAllUse);
		assertTrue(Cocos2dxGLSurfaceView.mLocalWhiteList.isEmpty());
		assertEquals(8, Cocos2dxGLSurfaceView.hideGameUITime);
		assertEquals(6, Cocos2dxGLSurfaceView.showGameUITime);
	}

	@Test
	public void roleSoundInfoIsKept() {
		// The role arrives as JSON in the param, not in the data object.
		cpp.recv(cpp.Third_RoleInfo_Sound_C2J, "{uuid:'u1',name:'n1'}", new JSONObject());
		cpp.recv(cpp.Third_RoleInfo_Sound_C2J, "{uuid:'u2'}", new JSONObject());
		// The second message has no name, and it leaves both stored values as they were, uuid
		// included.
		assertEquals("u1", cpp.getUuid());
		assertEquals("n1", cpp.getName());
	}

	@Test
	public void queriesFromCppAreAnswered() {
		MainActivity activity = start().get();
		// The login name is read from the login_data preferences under "name". No password is
		// stored, so the password query gives "".
		activity.getSharedPreferences("login_data", Context.MODE_PRIVATE).edit().putString("name", "bob").commit();
		assertEquals(activity.getApplicationInfo().sourceDir, cpp.returnResultToCPP(cpp.Third_Install_Apk_Zip_Dir_C2J, "", ""));
		assertEquals("pkm", cpp.returnResultToCPP(cpp.Third_Install_Apk_Zip_Filter_C2J, "", ""));
		assertEquals("bob", cpp.returnResultToCPP(cpp.Third_Login_UserName_C2J, "", ""));
		assertEquals("", cpp.returnResultToCPP(cpp.Third_Login_UserPassword_C2J, "", ""));
		assertEquals(MainActivity.gAccount, cpp.returnResultToCPP(cpp.Third_APK_Account_C2J, "", ""));
		assertEquals("888888", cpp.returnResultToCPP(cpp.Third_APK_Password_C2J, "", ""));
		assertEquals(activity.getFilesDir().getAbsolutePath() + "/", cpp.returnResultToCPP(cpp.Third_GameRes_Path_C2J, "", ""));
		assertEquals(String.valueOf(SuperTools.getInstance().getPhoneNetworkType()), cpp.returnResultToCPP(cpp.Third_GetPhoneNetworkType_C2J, "", ""));
		assertEquals("true", cpp.returnResultToCPP(cpp.Third_GetPhoneNetworkIsConn_C2J, "", ""));
		// An unknown type gives "" rather than failing.
		assertEquals("", cpp.returnResultToCPP("Unknown_C2J", "", ""));
	}

	@Test
	public void javaSendsItsMessagesToCpp() {
		// No start() is needed here: these methods only build messages, and the stub logs each one
		// under Cocos2dxHelper.TAG in call order.
		cpp.noticeGameReLogin();
		cpp.noticeLoginGame("acc");
		cpp.sendRechargeResult();
		cpp.sendSoundInfoToCpp("room", "http://v", "hi");
		cpp.setLoginBtnStatus(true);
		cpp.setPlayBgSound(false);
		assertEquals("", cpp.getResultFromCPP("Q", "p", "d"));
		// org.json escapes '/' in strings, so the voice URL shows as http:\/\/v in the data while
		// the param keeps it plain. The final "get" line is the stub's log of the query, which it
		// answers with "".
		assertEquals(Arrays.asList(
				"send Third_NoticeReLogin_J2C  ",
				"send Third_NoticeLogin_J2C  {\"account\":\"acc\",\"psw\":\"888888\"}",
				"send Third_Recharge_J2C  ",
				"send Third_Sound_URL_TEXT http://v {\"RoomExt\":\"room\",\"voiceUrl\":\"http:\\/\\/v\",\"readText\":\"hi\"}",
				"send Third_OperateLoginBtn_J2C true ",
				"send Third_Set_BackSound_C2J false ",
				"get Q p d"), sent());
	}
}
