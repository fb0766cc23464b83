/*
 * Persists reports in one SQLite table at schema version 1: add writes a ReportData as a row, and
 * count returns the number of rows. Each call opens the database and closes it before returning,
 * so no handle is kept between calls.
 */
package com.testin.agent.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The reports kept on the device, in one SQLite table. */
public class ReportStore extends SQLiteOpenHelper {
	public static final String DB_NAME = "testin_reports.db";
	public static final String TABLE = "reports";
	/**
	 * Column names must match the keys put in add; a key with no matching column keeps insert from
	 * writing that row.
	 */
	private static final String SCHEMA = "CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ " type TEXT, time TEXT, code TEXT, proVersion TEXT, deviceInfo TEXT, machInfo TEXT, listJson TEXT,"
			+ " stackList TEXT, netInfo TEXT, locale TEXT, secret TEXT, event TEXT, dataJson TEXT, extra TEXT,"
			+ " status INTEGER, cacheFlag INTEGER, sendFlag INTEGER)";

	public ReportStore(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SCHEMA);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * save only delegates to add.
	 */
	public void save(ReportData report) {
		add(report);
	}

	public void add(ReportData report) {
		ContentValues values = new ContentValues();
		values.put("type", report.getType());
		values.put("time", report.getTime());
		values.put("code", report.getCode());
		values.put("proVersion", report.getProVersion());
		values.put("deviceInfo", report.getDeviceInfo());
		values.put("machInfo", report.getMachInfo());
		values.put("listJson", report.getListJson());
		values.put("stackList", report.getStackList());
		values.put("netInfo", report.getNetInfo());
		values.put("locale", report.getLocale());
		values.put("secret", report.getSecret());
		values.put("event", report.getEvent());
		values.put("dataJson", report.getDataJson());
		values.put("extra", report.getExtra());
		values.put("status", report.getStatus());
		values.put("cacheFlag", report.getCacheFlag());
		values.put("sendFlag", report.getSendFlag());
		SQLiteDatabase db = getWritableDatabase();
		db.insert(TABLE, null, values);
		db.close();
	}

	public int count() {
		SQLiteDatabase db = getReadableDatabase();
		// queryNumEntries returns a long, and the cast narrows it to int.
		int count = (int) DatabaseUtils.queryNumEntries(db, TABLE);
		db.close();
		return count;
	}
}
