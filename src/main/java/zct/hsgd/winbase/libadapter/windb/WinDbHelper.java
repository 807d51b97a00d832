/*
 * Maps plain Java objects to SQLite tables by reflection over their declared instance fields.
 * Every public operation first calls table(), which opens the writable database and runs CREATE
 * TABLE IF NOT EXISTS for the class, so the schema comes from the class at first use and
 * onCreate/onUpgrade have nothing to do. values() turns an object into ContentValues for insert
 * and update, query() builds fresh instances column by column, and the entity-only update and
 * delete turn the @DBPrimaryKey field into a where clause. SQLite errors are wrapped in
 * DBException; reflection errors pass through as thrown.
 */
package zct.hsgd.winbase.libadapter.windb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsClose;

/**
 * The app's small object database: each entity class is a table named after the class, each
 * instance field a column (text, or integer for int/long/boolean), the @DBPrimaryKey field the
 * primary key. Tables are made on first use.
 */
public class WinDbHelper extends SQLiteOpenHelper {
    /**
     * The version stays 1 and onUpgrade is empty, and CREATE TABLE IF NOT EXISTS leaves an
     * existing table as it is, so changing an entity's fields does not change a table that already
     * exists.
     */
    private static final String DB_NAME = "win_db";
    private static WinDbHelper sInstance;

