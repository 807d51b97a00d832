/*
 * Keeps a local SQLite copy of three tables of brand data (factories, brands and sub-brands), each
 * row held as a SelfSaleBrandInfo. One shared manager wraps a RecorderDbHelper. For each table, a
 * control method applies add, change and delete lists in one transaction, and a get method reads
 * the whole table back. Two lookups find a brand by name; one of them joins brand rows to their
 * factory through the brand's maker id. Each database method opens its own handle and closes it
 * before returning, so calls need no set-up order.
 */
package zct.hsgd.shelfmanagement.shelfdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.selfsale.model.SelfSaleBrandInfo;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsClose;
import zct.hsgd.winbase.winlog.WinLog;

public class RecordDbManager {

	/**
	 * Every database method takes a fresh writable or readable handle from this helper and closes
	 * it afterwards.
	 */
	private RecorderDbHelper mDataBase;

	private RecordDbManager() {
		mDataBase = new RecorderDbHelper(WinBase.getApplicationContext());
	}

	public static RecordDbManager mInstance;

	/**
	 * Creates the manager on the first call and returns that same object later, unless mInstance
	 * is reset, since the field is public.
	 */
	public static RecordDbManager getmInstance() {
		if (mInstance == null) {
			mInstance = new RecordDbManager();
		}
		return mInstance;
	}

