/*
 * Wraps the database object from WinDbHelper.getWinDB() so callers can insert, update, delete and
 * query entities without handling its checked exceptions. Each method forwards exactly one call.
 * If that call throws a DBException, IllegalAccessException, NoSuchFieldException or
 * InstantiationException, the method prints the stack trace and returns DB_OPRATION_ERROR, or null
 * for queries, instead of throwing. The methods that take a SelectBuilderHelper pass
 * data.getClass() to pick the entity type, and the builder chooses the rows.
 */
package ixlaza.zct.hsgd.wincrm.frame.shelf;

import java.util.List;

import zct.hsgd.winbase.libadapter.windb.DBException;
import zct.hsgd.winbase.libadapter.windb.SelectBuilderHelper;
import zct.hsgd.winbase.libadapter.windb.WinDbHelper;

public class DbUtils<T> {

    /**
     * Returned by each write method when the database call throws. No exception reaches the
     * caller, so comparing the result with this value is the only way to detect failure.
     */
    public static final long DB_OPRATION_ERROR = -1;

    /**
     * 插入一条数据
     *
     * @param data 要插入数据库的具体实体类
     */
    public long save(T data) {
        try {
            return WinDbHelper.getWinDB().insert(data);
        } catch (DBException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // Reached only after one of the four caught exceptions, so a failed insert reports -1.
        return DB_OPRATION_ERROR;
    }

    /**
     * 修改一条数据
     *
     * @param data       待修改的具体实体类
     */
    public long update(T data) {
        // Only the entity itself is passed, so the database layer works out which stored row to
        // change from data.
        try {
            return WinDbHelper.getWinDB().update(data);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (DBException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return DB_OPRATION_ERROR;
    }

    /**
     * Writes data's values into the rows chosen by builder. The runtime class from getClass(), not
     * T, names the entity type.
     */
    public long updateBySelection(T data, SelectBuilderHelper builder) {
        try {
            return WinDbHelper.getWinDB().update(data.getClass(), data, builder);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (DBException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return DB_OPRATION_ERROR;
    }

    /**
     * 删除一条数据
     */
    public long delete(T data) {
        try {
            return WinDbHelper.getWinDB().delete(data);
        } catch (DBException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return DB_OPRATION_ERROR;
    }

    /**
     * data is used only for its runtime class. Its field values are ignored, and builder alone
     * decides which rows are removed.
     */
    public long delete(T data, SelectBuilderHelper builder) {
        try {
            return WinDbHelper.getWinDB().delete(data.getClass(), builder);
        } catch (DBException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return DB_OPRATION_ERROR;
    }

    /**
     * 删除对应的数据
     */
    public long deleteAll(T data, SelectBuilderHelper builder) {
        // Makes the same database call as delete(T, SelectBuilderHelper), so the two methods
        // behave the same.
        try {
            return WinDbHelper.getWinDB().delete(data.getClass(), builder);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (DBException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return DB_OPRATION_ERROR;
    }

    /**
     * 查询对应的数据
     */
    public List<T> query(T data, SelectBuilderHelper builder) {
        try {
            // Casting getClass() to Class<T> lets the result come back typed as List<T>.
            return WinDbHelper.getWinDB().query((Class<T>) data.getClass(), builder);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (DBException e) {
            e.printStackTrace();
        }
        // On failure this returns null, not an empty list, so callers must null-check the result
        // before iterating.
        return null;
    }

}
