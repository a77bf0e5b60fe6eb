/*
 * Caches HTTP API responses in one SQLite table, keyed by the MD5 of the URL and optionally
 * narrowed by member id. LoadData serves a cached row while it is unexpired, or when no network is
 * available. Otherwise it fetches through ApiClient with the stored ETag, and a matching ETag
 * reuses the cached body. Results are written back with an expiry of now plus the server's
 * CacheTimeOut seconds, and fetch failures fall back to the cached body. LoadDataUnCache never
 * touches the table.
 */
package com.share.shareshop.adh.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.velrotor.tools.util.NetUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.HttpResult;
import com.share.shareshop.adh.model.TbCache;
import com.share.shareshop.adh.services.ApiClient;

import java.util.Date;

public class DBUtil<T> extends SQLiteOpenHelper{

	private static final String DEFAULTDBNAME = "CacheData.db";
	private static final int VERSION = 1;
	private static final String TableName = "TbCache";
	private static final String ColumnId = "Id";
	private static final String ColumnKey = "MKey";
	private static final String ColumnValue = "MValue";
	private static final String ColumnTime = "ExpDate";
	private static final String ColumnMemberId = "MemberId";
	private static final String ColumnETag = "ETag";
	
	private DBUtil(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
	public DBUtil(Context context) {
		this(context, DEFAULTDBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = getCreateSql();
		db.execSQL(sql);
		Log.w("DBUtil", "创建数据库");
	}

	private String getCreateSql() {
		StringBuilder sql = new StringBuilder();
		// Id autoincrements and every other column is text; ExpDate is written as milliseconds and
		// read back with getLong.
		sql.append("create table if not exists ").append(TableName).append(
				" ( ").append(ColumnId).append(" INTEGER primary key autoincrement,")
				.append(ColumnKey).append(" text,").append(ColumnValue).append(" text,")
				.append(ColumnTime).append(" text,").append(ColumnMemberId).append(" text,")
				.append(ColumnETag).append(" text)");
		String csql = sql.toString();
		return csql;
	}
	
	/**
	 * Returns the first matching row's value, expiry and ETag; returns null when no row matches or
	 * when the query throws.
	 */
	private TbCache GetByKey(String key,String memId) {
		SQLiteDatabase db = null;
		TbCache record = null;
		Cursor cursor = null;
		try {
			db = getReadableDatabase();
			StringBuilder sb = new StringBuilder();
			sb.append("select ").append(ColumnId)
				.append(",").append(ColumnKey).append(",").append(ColumnValue)
				.append(",").append(ColumnTime).append(",").append(ColumnETag)
				.append(",").append(ColumnMemberId)
				.append(" from ").append(TableName).append(" where ")
				.append(ColumnKey).append("=? ");
			String[] args = new String[] { key };
			// With an empty memId the member column is not checked, so a row saved for any member
			// can match the key.
			if (!TextUtils.isEmpty(memId)) {
				sb.append(" and ").append(ColumnMemberId).append("=?");
				args = new String[] { key, memId };
			}
			String sql = sb.toString();
			cursor = db.rawQuery(sql, args);
			if (cursor != null && cursor.moveToNext()) {
				record = new TbCache();
				// Column indices follow the select order: 2 is MValue, 3 is ExpDate, 4 is ETag.
				record.MValue = cursor.getString(2);
				record.ExpDate = cursor.getLong(3);
				record.ETag = cursor.getString(4);
			}
		} catch (Exception ex) {
			Log.e("GetByKey", ex.toString());
			return null;
		} finally {
			try {
				// The database is closed before the cursor; the needed fields were already copied
				// into record.
				if (db != null) {
					db.close();
				}
			} catch (Exception e) {
			}
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
			}
		}
		return record;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops and recreates the table, discarding all cached data.
		resetTable(db);
	}

	public void resetTable(SQLiteDatabase db) {
		try {
			// If the table is missing, the drop throws; the exception is caught and logged, and
			// the create step is then skipped.
			String sql = "Drop table " + TableName;
			db.execSQL(sql);
			sql = getCreateSql();
			db.execSQL(sql);
			Log.w("DBUtil", "更新数据库");
		} catch (Exception ex) {
			Log.e("onUpgrade", ex.toString());
		}
	}

	/**
	 * Writes nothing unless CacheTimeOut is positive, so a response that may not be cached leaves
	 * any old row untouched. It inserts when no row was found, and otherwise updates by key, plus
	 * member id when one is given.
	 */
	private void UpdateTableName(TbCache record, APIResult<T> result, String key,String memId) {
		if (result.CacheTimeOut > 0) {
			SQLiteDatabase db = null;
			try {
				db = getReadableDatabase();
				long expdate = new Date().getTime();
				// CacheTimeOut is in seconds: 300 adds 300000 ms to the current time, and 1000L
				// keeps the product in long arithmetic.
				expdate += result.CacheTimeOut * 1000L;
				if (record == null) {
					ContentValues values = new ContentValues();
					values.put(ColumnKey, key);
					values.put(ColumnValue, result.JsonData);
					values.put(ColumnTime, expdate);
					values.put(ColumnETag, result.ETag);
					values.put(ColumnMemberId, memId);
					long rowid = db.insert(TableName, null, values);
					if (rowid < 0) {
						Log.e("DBUtil", "缓存数据失败");
					}
				} else {
					StringBuilder sb = new StringBuilder();
					sb.append("update ").append(TableName).append(
							" set ").append(ColumnTime).append("=?,")
							.append(ColumnValue).append("=?,")
							.append(ColumnETag).append("=? where ")
							.append(ColumnKey).append("=?");
					Object[] args = new Object[] { expdate, result.JsonData,
							result.ETag, key };
					// As in the lookup, an empty memId updates every row with this key, whatever
					// its member.
					if (!TextUtils.isEmpty(memId)) {
						sb.append(" and ").append(ColumnMemberId).append("=?");
						args = new Object[] { expdate, result.JsonData,
								result.ETag, key, memId };
					}
					String sql = sb.toString();
					db.execSQL(sql, args);
				}
			} catch (Exception e) {
			} finally {
				// Write errors are dropped silently; the caller still receives the fetched result.
				try {
					if (db != null) {
						db.close();
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * These overloads default to no forced reload, an empty member id and an empty request method.
	 */
	public APIResult<T> LoadData(AppContext context, String url) {
		return LoadData(context, url, false,"");
	}
	
	public APIResult<T> LoadData(AppContext context, String url,String memId) {
		return LoadData(context, url, false,memId);
	}

	public APIResult<T> LoadData(AppContext context, String url, boolean isReload,String memId) {
		return LoadData(context, url, isReload, memId, "");
	}
	
	public APIResult<T> LoadData(AppContext context, String url,
			boolean isReload,String memId, String requestmethod) {
		// The whole URL, query included, is hashed, so each distinct URL gets its own row.
		String key = CyptoUtils.getMD5String(url);
		TbCache record = GetByKey(key, memId);
		APIResult<T> result = new APIResult<T>();
		// Fetches when forced, when nothing is cached, or when the row has expired and a network
		// is connected; without a network an expired row is still served.
		if (isReload || record == null
				|| (record.ExpDate <= new Date().getTime() && NetUtils.isNetworkConnected(context))) {
			try {
				String eTag = "";
				if (record != null) {
					eTag = record.ETag;
				}
				HttpResult resp = ApiClient.http_get(context, url, eTag,
						requestmethod);
				result.parse(resp);
				// An equal ETag, compared without regard to case, means the content is unchanged,
				// so the cached body becomes JsonData.
				if (result.ETag != null && result.ETag.equalsIgnoreCase(eTag)) {
					if (record != null) {
						result.JsonData = record.MValue;
					}
				}
				// Also runs when the ETag is unchanged, which renews the row's expiry and rewrites
				// it with the cached body.
				UpdateTableName(record, result, key,memId);
			} catch (Exception ex) {
				// On any fetch or parse error the cached body is returned if there is one;
				// otherwise Code is set to 1 with an error message.
				if (record != null) {
					result.JsonData = record.MValue;
				} else {
					result.Code = 1;
					result.Msg = "数据异常！";
				}
			}
		} else {
			// On a fresh cache hit only JsonData is filled; the other APIResult fields keep their
			// defaults.
			result.JsonData = record.MValue;
		}
		return result;
	}
	
	/**
	 * Always fetches with an empty ETag and never reads or writes the table; failures are only
	 * logged, and the result is returned as far as it was filled.
	 */
	public APIResult<T> LoadDataUnCache(AppContext context, String url,
			String requestmethod) {
		APIResult<T> result = new APIResult<T>();
		try {
			HttpResult resp = ApiClient.http_get(context, url, "",
					requestmethod);
			result.parse(resp);
		} catch (Exception ex) {
			Log.e("LoadDataUnCache", ex.toString());
		}
		return result;
	}
	
	public APIResult<T> LoadDataUnCache(AppContext context, String url) {
		return LoadDataUnCache(context, url, "");
	}
}
