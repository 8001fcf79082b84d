// xUtils 2 stand-in (no registry serves it): the app's SQLite database.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.List;

public class DbUtils {

    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context) {
        return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
    }

    public Cursor execQuery(String sql) throws DbException {
        try {
            return db.rawQuery(sql, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Stores each entity in the table named after its class, one column per field, made when absent. */
    public void saveAll(List<?> entities) throws DbException {
        try {
            for (Object entity : entities) {
                String table = entity.getClass().getName().replace('.', '_');
                ContentValues values = new ContentValues();
                for (Field field : entity.getClass().getDeclaredFields()) {
                    field.setAccessible(true);
                    Object value = field.get(entity);
                    // Unlike xUtils, which returns on a null or empty list and keeps typed
                    // columns, this stub throws on null and stores each value as its toString
                    // text.
                    values.put(field.getName(), value == null ? null : value.toString());
                }
                db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + TextUtils.join(", ", values.keySet()) + ")");
                db.insertOrThrow(table, null, values);
            }
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }
}
