/*
 * SQLite helper that creates the history table at version 1. On an upgrade it drops and recreates
 * the table, so stored search history is lost.
 */
package com.share.shareshop.adh.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史库：history(Id, Name, SType, CreateDateTime)。
 * SearchHistorySvc 用 select * 读第 1、2 列（Name、SType），按 CreateDateTime 倒序取最近 50 条。
 */
public class DBSearchHistory extends SQLiteOpenHelper {

	private static final String DB_NAME = "search_history.db";
	private static final int DB_VERSION = 1;

	public DBSearchHistory(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// CreateDateTime：插入时自动取当前时间（UTC，精确到毫秒）
		db.execSQL("create table if not exists history("
				+ "Id integer primary key autoincrement,"
				+ "Name varchar(100),"
				+ "SType integer,"
				+ "CreateDateTime datetime default (strftime('%Y-%m-%d %H:%M:%f','now')))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No rows are migrated: the whole table is discarded before onCreate rebuilds it empty.
		db.execSQL("drop table if exists history");
		onCreate(db);
	}
}