    private WinDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    /**
     * A synchronized lazy singleton, so one SQLiteOpenHelper and its cached database serve the
     * whole process, built on WinBase's application context.
     */
    public static synchronized WinDbHelper getWinDB() {
        if (sInstance == null) {
            sInstance = new WinDbHelper(WinBase.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Tables are created per class by table() before each operation, not here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds the entity, replacing the row with the same primary key.
     */
    public long insert(Object entity) throws DBException, IllegalAccessException, NoSuchFieldException,
            InstantiationException {
        try {
            // The table name is the class's simple name, so same-named classes in different
            // packages share one table. CONFLICT_REPLACE removes the row whose primary key matches
            // and inserts the new one; the result is the new row id, or -1 on failure.
            return table(entity.getClass()).insertWithOnConflict(entity.getClass().getSimpleName(), null,
                    values(entity), SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLiteException e) {
            throw new DBException("insert", e);
        }
    }

    /**
     * Rewrites the row with the entity's primary key.
     */
    public long update(Object entity) throws DBException, IllegalAccessException, NoSuchFieldException,
            InstantiationException {
        Field key = primaryKey(entity.getClass());
        // Example: a @DBPrimaryKey field id holding 42 gives the where clause "id=?" with the
        // argument "42"; a null key becomes the string "null". Every column, the key included, is
        // rewritten.
        return update(entity.getClass(), entity, new SelectBuilderHelper(key.getName() + "=?", String.valueOf(key.get(entity))));
    }

    public long update(Class<?> cls, Object entity, SelectBuilderHelper builder) throws DBException,
            IllegalAccessException, NoSuchFieldException, InstantiationException {
        try {
            // Returns the number of rows changed; a null builder writes the same values into every
            // row of the table.
            return table(cls).update(cls.getSimpleName(), values(entity), selection(builder), args(builder));
        } catch (SQLiteException e) {
            throw new DBException("update", e);
        }
    }

    /**
     * Removes the row with the entity's primary key.
     */
    public long delete(Object entity) throws DBException, IllegalAccessException, NoSuchFieldException,
            InstantiationException {
        Field key = primaryKey(entity.getClass());
        // Uses the same key where clause as update(entity); returns the number of rows removed.
        return delete(entity.getClass(), new SelectBuilderHelper(key.getName() + "=?", String.valueOf(key.get(entity))));
    }

    public long delete(Class<?> cls, SelectBuilderHelper builder) throws DBException, IllegalAccessException,
            NoSuchFieldException, InstantiationException {
        try {
            return table(cls).delete(cls.getSimpleName(), selection(builder), args(builder));
        } catch (SQLiteException e) {
            throw new DBException("delete", e);
        }
    }

    public <T> List<T> query(Class<T> cls, SelectBuilderHelper builder) throws DBException, IllegalAccessException,
            NoSuchFieldException, InstantiationException {
        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Null columns select all of them; no ORDER BY is given, so the row order is whatever
            // SQLite returns.
            cursor = table(cls).query(cls.getSimpleName(), null, selection(builder), args(builder), null, null, null);
            while (cursor.moveToNext()) {
                // Needs an accessible no-arg constructor; fields with no column or a NULL value
                // keep what that constructor gave them.
                T entity = cls.newInstance();
                for (Field field : fields(cls)) {
                    // Columns are matched by field name; a field added after the table was created
                    // has no column, gets -1 and is skipped.
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == int.class || type == Integer.class) {
                        field.set(entity, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(entity, cursor.getLong(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        // values() stores booleans as 1 or 0, so any non-zero value reads back as
                        // true.
                        field.set(entity, cursor.getInt(index) != 0);
                    } else if (type == double.class || type == Double.class) {
                        // table() gives double and float fields TEXT columns and values() stores
                        // their toString, so this relies on SQLite converting the text, e.g. "2.5"
                        // read back as 2.5.
                        field.set(entity, cursor.getDouble(index));
                    } else if (type == float.class || type == Float.class) {
                        field.set(entity, cursor.getFloat(index));
                    } else {
                        // Every other type is read as a String, so such a field must be able to
                        // hold a String or field.set throws.
                        field.set(entity, cursor.getString(index));
                    }
                }
                list.add(entity);
            }
        } catch (SQLiteException e) {
            throw new DBException("query", e);
        } finally {
            // Runs on normal and exceptional exits alike, so the cursor is released even when a
            // row fails to map.
            UtilsClose.close(cursor);
        }
        return list;
    }

    private SQLiteDatabase table(Class<?> cls) {
        SQLiteDatabase db = getWritableDatabase();
        // Example: class Note { @DBPrimaryKey long id; String text; boolean done; } gives CREATE
        // TABLE IF NOT EXISTS Note (id INTEGER PRIMARY KEY, text TEXT, done INTEGER), with columns
        // in getDeclaredFields order.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(cls.getSimpleName()).append(" (");
        List<Field> fields = fields(cls);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            Class<?> type = field.getType();
            // Only these six types get INTEGER; double, float and all other types get TEXT.
            boolean integer = type == int.class || type == long.class || type == boolean.class
                    || type == Integer.class || type == Long.class || type == Boolean.class;
            sql.append(i == 0 ? "" : ", ").append(field.getName()).append(integer ? " INTEGER" : " TEXT");
            if (field.isAnnotationPresent(DBPrimaryKey.class)) {
                sql.append(" PRIMARY KEY");
            }
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }

    /**
     * Only the class's own declared fields count, so inherited fields are not columns; static,
     * transient and synthetic fields are left out, and setAccessible lets private fields be read
     * and written.
     */
    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Field field : cls.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    /**
     * Picks the first annotated field in declared order; with none, update(entity) and
     * delete(entity) fail with NoSuchFieldException.
     */
    private static Field primaryKey(Class<?> cls) throws NoSuchFieldException {
        for (Field field : fields(cls)) {
            if (field.isAnnotationPresent(DBPrimaryKey.class)) {
                return field;
            }
        }
        throw new NoSuchFieldException("no @DBPrimaryKey in " + cls.getName());
    }

    /**
     * Null becomes NULL, Boolean becomes 1 or 0, and any other Number except Double and Float
     * becomes a long; the rest, Strings included, are stored as toString, e.g. 2.5f as "2.5".
     */
    private static ContentValues values(Object entity) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : fields(entity.getClass())) {
            Object value = field.get(entity);
            if (value == null) {
                values.putNull(field.getName());
            } else if (value instanceof Boolean) {
                values.put(field.getName(), (Boolean) value ? 1 : 0);
            } else if (value instanceof Number && !(value instanceof Double) && !(value instanceof Float)) {
                values.put(field.getName(), ((Number) value).longValue());
            } else {
                values.put(field.getName(), value.toString());
            }
        }
        return values;
    }

    /**
     * A null builder yields a null selection and null args, which SQLiteDatabase treats as every
     * row.
     */
    private static String selection(SelectBuilderHelper builder) {
        return builder == null ? null : builder.mSelection;
    }

    private static String[] args(SelectBuilderHelper builder) {
        return builder == null ? null : builder.mArgs;
    }
}
