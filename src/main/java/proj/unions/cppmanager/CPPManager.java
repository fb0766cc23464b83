/*
 * Bridges the Cocos2d-x C++ game layer and the Android Java side through string-named events. C++
 * reaches Java in two ways: recv handles one-way events, and returnResultToCPP answers synchronous
 * queries with a string; both choose a branch by comparing the event type against the constant
 * fields. Java-to-C++ messages go out through send, which forwards to
 * Cocos2dxHelper.sendMsgToCPlusPlus. One lazily created instance keeps the player name and uuid
 * reported by C++, plus a static login counter. The login address and phone info are pushed only
 * after C++ announces that its platform manager exists.
 */
package proj.unions.cppmanager;

import android.content.Context;
import android.util.Log;

import com.snowfish.cn.ganga.base.IUtils;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

import proj.core.GameApplication;
import proj.unions.game.MainActivity;
import proj.unions.game.ThirdLogin;
import proj.unions.game.ThirdPay;
import proj.unions.general.L;
import proj.unions.general.PropertiesData;
import proj.unions.general.SuperTools;

public class CPPManager {

    /**
     * Single shared instance; stays null until the first getInstance call.
     */
    private static CPPManager mTPM = null;
    /**
     * Written only by the Third_RoleInfo_Sound_C2J branch of recv; empty string until that event
     * arrives.
     */
    private String playerUuid = "";
    private String playerName = "";
    /**
     * Set to true by the creation handshake in recv.
     */
    private boolean isInitCPPManager = false;

    //cpp to java
    public final String Third_Install_Apk_Zip_Dir_C2J = "Third_Install_Apk_Zip_Dir_C2J";
    /**
     * Each constant's value is its own name, and the dispatch uses equals on it, so the strings
     * must match the C++ side character for character.
     */
    public final String Third_Install_Apk_Zip_Filter_C2J = "Third_Install_Apk_Zip_Filter_C2J";
    public final String Third_Test = "Third_Test";
    public final String Third_ThirdPlatformManager_Has_Created_C2J = "Third_ThirdPlatformManager_Has_Created_C2J";
    public final String Third_Log_Debug_C2J = "Third_Log_Debug_C2J";
    public final String Third_RoleInfo_Has_Finished_C2J = "Third_RoleInfo_Has_Finished_C2J";
    public final String Third_Login_UserName_C2J = "Third_Login_UserName_C2J";
    public final String Third_Login_UserPassword_C2J = "Third_Login_UserPassword_C2J";
    public final String Third_Login_IP_C2J = "Third_Login_IP_C2J";
    public final String Third_Login_Port_C2J = "Third_Login_Port_C2J";
    public final String Third_Login_UniondId_C2J = "Third_Login_UniondId_C2J";
    public final String Third_GameRes_Path_C2J = "Third_GameRes_Path_C2J";
    public final String Third_Show_Login_C2J = "Third_Show_Login_C2J";
    public final String Third_Show_Payment_C2J = "Third_Show_Payment_C2J";
    public final String Third_Mobile_Model_C2J = "Third_Mobile_Model_C2J";
    public final String Third_Local_Service_C2J = "Third_Local_Service_C2J";

    //java to cpp
    public final String Third_CPPPlarformManager_Has_Created_J2C = "Third_CPPPlarformManager_Has_Created_J2C";
    public final String Third_Enter_Second_J2C = "Third_Enter_Second_J2C";
    public final String Third_Exit_Game_J2C = "Third_Exit_Game_J2C";

    public final String Third_Sound_StartRecord = "Third_Sound_StartRecord";      //开始录音
    public final String Third_Sound_StopRecord = "Third_Sound_StopRecord";        //结束录音
    public final String Third_Sound_PlayRecord = "Third_Sound_PlayRecord";        //播放录音
    /**
     * Outgoing: sendSoundInfoToCpp uses this name to deliver a voice URL and its text.
     */
    public final String Third_Sound_URL_TEXT = "Third_Sound_URL_TEXT";        //录音内容
    public final String Third_RoleInfo_Sound_C2J = "Third_RoleInfo_Sound_C2J";
    /**
     * Despite the C2J suffix, Java sends this one from setPlayBgSound.
     */
    public final String Third_Set_BackSound_C2J = "Third_Set_BackSound_C2J";
    /**
     * Incoming payment request, handled by recharge; Third_Recharge_J2C carries the reply from
     * sendRechargeResult.
     */
    public final String Third_Recharge_C2J = "Third_Recharge_C2J";
    public final String Third_Recharge_J2C = "Third_Recharge_J2C";

