package com.zendador.cloud.platform.sdk.core.database.db;

import com.evvania.sqlite.SQLiteOrm;
import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Table access of one entity class T (the subclass's type argument) in the business database
 * ({@value #DATABASE_NAME}, opened with the SDK's context on first use).
 */
public abstract class BusinessTableDao<T> {

    public static final String DATABASE_NAME = "zendador_business.db";

    private static volatile SQLiteOrm sOrm;

    private final Class<T> entityClass;

    @SuppressWarnings("unchecked")
    protected BusinessTableDao() {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType) || ((ParameterizedType) type).getRawType() != BusinessTableDao.class) {
            type = ((Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type)).getGenericSuperclass();
        }
        entityClass = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    protected static SQLiteOrm orm() {
        if (sOrm == null) {
            synchronized (BusinessTableDao.class) {
                if (sOrm == null) sOrm = new SQLiteOrm(ZendaDorSDK.getInstance().getContext(), DATABASE_NAME);
            }
        }
        return sOrm;
    }

    public Class<T> getEntityClass() {
        return entityClass;
    }

    public long save(T entity) {
        return orm().save(entity);
    }

    /** Inserts the entity (the row's id, or -1), as the DAOs' callers name it. */
    public long insert(T entity) {
        return orm().save(entity);
    }

    public int save(Collection<T> entities) {
        return orm().save(entities);
    }

    public int update(T entity) {
        return orm().update(entity);
    }

    public int update(Collection<T> entities) {
        return orm().update(entities);
    }

    public int delete(T entity) {
        return orm().delete(entity);
    }

    public int delete(Collection<T> entities) {
        return orm().delete(entities);
    }

    public int delete(WhereBuilder where) {
        return orm().delete(where);
    }

    public ArrayList<T> query() {
        return orm().query(entityClass);
    }

    public ArrayList<T> query(QueryBuilder<T> query) {
        return orm().query(query);
    }

    public T queryById(long id) {
        return orm().queryById(id, entityClass);
    }

    public long queryCount() {
        return orm().queryCount(entityClass);
    }
}
