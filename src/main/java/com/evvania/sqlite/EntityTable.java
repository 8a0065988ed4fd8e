package com.evvania.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Default;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.PrimaryKey;
import com.evvania.sqlite.db.annotation.Table;
import com.evvania.sqlite.db.annotation.Unique;
import com.evvania.sqlite.db.enums.AssignType;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How one entity class maps to its table: the annotated fields of the class and its superclasses.
 * Values of other types than numbers, text, booleans, enums and bytes are stored as JSON.
 */
final class EntityTable {

    private static final Map<Class<?>, EntityTable> CACHE = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    final String name;
    final List<Field> fields = new ArrayList<>();
    final List<String> columns = new ArrayList<>();
    Field key;
    String keyColumn;
    AssignType assign;

    static EntityTable of(Class<?> clazz) {
        EntityTable t = CACHE.get(clazz);
        if (t == null) {
            t = new EntityTable(clazz);
            CACHE.put(clazz, t);
        }
        return t;
    }

    private EntityTable(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        name = table != null ? table.value() : clazz.getSimpleName();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.getAnnotation(Ignore.class) != null) continue;
                f.setAccessible(true);
                Column column = f.getAnnotation(Column.class);
                String col = column != null ? column.value() : f.getName();
                PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                if (pk != null && key == null) {
                    key = f;
                    keyColumn = col;
                    assign = pk.value();
                }
                fields.add(f);
                columns.add(col);
            }
        }
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            if (i > 0) sql.append(", ");
            sql.append(columns.get(i)).append(' ').append(sqlType(f.getType()));
            if (f == key) {
                sql.append(" PRIMARY KEY");
                if (assign == AssignType.AUTO_INCREMENT && sqlType(f.getType()).equals("INTEGER")) sql.append(" AUTOINCREMENT");
            }
            if (f.getAnnotation(Unique.class) != null) sql.append(" UNIQUE");
            Default d = f.getAnnotation(Default.class);
            if (d != null) sql.append(" DEFAULT ").append(d.value());
        }
        return sql.append(')').toString();
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        return "TEXT";
    }

    /** The key's value when it is to be assigned by the database (0 or less), else null. */
    boolean keyUnassigned(Object entity) throws IllegalAccessException {
        if (key == null || assign != AssignType.AUTO_INCREMENT) return false;
        Object v = key.get(entity);
        return v == null || (v instanceof Number && ((Number) v).longValue() <= 0);
    }

    ContentValues values(Object entity, boolean withKey) throws IllegalAccessException {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            if (f == key && !withKey) continue;
            String col = columns.get(i);
            Object v = f.get(entity);
            if (v == null) cv.putNull(col);
            else if (v instanceof Boolean) cv.put(col, (Boolean) v ? 1 : 0);
            else if (v instanceof Integer || v instanceof Short || v instanceof Byte) cv.put(col, ((Number) v).intValue());
            else if (v instanceof Long) cv.put(col, (Long) v);
            else if (v instanceof Double || v instanceof Float) cv.put(col, ((Number) v).doubleValue());
            else if (v instanceof String) cv.put(col, (String) v);
            else if (v instanceof byte[]) cv.put(col, (byte[]) v);
            else if (v instanceof Enum) cv.put(col, ((Enum<?>) v).name());
            else cv.put(col, GSON.toJson(v));
        }
        return cv;
    }

    void setKey(Object entity, long id) throws IllegalAccessException {
        Class<?> t = key.getType();
        if (t == long.class || t == Long.class) key.set(entity, id);
        else if (t == int.class || t == Integer.class) key.set(entity, (int) id);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    <T> T read(Cursor c, Class<T> clazz) throws Exception {
        java.lang.reflect.Constructor<T> ctor = clazz.getDeclaredConstructor();
        ctor.setAccessible(true);
        T entity = ctor.newInstance();
        for (int i = 0; i < fields.size(); i++) {
            int idx = c.getColumnIndex(columns.get(i));
            if (idx < 0 || c.isNull(idx)) continue;
            Field f = fields.get(i);
            Class<?> t = f.getType();
            Object v;
            if (t == int.class || t == Integer.class) v = c.getInt(idx);
            else if (t == long.class || t == Long.class) v = c.getLong(idx);
            else if (t == short.class || t == Short.class) v = c.getShort(idx);
            else if (t == byte.class || t == Byte.class) v = (byte) c.getInt(idx);
            else if (t == boolean.class || t == Boolean.class) v = c.getInt(idx) != 0;
            else if (t == double.class || t == Double.class) v = c.getDouble(idx);
            else if (t == float.class || t == Float.class) v = c.getFloat(idx);
            else if (t == String.class) v = c.getString(idx);
            else if (t == byte[].class) v = c.getBlob(idx);
            else if (t.isEnum()) v = Enum.valueOf((Class<Enum>) t, c.getString(idx));
            else v = GSON.fromJson(c.getString(idx), f.getGenericType());
            f.set(entity, v);
        }
        return entity;
    }
}