    public final String Third_SetLoginServiceAddress_J2C = "Third_SetLoginServiceAddress_J2C";
    public final String Third_SavePhoneInfo_J2C = "Third_SavePhoneInfo_J2C";
    public final String Third_GetPhoneNetworkType_C2J = "Third_GetPhoneNetworkType_C2J";
    public final String Third_GetPhoneNetworkIsConn_C2J = "Third_GetPhoneNetworkIsConn_C2J";
    public final String Third_UnionId_J2C = "Third_UnionId_J2C";
    public final String Third_PopAd_C2J = "Third_PopAd_C2J";
    public final String Third_NoticeBackBtnEvent_C2J = "Third_NoticeBackBtnEvent_C2J";
    public final String Third_APK_Account_C2J = "Third_APK_Account_C2J";
    public final String Third_APK_Password_C2J = "Third_APK_Password_C2J";
    /**
     * Incoming login UI sub-events; the eventParam says which one (OpenLoginUI, CloseLoginUI,
     * ClickLoginBtn, LoginSuccess, LoginFailed).
     */
    public final String Third_NoticeReLogin_C2J = "Third_NoticeReLogin_C2J";
    public final String Third_NoticeReLogin_J2C = "Third_NoticeReLogin_J2C";
    public final String Third_NoticeLogin_J2C = "Third_NoticeLogin_J2C";
    public final String Third_OperateLoginBtn_J2C = "Third_OperateLoginBtn_J2C";
    //游戏状态
    public final String Third_NoticeGameStatus_C2J = "Third_NoticeGameStatus_C2J";
    public final String Third_PlayerStatus_C2J = "Third_PlayerStatus_C2J";
    public final String Third_UseAndroidHttp_C2J = "Third_UseAndroidHttp_C2J";
    /**
     * Carries the whitelist and UI timing values that recv writes into static fields of
     * Cocos2dxGLSurfaceView.
     */
    public final String Third_InputWhiteList_C2J = "Third_InputWhiteList_C2J";


    /**
     * Counts OpenLoginUI events. Only the first one (count 0) passes true to
     * ThirdLogin.fromOpenLoginUI; every later one passes false.
     */
    private static int loginCount = 0;
    /**
     * Builds the instance on first use and returns the same object afterwards.
     */
    public static CPPManager getInstance() {
        if(mTPM == null) {
            mTPM = new CPPManager();
        }
        return mTPM;
    }

