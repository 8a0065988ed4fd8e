package com.evvania.sqlite.db.assit;

/**
 * A query of one entity class: its conditions and order.
 */
public class QueryBuilder<T> {

    private final Class<T> queryClass;
    private WhereBuilder whereBuilder;
    private final StringBuilder orderBy = new StringBuilder();

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
        this.whereBuilder = new WhereBuilder(queryClass);
    }

    public static <T> QueryBuilder<T> create(Class<T> queryClass) {
        return new QueryBuilder<>(queryClass);
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public QueryBuilder<T> where(WhereBuilder where) {
        this.whereBuilder = where == null ? new WhereBuilder(queryClass) : where;
        return this;
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        whereBuilder.andEquals(column, value);
        return this;
    }

    public WhereBuilder getwhereBuilder() {
        return whereBuilder;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        return appendOrder(column, " ASC");
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        return appendOrder(column, " DESC");
    }

    private QueryBuilder<T> appendOrder(String column, String direction) {
        if (orderBy.length() > 0) orderBy.append(", ");
        orderBy.append(column).append(direction);
        return this;
    }

    /** The ORDER BY clause without the keywords, or null. */
    public String getOrderBy() {
        return orderBy.length() == 0 ? null : orderBy.toString();
    }
}
