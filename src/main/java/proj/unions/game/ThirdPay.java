/*
 * Starts an SDK payment from values the game passes as strings, and reports role data to the SDK.
 * create stores the current activity in the static mActivity that run and setYijieData both use,
 * so create must come first. run parses the ids, multiplies the price by 100, builds an order id
 * with OrderIdCreator and calls SFOnlineHelper.pay. Success and failure are shown only as toasts.
 */
package proj.unions.game;

import android.app.Activity;
import android.widget.Toast;

import com.snowfish.cn.ganga.base.IUtils;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;

import org.json.JSONObject;

import proj.core.GameApplication;
import proj.unions.general.L;
import proj.unions.general.OrderIdCreator;
import proj.unions.general.PropertiesData;
import proj.unions.general.SuperTools;

public class ThirdPay {
	private static Activity mActivity = null ;
	private int serverId;
	private int loginId;
	private long uuid;
	private int goodsId;
	private String goodsName;
	private int goodsNum;
	private String extraMsg;
	private int goodsPrice;
	private int unionId;
	private String orderId;
	private String nickName;
	private int level;
	private String cId;
	

	public static ThirdPay create() {
		mActivity = SuperTools.getInstance().getCurActivity();
		return new ThirdPay();
	}
	
	/**
	 * Non-numeric serverId, loginId, uuid, goodsId or UNION_ID throws NumberFormatException before
	 * pay is called.
	 */
	public void run(String serverId,String loginId,String uuid,String roleName,int level,String goodsId,String goodsName,int goodsPrice,int goodsNum,String extraMsg,String callBackUrl) {
		this.serverId = Integer.parseInt(serverId);
		this.loginId = Integer.parseInt(loginId);
		this.uuid = Long.parseLong(uuid);
		this.goodsId = Integer.parseInt(goodsId);
		this.goodsName = goodsName;
		// Example: a price of 6 is sent to the SDK as 600.
		this.goodsPrice = goodsPrice*100;
		this.goodsNum = goodsNum;
		this.extraMsg = extraMsg;
		this.nickName = roleName;
		this.level = level;
		IUtils.getChannelId(GameApplication.Instance());
		this.unionId = Integer.parseInt(PropertiesData.getInstance().getString("UNION_ID"));
		
		L.d("--run()-->"+"serverId="+this.serverId+",uuid="+this.uuid+",goodsId="+this.goodsId+",goodsName="+this.goodsName+",goodsNum="+this.goodsNum+",extraMsg="+this.extraMsg+",roleName"+roleName+",level="+level);
		
		String strTemp = "";
		strTemp += "=========paychad";
		strTemp += "serverId = " + this.serverId;//游戏内区ID
		strTemp += "loginId = " + this.loginId;//用户登陆唯一ID，注意不是uuid
		strTemp += "uuid = " + this.uuid;//用户登陆之后生成的uuid
		strTemp += "unionId = " + this.unionId;//厂商ID
		strTemp += "goodsId = " + this.goodsId;//商品ID
		strTemp += "itemNum = " + this.goodsNum;//购买商品数量
		L.d(strTemp);
		// The order id is derived from server, login, uuid, union, goods id and count, so
		// identical inputs yield the id OrderIdCreator gives for them.
		String orderId = OrderIdCreator.createOrderId(this.serverId, this.loginId, this.uuid, this.unionId, this.goodsId, this.goodsNum);//订单号
		strTemp = "";
		strTemp += "=========paychad" + "goodsPrice" + this.goodsPrice;
		strTemp += "itemName" + this.goodsName;
		strTemp += "itemNum" + this.goodsNum;
		strTemp += "orderId" + orderId;
		strTemp += "callBackUrl";
		L.d(strTemp);
		SFOnlineHelper.pay(mActivity, this.goodsPrice, this.goodsName, goodsNum, orderId, "", new SFOnlinePayResultListener(){

			@Override
			public void onFailed(String arg0) {
				Toast. makeText( mActivity, "支付失败" , Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onOderNo(String arg0) {
			}

			@Override
			public void onSuccess(String arg0) {
				Toast. makeText( mActivity, "支付成功" , Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Replaces placeholder inputs with defaults before reporting. For example, null or "0" level
	 * becomes "1", a "0" role id becomes "1111", and an empty role name becomes a fixed marker.
	 * Then calls setRoleData followed by setData with the JSON.
	 */
	public void setYijieData( String dataType ,
		String rawRoleId, String rawRoleName, String rawLevel, String rawZoneId,
		String rawZoneName, String rawVip ) throws Throwable {
		L.d("--setYijieData()-->>" + rawRoleId + "," + rawRoleName + "," + rawLevel + "," + rawZoneId + "," + rawZoneName + "," + rawVip);

		String roleId = (rawRoleId == null || rawRoleId.equals("0")) ? "1111" : rawRoleId;
		// Names are tested against "" rather than "0", unlike the numeric fields.
		String roleName = (rawRoleName == null || rawRoleName.equals( "" )) ? "nonononono_roleName" : rawRoleName;
		String level = (rawLevel == null || rawLevel.equals("0") ) ? "1" : rawLevel;
		String zoneId = (rawZoneId == null || rawZoneId.equals("0")) ? "1" : rawZoneId;
		String zoneName = (rawZoneName == null || rawZoneName.equals("")) ? "nonononon_zoneName" : rawZoneName;
		String vip = (rawVip == null || rawVip.equals("0")) ? "1" : rawVip;

		JSONObject roleDatas = new JSONObject();
		roleDatas.put("roleId", roleId);
		roleDatas.put("roleName",roleName);
		roleDatas.put("roleLevel",level);
		roleDatas.put("zoneId",zoneId);
		roleDatas.put("zoneName",zoneName);
		roleDatas.put("balance","0");
		roleDatas.put("vip",vip);
		roleDatas.put("partyName","无帮派");
		
		//上报角色数据
		SFOnlineHelper.setRoleData(mActivity, roleId, roleName, level, zoneId, zoneName);
		SFOnlineHelper.setData(mActivity,dataType, roleDatas.toString());
	}
}