	  /**
	   * Reads every order field from the JSON and hands them to ThirdPay in a fixed order.
	   * getString or getInt throws when a key is missing, so a partial object starts no payment;
	   * the exception is only printed. getInt also accepts numeric text, so "6" reads as 6.
	   */
	  private void recharge(String payType, JSONObject object){
        try {
            String  serverId = object.getString("serverId");
            String  loginId = object.getString("loginId");
            String  uuid = object.getString("uuid");
            String  roleName = object.getString("roleName");
            int roleLv = object.getInt("roleLv");
            String  itemId = object.getString("itemId");
            String itemName =object.getString("itemName");
            int itemPrice = object.getInt("itemPrice");
            int itemNum = object.getInt("itemNum");
            String extraMsg = object.getString("extraMsg");
            String paymentType = object.getString("paymentType");

            String channelId = IUtils.getChannelId(GameApplication.Instance());
            String unionId = PropertiesData.getInstance().getString("UNION_ID");
            L.d("--CPPManager--itemName->>"+itemName);
        // The argument order must match ThirdPay.run's parameter list, because several
        // neighbouring arguments share the same type.
        ThirdPay.create().run(serverId, loginId, uuid, roleName, roleLv, itemId, itemName, itemPrice, itemNum, extraMsg, paymentType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getName() {
        return playerName;
    }

    /**
     * Synchronous query: C++ computes the string and it comes back as this call's return value.
     */
    public String getResultFromCPP(String eventStr, String eventParam, String eventData) {
        return Cocos2dxHelper.getResultFromCPP(eventStr, eventParam, eventData);
    }

    public String getUuid() {
        return playerUuid;
    }

    /**
     * Tells C++ to start a new login; the param and data are both empty.
     */
    public void noticeGameReLogin() {
        send(Third_NoticeReLogin_J2C, "", "");
    }

    /**
     * Sends the account and a fixed psw value as JSON data under Third_NoticeLogin_J2C.
     */
    public void noticeLoginGame(String account) {
        JSONObject data = new JSONObject();
        try {
            data.put("account", account);
            data.put("psw", "888888");
            send(Third_NoticeLogin_J2C, "", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Tests the event types in order and acts on the first match; types it doesn't recognise are
     * ignored. eventType must not be null, and branches that read eventData need a real object.
     */
    public void recv(String eventType, String eventParam, JSONObject eventData) {
        if (eventType.equals(Third_ThirdPlatformManager_Has_Created_C2J)) {
            isInitCPPManager = true;
            JSONObject data = new JSONObject();
            // The handshake reply is sent straight through Cocos2dxHelper with the param "2" and
            // an empty JSON object as data.
            Cocos2dxHelper.sendMsgToCPlusPlus(Third_CPPPlarformManager_Has_Created_J2C, "2", data.toString());

            // Pushed after the reply, so C++ gets the login address and phone info only once it
            // has been told Java is ready.
            this.sendLoginAddress();
            this.sendPhoneInfo();

        } else if(eventType.equals(Third_RoleInfo_Has_Finished_C2J)) {
            L.d("role data:" + eventParam);
        } else if (eventType.equals(Third_Log_Debug_C2J)) {
            L.d("debug:" + eventParam);
        }else if(eventType.equals(Third_Sound_StartRecord)){
        }else if(eventType.equals(Third_Sound_StopRecord)){
        }else if(eventType.equals(Third_Sound_PlayRecord)){
        }else if(eventType.equals(Third_RoleInfo_Sound_C2J)) {
            L.d("debug:" + eventParam);
            try {
                // Both values are read before either field is assigned, so a missing "uuid" or
                // "name" leaves the old name and uuid unchanged.
                JSONObject data = new JSONObject(eventParam);
                String uuid = data.getString("uuid");
                this.playerName = data.getString("name");
                this.playerUuid = uuid;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (eventType.equals(Third_Recharge_C2J)) {
            // The event's param arrives as recharge's payType, but every order field comes from
            // eventData.
            this.recharge(eventParam, eventData);

        } else if (eventType.equals(Third_PopAd_C2J)) {
        } else if (eventType.equals(Third_NoticeBackBtnEvent_C2J)) {
            MainActivity.exitGame();
        }else if (eventType.equals(Third_NoticeReLogin_C2J)) {
            L.d("===from login eventParam:" + eventParam);
            // Example: the first OpenLoginUI sees loginCount 0, passes true, and raises the count
            // to 1; the second passes false and raises it to 2. Any other param string is ignored.
            if (eventParam.equals("OpenLoginUI")) {
                if (loginCount <= 0) {
                    ThirdLogin.fromOpenLoginUI(true);
                } else {
                    ThirdLogin.fromOpenLoginUI(false);
                }
                loginCount = loginCount + 1;
            } else if (eventParam.equals("CloseLoginUI")) {
                ThirdLogin.fromCloseLoginUI();
            } else if (eventParam.equals("ClickLoginBtn")) {
                ThirdLogin.fromClickLoginBtn();
            } else if (eventParam.equals("LoginSuccess")) {
                ThirdLogin.fromLoginStatus(true);
            } else if (eventParam.equals("LoginFailed")) {
                ThirdLogin.fromLoginStatus(false);
            }

        } else if (eventType.equals(Third_NoticeGameStatus_C2J)) {
            L.d("==================GameStatus:" + eventParam);
            try {
                // All seven fields are read before eventParam is checked. For example, a
                // "showLoadResBg" message without roleVipLv throws here, so closeOverUi is never
                // called.
                int serverId = eventData.getInt("serverId");
                String serverName = eventData.getString("serverName");
                String loginId = eventData.getString("loginId");
                String uuid = eventData.getString("uuid");
                String roleName = eventData.getString("roleName");
                int roleLv = eventData.getInt("roleLv");
                int roleVipLv = eventData.getInt("roleVipLv");

                if(eventParam.equals("entryGame")){
                    // Numbers are passed as text; roleLv 12 and serverId 3 become "12" and "3".
                    ThirdPay.create().setYijieData("enterServer",uuid,roleName,String.valueOf(roleLv),String.valueOf(serverId),serverName,String.valueOf(roleVipLv));
                    L.d("-->>"
                            +uuid+roleName+roleLv+serverId+serverName+roleVipLv);
                }
                else if(eventParam.equals("showLoadResBg")){
                    MainActivity.closeOverUi();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (eventType.equals(Third_PlayerStatus_C2J)) {
            L.d("==================GPlayerStatus:" + eventParam);
            try {
                int serverId = eventData.getInt("serverId");
                String serverName =eventData.getString("serverName");
                String loginId = eventData.getString("loginId");
                String uuid = eventData.getString("uuid");
                String roleName = eventData.getString("roleName");
                int roleLv = eventData.getInt("roleLv");
                int roleVipLv = eventData.getInt("roleVipLv");
                // These are two separate ifs rather than an if-else chain, but a single eventParam
                // can match only one of them.
                if(eventParam.equals("upgradeRoleLv")){
                    ThirdPay.create().setYijieData("levelup",uuid,roleName,String.valueOf(roleLv),String.valueOf(serverId),serverName,String.valueOf(roleVipLv));
                    L.d("levelUp");
                }
                if(eventParam.equals("createName")){
                    ThirdPay.create().setYijieData("createrole",uuid,roleName,String.valueOf(roleLv),String.valueOf(serverId),serverName,String.valueOf(roleVipLv));
                    L.d("createRole");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Throwable e) {
                e.printStackTrace();
            }
        }  else if (eventType.equals(Third_InputWhiteList_C2J)) {

            // The flag and list are reset first, so each message replaces the previous whitelist
            // instead of adding to it.
            Cocos2dxGLSurfaceView.isAllUse = false;
            Cocos2dxGLSurfaceView.mLocalWhiteList.clear();
            if (eventParam.equals("All")) {
                Cocos2dxGLSurfaceView.isAllUse = true;
            } else {
                // Splits on '#': "a#b#" gives ["a","b"] because trailing empty pieces are dropped,
                // while an empty eventParam gives one empty entry.
                String[] list = eventParam.split("#");
                for(int i = 0; i < list.length; i++){
                    Cocos2dxGLSurfaceView.mLocalWhiteList.add(list[i]);
                }
            }

            try {
                // Both times are optional; a key that is absent keeps the earlier value, since
                // these fields are not reset above.
                if (eventData.has("hideGameUITime")) {
                    Cocos2dxGLSurfaceView.hideGameUITime = eventData.getInt("hideGameUITime");
                }
                if (eventData.has("showGameUITime")) {
                    Cocos2dxGLSurfaceView.showGameUITime = eventData.getInt("showGameUITime");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Returns "" for unmatched types and for the Third_Test and Third_Login_UniondId_C2J branches,
     * so C++ always gets a non-null string here unless a called method returns null.
     */
    public String returnResultToCPP(String eventType, String eventParam, String eventData) {
        String result = "";
        if (eventType.equals(Third_Test)) {
        } else if (eventType.equals(Third_Install_Apk_Zip_Dir_C2J)) {
            // The file path of the installed APK package.
            result = SuperTools.getInstance().getCurActivity().getApplicationInfo().sourceDir;
        } else if (eventType.equals(Third_Install_Apk_Zip_Filter_C2J)) {
            result = "pkm";
        } else if(eventType.equals(Third_Login_UserName_C2J)) {
           // "" is returned when nothing was saved under the key.
           result = SuperTools.getInstance().getCurActivity().getSharedPreferences("login_data", Context.MODE_PRIVATE).getString("name","");
        } else if (eventType.equals(Third_Login_UserPassword_C2J)) {
            // Reads the same "login_data" preferences as the user name, under the key "pw";
            // returns "" when nothing is stored.
            result = SuperTools.getInstance().getCurActivity().getSharedPreferences("login_data", Context.MODE_PRIVATE).getString("pw","");
        } else if (eventType.equals(Third_APK_Account_C2J)) {
            // Taken from static fields of MainActivity, so the result depends on whatever
            // MainActivity last stored there.
            result = MainActivity.gAccount;
            L.d("==========_APK_Account_C2J");
        } else if (eventType.equals(Third_APK_Password_C2J)) {
            result = MainActivity.gPassword;
        } else if (eventType.equals(Third_Login_UniondId_C2J)) {

        } else if (eventType.equals(Third_GameRes_Path_C2J)) {
            result = SuperTools.getInstance().getAPKPath();
        } else if (eventType.equals(Third_GetPhoneNetworkType_C2J)) {
            // Turned into text with String.valueOf; the C++ caller must parse it back.
            result = String.valueOf(SuperTools.getInstance().getPhoneNetworkType());
        } else if (eventType.equals(Third_GetPhoneNetworkIsConn_C2J)) {
            result = String.valueOf(SuperTools.getInstance().getPhoneIsConnected());
        }

        return result;
    }

    /**
     * The one outgoing path used by the other helpers; all three arguments go to C++ as strings.
     */
    public void send(String eventType, String eventParam, String eventData) {
        Cocos2dxHelper.sendMsgToCPlusPlus(eventType, eventParam, eventData);
    }

    /**
     * The IP and port come from PropertiesData and are sent as strings under the keys "IP" and
     * "Port".
     */
    public void sendLoginAddress() {
        String IP = PropertiesData.getInstance().getString("LOGIN_SERVER_IP");
        String Port = PropertiesData.getInstance().getString("LOGIN_SERVER_PORT");

        JSONObject data = new JSONObject();
        try {
            data.put("IP", IP);
            data.put("Port", Port);
            this.send(Third_SetLoginServiceAddress_J2C, "", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers device, version and union data into a single JSON message. UNION_ID must be decimal
     * integer text: Integer.valueOf throws NumberFormatException otherwise, and that exception is
     * not caught by the JSONException handler.
     */
    public void sendPhoneInfo() {

        JSONObject data = new JSONObject();
        try {
            data.put("MODEL", SuperTools.getInstance().getModel());
            data.put("IMEI", SuperTools.getInstance().getIMEI());
            String channelId = IUtils.getChannelId(GameApplication.Instance());
            String unionId = PropertiesData.getInstance().getString("UNION_ID");
            L.d("---unionId->"+unionId);
            data.put("UnionId", Integer.valueOf(unionId));
            // Version strings are read from the local files "clientVersion_lib" and
            // "clientVersion_res".
            String libVersion = SuperTools.getInstance().readLocalFile("clientVersion_lib");
            String resVersion = SuperTools.getInstance().readLocalFile("clientVersion_res");
            data.put("LibVersion", libVersion);
            data.put("ResVersion", resVersion);
            data.put("APKVersionCode", SuperTools.getInstance().getVersionCode());
            data.put("APKVersionName",SuperTools.getInstance().getVersionName());
            // Fixed flags that tell C++ to use third-party login and to hide its own login button.
            data.put("isThirdLogin", true);
            data.put("isShowUILoginBtn", false);
            L.d("=====eventJson:" + data.toString());
            this.send(Third_SavePhoneInfo_J2C, "", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendRechargeResult() {
        this.send(Third_Recharge_J2C, "", "");
    }

    /**
     * The URL is also sent as the eventParam. Any failure is only logged, with RoomExt used as the
     * log tag.
     */
    public void sendSoundInfoToCpp(String RoomExt,String URL,String Text) {
        try {
            JSONObject data = new JSONObject();
            data.put("RoomExt", RoomExt);
            data.put("voiceUrl", URL);
            data.put("readText", Text);
            this.send(Third_Sound_URL_TEXT, URL,data.toString());
        } catch (Exception e) {
            Log.d(RoomExt,"send sendSoundInfoToCpp failed");
        }
    }

    /**
     * The flag travels as the param text "true" or "false"; the data is empty.
     */
    public void setLoginBtnStatus(boolean enabled) {
        this.send(Third_OperateLoginBtn_J2C, String.valueOf(enabled), "");
    }

    /**
     * Maps the flag to "true" or "false" and sends it through the shared instance from getInstance
     * rather than through this object.
     */
    public void setPlayBgSound(boolean enabled) {
        String isPlay = "false";
        if(enabled) {
            isPlay = "true";
        }
        CPPManager.getInstance().send(Third_Set_BackSound_C2J, isPlay, "");
    }


}
