/*
 * Assembles report payloads as JSON. buildReport fills a ReportData from the shared config and
 * session, which it initialises through DeviceUtil when missing. It adds device data, stack and
 * list data that depend on free memory, and the records from buildListJson. buildDataJson and
 * buildCacheJson turn that ReportData into an upload body or a cache body, decoding fields that
 * buildReport URL-encoded. Failures go to ErrorReporter, and the partly filled result is still
 * returned.
 */
package com.testin.agent.report;

import android.content.Context;
import android.os.Build;

import com.testin.agent.core.DeviceUtil;
import com.testin.agent.core.ErrorReporter;
import com.testin.agent.data.ReportData;
import com.testin.agent.data.ReportStore;
import com.testin.agent.base.Logger;
import com.testin.agent.base.TestinGVariables;
import com.testin.agent.model.AppConfig;
import com.testin.agent.model.NameValuePair;
import com.testin.agent.model.ReportPayload;
import com.testin.agent.model.SessionInfo;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportBuilder {

	public static ReportData buildReport( Context context, int type, int code, String event, String secret , String extra) {
		long startTime = System.currentTimeMillis();
		ReportData reportData = new ReportData();
		try {

			AppConfig appConfig = TestinGVariables.getInstance().getAppConfig();
			SessionInfo sessionInfo = TestinGVariables.getInstance().getSessionInfo();

			// Config and session are created on demand so that the later toJson calls have objects
			// to read.
			if (appConfig == null){
				DeviceUtil.initDeviceInfo( context);
				appConfig = TestinGVariables.getInstance().getAppConfig();
			}

			if (sessionInfo == null) {
				DeviceUtil.initSessionInfo(context);
				sessionInfo = TestinGVariables.getInstance().getSessionInfo();
			}

			reportData.setType(String.valueOf(type));
			
			// Time is in whole Unix seconds, so 5123 ms gives "5".
			reportData.setTime(String.valueOf(System.currentTimeMillis() / 1000l));

			reportData.setCode(String.valueOf(code));

			reportData.setProVersion("5.1");
			
			reportData.setDeviceInfo(appConfig.toJson().toString());

			reportData.setMachInfo(CommonUtil.getMachineInfo(context).toString());

			// Estimates the heap still obtainable as headroom below the max plus free space in the
			// current heap. For example, max 64 MB, total 40 MB and free 5 MB give 29 MB.
			long freeMemory =Runtime.getRuntime().maxMemory()-Runtime.getRuntime().totalMemory()+Runtime.getRuntime().freeMemory();
			
			Logger.log("CommonUtil", "freeMemory is "+freeMemory );
			
			// skip the heavy lists when little memory is left
			switch (code) {

			// Code 10 carries both the data list and the stack list, and code 11 carries only the
			// stack list. Under about 3.2 MB free, both fall back to empty values, and other codes
			// set neither list.
			case 10:
				if(freeMemory < 3200000L){
					reportData.setListJson (new JSONArray().toString());
					reportData.setStackList("");
					break;
				}
				reportData.setListJson (CommonUtil.getDataList().toString());
				reportData.setStackList(CommonUtil.getStackList(context));
				break;

			case 11:
				if(freeMemory < 3200000L){
					reportData.setStackList("");
					break;
				}
				reportData.setStackList(CommonUtil.getStackList(context));
				break;
			}

			Logger.logRequest(context, type, code, event, secret, appConfig);

			reportData.setNetInfo(sessionInfo.toJson().toString());

			reportData.setLocale(CommonUtil.getLocale(context));

			// Secret and event are URL-encoded here and decoded again by the JSON builders. A null
			// secret or event throws, which stops filling at this point.
			reportData.setSecret(URLEncoder.encode(secret, "utf-8"));
			
			reportData.setEvent(URLEncoder.encode(event, "utf-8"));

			reportData.setDataJson(buildListJson().toString());

			reportData.setStatus(0);
			
			reportData.setExtra(extra);
			
			// This replaces the code set earlier with the stored device code, so the returned code
			// is not the numeric code argument.
			reportData.setCode(ReportSettings.getDeviceCode(context));

			Logger.log("CommonUtil","数据采集耗时（毫秒）："+(System.currentTimeMillis() -startTime));
			
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return reportData;
	}
	
	public static String buildBaseJson(Context context){
		
		JSONObject param = new JSONObject();
		
		// Keys put before a failure stay in the returned string.
		try {
			
			param.put("und", CommonUtil.getUdid(context));
			param.put("av", CommonUtil.getAppVersion(context));
			param.put("on", "1");
			param.put("ov", Build.VERSION.RELEASE);
			param.put("pgn", context.getPackageName());
			param.put("mt", Build.BRAND + "/" + Build.MODEL);
			param.put("sv", "1.7.4");
			param.put("chid", TestinGVariables.getInstance().channelId);
			param.put("tm", String.valueOf(System.currentTimeMillis() / 1000l));
			
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		
		return param.toString();
		
	}

	public static String buildDataJson(ReportData report){
		
		JSONObject result = new JSONObject();

		try {

			ReportPayload payload = new ReportPayload();
			
			payload.setLocale(report.getLocale());

			// A malformed list or info string ends building early, leaving the result with only
			// the keys already put, possibly none.
			payload.setSecret(URLDecoder.decode(report.getSecret(), "utf-8"));
			
			payload.setStackList(report.getStackList());
			
			payload.setType(report.getType());
			
			payload.setDataList(new JSONArray(report.getDataJson()));
			
			payload.setListJson(new JSONArray(report.getListJson()));
			
			payload.setStatus(report.getStatus());
			
			payload.setCacheFlag(report.getCacheFlag());
			
			payload.setSendFlag(report.getSendFlag());
			
			result.put("pro", report.getProVersion());
			
			result.put("dei", new JSONObject(report.getDeviceInfo()));

			result.put("mach", new JSONObject(report.getMachInfo()));

			result.put("nwt", new JSONObject(report.getNetInfo()));
			
			result.put("data", payload.build());

		} catch (Exception e) {
			ErrorReporter.report(e);
		}

		return result.toString();
		
	}
	
	
	public static String buildAuthJson(String token){
		
		JSONObject result = new JSONObject();
		
		try {
		
			result.put("ak", TestinGVariables.getInstance().appKey);

			result.put("ty", "0");

			result.put("pro", "5.1");
			
			result.put("tm", String.valueOf(System.currentTimeMillis() / 1000));
			
			result.put("ac", token);
			
		} catch (JSONException e) {
			ErrorReporter.report(e);
		}
		
		return result.toString();
		
	}
	
	public static JSONArray buildListJson(){

		// The array holds two objects: first the user name, then a list that starts with the
		// launch time and is followed by the shared records.
		JSONArray jsonArr  = null;
		
		try {

			JSONObject jsonObj ;

			 jsonArr  = new JSONArray();

			jsonObj = new JSONObject();

			jsonObj.put("une", TestinGVariables.getInstance().userName);

			jsonArr.put(jsonObj);

			// A fresh list lets the launch-time entry come first without changing the shared
			// record list.
			TestinGVariables.RecordList recordList = new TestinGVariables.RecordList();

			recordList.add(new NameValuePair("tm", String.valueOf(TestinGVariables.launchTime)) );

			recordList.addAll(TestinGVariables.recordList);

			jsonObj = new JSONObject();

			jsonObj.put("list", recordList.toJson());

			jsonArr. put(jsonObj);

			
		} catch (Exception e) {

			ErrorReporter.report(e);

		}
		

		return jsonArr;
		
	}

	public static void saveReport(Context context, ReportData report){
		new ReportStore( context).save(report);
	}
	
	
	/**
	 * Unlike buildDataJson, this includes the decoded event, omits the list JSON and the cache
	 * flag, and uses buildCache for the data body.
	 */
	public static String buildCacheJson(ReportData report){
		
		JSONObject result = new JSONObject();

		try {

			ReportPayload payload = new ReportPayload();
			
			payload.setLocale(report.getLocale());

			payload.setSecret(URLDecoder.decode(report.getSecret(), "utf-8"));
			
			payload.setStackList(report.getStackList());
			
			payload.setType(report.getType());
			
			payload.setDataList(new JSONArray(report.getDataJson()));
			
			payload.setEvent(URLDecoder.decode(report.getEvent(), "utf-8"));
			
			payload.setStatus(report.getStatus());
			
			payload.setSendFlag(report.getSendFlag());
			
			result.put("pro", report.getProVersion());
			
			result.put("dei", new JSONObject(report.getDeviceInfo()));

			result.put("mach", new JSONObject(report.getMachInfo()));

			result.put("nwt", new JSONObject(report.getNetInfo()));
			
			result.put("data", payload.buildCache());

		} catch (Exception e) {
			ErrorReporter.report(e);
		}

		return result.toString();
		
	}
	
	public static boolean isCacheFull(Context context, ReportData report){
		
		ReportStore reportStore = new ReportStore(context);

		// The report is stored before counting, so it is included: with a limit of 50, storing the
		// 50th report returns true.
		reportStore.add(report);

		int sum = reportStore.count();

		int limit = ReportSettings.getCacheLimit(context);

		if ( sum >= limit) {
			
			return true;
			
		}else{

			return false;
			
		}
		
	}
	

}