	/**
	 * Applies the adds, then the changes, then the deletes to the factory table in one
	 * transaction, and returns true only if none of them threw. Null or empty lists are skipped.
	 * Deletes run last, so an id in both addList and delList ends up absent. On any exception the
	 * transaction is never marked successful, so none of the writes stay and false is returned.
	 */
	public boolean controlFactoryDb(List<SelfSaleBrandInfo> addList, List<SelfSaleBrandInfo> changeList,
			List<SelfSaleBrandInfo> delList) {
		SQLiteDatabase db = null;
		try {
			db = mDataBase.getWritableDatabase();
			db.beginTransaction();

			// 插入
			if (addList != null && addList.size() > 0) {
				for (SelfSaleBrandInfo factoryInfo : addList) {
					ContentValues values = new ContentValues();
					values.put(RecorderDbColumus.TbFactoryColumns.FACTORY_ID, factoryInfo.getId());
					values.put(RecorderDbColumus.TbFactoryColumns.FACTORY_NAME, factoryInfo.getName());
					// Inserts the row. When the factory_id primary key already exists, it replaces
					// the old row, so adding a known id again overwrites it.
					db.replace(RecorderDbColumus.TbFactoryColumns.TB_FACTORY_TABLE, null, values);
				}
			}

			// 更新
			if (changeList != null && changeList.size() > 0) {
				for (SelfSaleBrandInfo factoryInfo : changeList) {
					ContentValues values = new ContentValues();
					values.put(RecorderDbColumus.TbFactoryColumns.FACTORY_ID, factoryInfo.getId());
					values.put(RecorderDbColumus.TbFactoryColumns.FACTORY_NAME, factoryInfo.getName());
					// Matches on factory_id. An id with no row updates nothing and is not turned
					// into an insert.
					db.update(RecorderDbColumus.TbFactoryColumns.TB_FACTORY_TABLE, values,
							RecorderDbColumus.TbFactoryColumns.FACTORY_ID + "=?", new String[] { factoryInfo.getId() });
				}
			}

			// 删除
			if (delList != null && delList.size() > 0) {
				for (SelfSaleBrandInfo factoryInfo : delList) {
					db.delete(RecorderDbColumus.TbFactoryColumns.TB_FACTORY_TABLE,
							RecorderDbColumus.TbFactoryColumns.FACTORY_ID + "=?",
							new String[] { factoryInfo.getId() });
				}
			}

			// Must follow every write, because endTransaction in finally commits only when this
			// line was reached and rolls back otherwise.
			db.setTransactionSuccessful();

			return true;
		} catch (Exception e) {
			WinLog.e(e);
			return false;
		} finally {
			// db stays null if getWritableDatabase threw, and then there is no transaction to end.
			if (null != db) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Builds one SelfSaleBrandInfo per factory row and adds it as a WeelIml element. On error the
	 * exception is logged and any rows already read are returned, so callers get an empty list,
	 * never null, when nothing could be read.
	 */
	public List<WeelIml> getFactoryList() {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		List<WeelIml> factorys = new ArrayList<>();

		try {
			db = mDataBase.getReadableDatabase();
			cursor = db.rawQuery("select * from "
					+ RecorderDbColumus.TbFactoryColumns.TB_FACTORY_TABLE, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					SelfSaleBrandInfo info = new SelfSaleBrandInfo();
					info.setId(cursor.getString(
							cursor.getColumnIndex(RecorderDbColumus.TbFactoryColumns.FACTORY_ID)));
					info.setName(cursor.getString(
							cursor.getColumnIndex(RecorderDbColumus.TbFactoryColumns.FACTORY_NAME)));
					factorys.add(info);
				}
			}
		} catch (Exception e) {
			WinLog.e(e);
		} finally {
			UtilsClose.close(cursor);
			UtilsClose.close(db);
		}

		return factorys;
	}

	/**
	 * Same add, change and delete sequence as controlFactoryDb, applied to the brand table keyed
	 * by brand_id. Each row also stores the correlation id as the maker id, plus the self-sale
	 * value. getCompanyName joins on that maker id, so a brand whose correlation id matches no
	 * factory_id is not found there.
	 */
	public boolean controlBrandDb(List<SelfSaleBrandInfo> addList, List<SelfSaleBrandInfo> changeList,
			List<SelfSaleBrandInfo> delList) {
		SQLiteDatabase db = null;
		try {
			db = mDataBase.getWritableDatabase();
			db.beginTransaction();

			// 插入
			if (addList != null && addList.size() > 0) {
				for (SelfSaleBrandInfo factoryInfo : addList) {
					ContentValues values = new ContentValues();
					values.put(RecorderDbColumus.TbBrandColumns.BRAND_ID, factoryInfo.getId());
					values.put(RecorderDbColumus.TbBrandColumns.BRAND_NAME, factoryInfo.getName());
					values.put(RecorderDbColumus.TbBrandColumns.BRAND_MAKERID, factoryInfo.getCorrelationId());
					values.put(RecorderDbColumus.TbBrandColumns.BRAND_SELFSALE, factoryInfo.getSelfSale());
					db.replace(RecorderDbColumus.TbBrandColumns.TB_BRAND_TABLE, null, values);
				}
			}

			// 更新
			if (changeList != null && changeList.size() > 0) {
				for (SelfSaleBrandInfo factoryInfo : changeList) {
					ContentValues values = new ContentValues();
					values.put(RecorderDbColumus.TbBrandColumns.BRAND_ID, factoryInfo.getId());
					values.put(RecorderDbColumus.TbBrandColumns.BRAND_NAME, factoryInfo.getName());
					values.put(RecorderDbColumus.TbBrandColumns.BRAND_MAKERID, factoryInfo.getCorrelationId());
					values.put(RecorderDbColumus.TbBrandColumns.BRAND_SELFSALE, factoryInfo.getSelfSale());
					db.update(RecorderDbColumus.TbBrandColumns.TB_BRAND_TABLE, values,
							RecorderDbColumus.TbBrandColumns.BRAND_ID + "=?", new String[] { factoryInfo.getId() });
				}
			}

			// 删除
			if (delList != null && delList.size() > 0) {
				for (SelfSaleBrandInfo factoryInfo : delList) {
					db.delete(RecorderDbColumus.TbBrandColumns.TB_BRAND_TABLE,
							RecorderDbColumus.TbBrandColumns.BRAND_ID + "=?", new String[] { factoryInfo.getId() });
				}
			}

			db.setTransactionSuccessful();

			return true;
		} catch (Exception e) {
			WinLog.e(e);
			return false;
		} finally {
			if (null != db) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Reads all brand rows, restoring the correlation id from the maker column. Returns an empty
	 * list when there are no rows or on error.
	 */
	public List<WeelIml> getBrandList() {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		List<WeelIml> factorys = new ArrayList<>();

		try {
			db = mDataBase.getReadableDatabase();
			cursor = db.rawQuery("select * from " + RecorderDbColumus.TbBrandColumns.TB_BRAND_TABLE, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					SelfSaleBrandInfo info = new SelfSaleBrandInfo();
					info.setId(cursor.getString(cursor.getColumnIndex(RecorderDbColumus.TbBrandColumns.BRAND_ID)));
					info.setName(cursor.getString(cursor.getColumnIndex(RecorderDbColumus.TbBrandColumns.BRAND_NAME)));
					info.setCorrelationId(
							cursor.getString(cursor.getColumnIndex(RecorderDbColumus.TbBrandColumns.BRAND_MAKERID)));
					info.setSelfSale(
							cursor.getString(cursor.getColumnIndex(RecorderDbColumus.TbBrandColumns.BRAND_SELFSALE)));
					factorys.add(info);
				}
			}
		} catch (Exception e) {
			WinLog.e(e);
		} finally {
			UtilsClose.close(cursor);
			UtilsClose.close(db);
		}

		return factorys;
	}

	/**
	 * Same sequence for the sub-brand table keyed by sub_brand_id. Here the correlation id is
	 * stored as the owning brand's id, and no self-sale value is kept.
	 */
	public boolean controlSubBrandDb(List<SelfSaleBrandInfo> addList, List<SelfSaleBrandInfo> changeList,
			List<SelfSaleBrandInfo> delList) {
		SQLiteDatabase db = null;
		try {
			db = mDataBase.getWritableDatabase();
			db.beginTransaction();

			// 插入
			if (addList != null && addList.size() > 0) {
				for (SelfSaleBrandInfo factoryInfo : addList) {
					ContentValues values = new ContentValues();
					values.put(RecorderDbColumus.TbSubBrandColumns.SUB_BRAND_ID, factoryInfo.getId());
					values.put(RecorderDbColumus.TbSubBrandColumns.SUB_BRAND_NAME, factoryInfo.getName());
					values.put(RecorderDbColumus.TbSubBrandColumns.SUB_BRAND_BRANDID, factoryInfo.getCorrelationId());
					db.replace(RecorderDbColumus.TbSubBrandColumns.TB_SUB_BRAND_TABLE, null, values);
				}
			}

			// 更新
			if (changeList != null && changeList.size() > 0) {
				for (SelfSaleBrandInfo factoryInfo : changeList) {
					ContentValues values = new ContentValues();
					values.put(RecorderDbColumus.TbSubBrandColumns.SUB_BRAND_ID, factoryInfo.getId());
					values.put(RecorderDbColumus.TbSubBrandColumns.SUB_BRAND_NAME, factoryInfo.getName());
					values.put(RecorderDbColumus.TbSubBrandColumns.SUB_BRAND_BRANDID, factoryInfo.getCorrelationId());
					db.update(RecorderDbColumus.TbSubBrandColumns.TB_SUB_BRAND_TABLE, values,
							RecorderDbColumus.TbSubBrandColumns.SUB_BRAND_ID + "=?",
							new String[] { factoryInfo.getId() });
				}
			}

			// 删除
			if (delList != null && delList.size() > 0) {
				for (SelfSaleBrandInfo factoryInfo : delList) {
					db.delete(RecorderDbColumus.TbSubBrandColumns.TB_SUB_BRAND_TABLE,
							RecorderDbColumus.TbSubBrandColumns.SUB_BRAND_ID + "=?",
							new String[] { factoryInfo.getId() });
				}
			}

			db.setTransactionSuccessful();

			return true;
		} catch (Exception e) {
			WinLog.e(e);
			return false;
		} finally {
			if (null != db) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Reads all sub-brand rows. The correlation id comes back as the brand id, and self-sale is
	 * left unset.
	 */
	public List<WeelIml> getSubBrandList() {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		List<WeelIml> factorys = new ArrayList<>();

		try {
			db = mDataBase.getReadableDatabase();
			cursor = db.rawQuery("select * from " + RecorderDbColumus.TbSubBrandColumns.TB_SUB_BRAND_TABLE, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					SelfSaleBrandInfo info = new SelfSaleBrandInfo();
					info.setId(
							cursor.getString(cursor.getColumnIndex(RecorderDbColumus.TbSubBrandColumns.SUB_BRAND_ID)));
					info.setName(cursor
							.getString(cursor.getColumnIndex(RecorderDbColumus.TbSubBrandColumns.SUB_BRAND_NAME)));
					info.setCorrelationId(cursor
							.getString(cursor.getColumnIndex(RecorderDbColumus.TbSubBrandColumns.SUB_BRAND_BRANDID)));
					factorys.add(info);
				}
			}
		} catch (Exception e) {
			WinLog.e(e);
		} finally {
			UtilsClose.close(cursor);
			UtilsClose.close(db);
		}

		return factorys;
	}

	/**
	 * Finds the factory of the brand named brandName by joining factory rows to brand rows where
	 * factory_id equals brand_makerid. Returns the factory id and name plus the brand's self-sale
	 * value. With no match, a new object with unset fields is returned, never null. If several
	 * brands share the name, each row overwrites the fields, so the last row read wins.
	 */
	public SelfSaleBrandInfo getCompanyName(String brandName) {
		Cursor cursor = null;
		SQLiteDatabase db = null;

		SelfSaleBrandInfo info = new SelfSaleBrandInfo();
		try {
			db = mDataBase.getReadableDatabase();
			db.beginTransaction();

			StringBuilder sb = new StringBuilder();
			sb.append("select * from ");
			// The column names of the two tables all differ, so with select * getColumnIndex still
			// finds each column without the F or B prefix.
			sb.append(RecorderDbColumus.TbFactoryColumns.TB_FACTORY_TABLE + " F ");
			sb.append("INNER JOIN ");
			sb.append(RecorderDbColumus.TbBrandColumns.TB_BRAND_TABLE + " B ");
			sb.append(" ON ");
			sb.append("F." + RecorderDbColumus.TbFactoryColumns.FACTORY_ID);
			sb.append(" = ");
			sb.append("B." + RecorderDbColumus.TbBrandColumns.BRAND_MAKERID);
			sb.append(" where ");
			sb.append("B." + RecorderDbColumus.TbBrandColumns.BRAND_NAME);
			sb.append(" =? ");

			// brandName is bound as an argument rather than spliced into the SQL text.
			cursor = db.rawQuery(sb.toString(),
					new String[] { brandName });

			if (cursor != null) {
				while (cursor.moveToNext()) {
					info.setId(cursor
							.getString(cursor.getColumnIndex(RecorderDbColumus.TbFactoryColumns.FACTORY_ID)));
					info.setName(cursor
							.getString(cursor.getColumnIndex(RecorderDbColumus.TbFactoryColumns.FACTORY_NAME)));
					info.setSelfSale(cursor
							.getString(cursor.getColumnIndex(RecorderDbColumus.TbBrandColumns.BRAND_SELFSALE)));
				}
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			WinLog.e(e);
		} finally {
			if (null != db) {
				db.endTransaction();
				db.close();
			}

			UtilsClose.close(cursor);
		}

		return info;
	}

	/**
	 * Looks up a brand by exact name and returns its id, name and self-sale value. The maker id is
	 * not read, so the correlation id stays unset. No match gives an empty object, and with
	 * duplicate names the last row read wins.
	 */
	public SelfSaleBrandInfo getBrandInfo(String brandName) {
		Cursor cursor = null;
		SQLiteDatabase db = null;

		SelfSaleBrandInfo info = new SelfSaleBrandInfo();
		try {
			db = mDataBase.getReadableDatabase();
			db.beginTransaction();

			StringBuilder sb = new StringBuilder();
			sb.append("select * from ");
			sb.append(RecorderDbColumus.TbBrandColumns.TB_BRAND_TABLE);
			sb.append(" where ");
			sb.append(RecorderDbColumus.TbBrandColumns.BRAND_NAME);
			sb.append(" =? ");

			cursor = db.rawQuery(sb.toString(),
					new String[] { brandName });

			if (cursor != null) {
				while (cursor.moveToNext()) {
					info.setId(cursor
							.getString(cursor.getColumnIndex(RecorderDbColumus.TbBrandColumns.BRAND_ID)));
					info.setName(cursor
							.getString(cursor.getColumnIndex(RecorderDbColumus.TbBrandColumns.BRAND_NAME)));
					info.setSelfSale(cursor
							.getString(cursor.getColumnIndex(RecorderDbColumus.TbBrandColumns.BRAND_SELFSALE)));
				}
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			WinLog.e(e);
		} finally {
			if (null != db) {
				db.endTransaction();
				db.close();
			}

			UtilsClose.close(cursor);
		}

		return info;
	}

	String cat(String... strings) {
		StringBuilder ret = new StringBuilder(strings.length * 8);
		for (String str : strings)
			ret.append(str);
		return ret.toString();
	}

}
