/*
 * Static Android helpers used by the report code. They build the report URL from the shared HTTPS
 * flag and read connectivity, carrier code and connection type through system services. Apart from
 * that flag, no state is shared.
 */
package com.testin.agent.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.testin.agent.base.Logger;
import com.testin.agent.base.TestinGVariables;

public class NetworkUtil {
	
	
	public static String buildUrl(String path){

		String protocol = "http://";
		String port = ":80";
		
		if(TestinGVariables.getInstance().useHttps){
			protocol = "https://";
			port = ":443";
		}
		
		String url = protocol + "report-server.example" + port + path;
		
		return url;
	}
	
	
	public static boolean isNetworkConnected( Context context) {
		
		boolean isConnected = false;
		
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity == null){

			isConnected = false;

		}else{

			NetworkInfo[] info = connectivity.getAllNetworkInfo();

			if (info != null){

				for ( int i = 0; i < info.length; i++){

					// One connected network is enough. Without a connectivity service or a network
					// list, the result stays false.
					if (info[i].getState() == NetworkInfo.State.CONNECTED){
						
						isConnected = true;

						break;

					}

				}

			}

		}
		
		return isConnected;
		
	}
	
	
	public static String getOperatorCode(Context context){
		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String networkOperator = tm.getNetworkOperator();
		
		// A null or empty operator code becomes "0", so callers get a non-empty value.
		if (networkOperator == null || networkOperator.equals("")){

			networkOperator = "0";

		}

		return networkOperator;
		
	}
	
	
	public static String getNetworkTypeInfo( Context context) {
		
		String type = "";
		
		if (!CommonUtil.hasPermission( context, "android.permission.ACCESS_NETWORK_STATE")){
			
			Logger.log("android.permission.ACCESS_NETWORK_STATE is not be found");

		}else{

			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo info = manager.getActiveNetworkInfo();

			if (info != null && info.isConnected()){
				
				// The result is "1/subtype" on Wi-Fi and "0/subtype" otherwise. It stays empty
				// without the permission or without an active connected network.
				String typeFlag = info.getType() == ConnectivityManager.TYPE_WIFI  ? "1" : "0";

				type = typeFlag + "/" + info.getSubtype();
				
			}
			
		}
		
		return type;
		
	}
	

}
