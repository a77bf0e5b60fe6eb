/*
 * Keeps a local search history in the SQLite table history through a DBSearchHistory helper built
 * from the given Context. Each entry is a Name and SType pair. get and getList build models from
 * the second and third columns of select *, so they depend on the table's column order.
 */
package com.share.shareshop.adh.services;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.share.shareshop.adh.helper.DBSearchHistory;
import com.share.shareshop.adh.model.SearchKeyModel;

import java.util.ArrayList;

public class SearchHistorySvc {
	private DBSearchHistory dbOpenHelper;

	public SearchHistorySvc(Context context) {
		dbOpenHelper = new DBSearchHistory(context);
	}

	/**
	 * Inserts one row inside a transaction. No lookup is made first, so callers that want one row
	 * per key must call get or delete beforehand.
	 */
	public void save(SearchKeyModel model) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		db.execSQL(
				"insert into history(Name,SType)values(?,?)",
				new Object[] {model.Name, model.Type });
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Matches Name and SType exactly, with type bound as its decimal string. Returns the first
	 * matching row, or null when none matches; the finally block closes the cursor on both paths.
	 */
	public SearchKeyModel get(String name, int type) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from history where Name=? and SType=?",
				new String[] { name, String.valueOf(type) });
		try {
			if (c.moveToNext())
				return new SearchKeyModel(c.getString(1), c.getInt(2));
			else
				return null;
		} finally {
			c.close();
		}
	}

	public ArrayList<SearchKeyModel> getList() {
		ArrayList<SearchKeyModel> list = new ArrayList<SearchKeyModel>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Returns the newest entries first by CreateDateTime, and limit 0,50 caps the list at 50
		// rows. An empty table gives an empty list, not null.
		Cursor c = db.rawQuery("select * from history order by CreateDateTime desc limit 0,50",
				null);
		while (c.moveToNext()) {
			list.add(new SearchKeyModel(c.getString(1), c.getInt(2)));
		}
		c.close();
		return list;
	}

	public void delete(String name, int type) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("delete from history where Name=? and SType=?",
				new Object[] { name, type });
	}

	/**删除所有条目**/
	public void deleteall() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("delete from history");
	}
}
