package com.evvania.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Annotation-driven ORM over Android's SQLite: each entity class is a table (created on first use),
 * each stored field a column (see the annotations in db.annotation).
 */
public class SQLiteOrm {

    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> ready = new HashSet<>();

    public SQLiteOrm(Context context, String name) {
        helper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private synchronized EntityTable table(Class<?> clazz) {
        EntityTable t = EntityTable.of(clazz);
        if (ready.add(clazz)) helper.getWritableDatabase().execSQL(t.createSql());
        return t;
    }

    /** Inserts or replaces the entity; an auto-increment key of 0 or less gets the new row's id. */
    public synchronized long save(Object entity) {
        if (entity == null) return -1;
        EntityTable t = table(entity.getClass());
        try {
            boolean assign = t.keyUnassigned(entity);
            long id = helper.getWritableDatabase().insertWithOnConflict(t.name, null, t.values(entity, !assign),
                    SQLiteDatabase.CONFLICT_REPLACE);
            if (assign && id > 0) t.setKey(entity, id);
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized int save(Collection<?> entities) {
        int n = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Object e : entities) if (save(e) > 0) n++;
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return n;
    }

    /** Updates the entity's row (by its primary key); the number of rows changed. */
    public synchronized int update(Object entity) {
        if (entity == null) return 0;
        EntityTable t = table(entity.getClass());
        if (t.key == null) return 0;
        try {
            ContentValues values = t.values(entity, false);
            return helper.getWritableDatabase().update(t.name, values, t.keyColumn + "=?",
                    new String[]{String.valueOf(t.key.get(entity))});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized int update(Collection<?> entities) {
        int n = 0;
        for (Object e : entities) n += update(e);
        return n;
    }

    public synchronized int delete(Object entity) {
        if (entity == null) return 0;
        EntityTable t = table(entity.getClass());
        if (t.key == null) return 0;
        try {
            return helper.getWritableDatabase().delete(t.name, t.keyColumn + "=?", new String[]{String.valueOf(t.key.get(entity))});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized int delete(Collection<?> entities) {
        int n = 0;
        for (Object e : entities) n += delete(e);
        return n;
    }

    public synchronized int delete(WhereBuilder where) {
        EntityTable t = table(where.getTableClass());
        return helper.getWritableDatabase().delete(t.name, where.createWhereString(), where.transToStringArray());
    }

    public synchronized <T> ArrayList<T> query(QueryBuilder<T> query) {
        EntityTable t = table(query.getQueryClass());
        WhereBuilder where = query.getwhereBuilder();
        ArrayList<T> list = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().query(t.name, null, where.createWhereString(),
                where.transToStringArray(), null, null, query.getOrderBy());
        try {
            while (c.moveToNext()) list.add(t.read(c, query.getQueryClass()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    public <T> ArrayList<T> query(Class<T> clazz) {
        return query(QueryBuilder.create(clazz));
    }

    public <T> T queryById(long id, Class<T> clazz) {
        EntityTable t = table(clazz);
        if (t.key == null) return null;
        ArrayList<T> list = query(QueryBuilder.create(clazz).whereEquals(t.keyColumn, id));
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized long queryCount(Class<?> clazz) {
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), table(clazz).name);
    }

    public synchronized void close() {
        helper.close();
    }
}
