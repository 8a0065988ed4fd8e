package com.evvania.sqlite.db.assit;

import java.util.ArrayList;
import java.util.List;

/**
 * The WHERE clause of a query or delete, with its values as parameters.
 */
public class WhereBuilder {

    private final Class<?> tableClass;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public static WhereBuilder create(Class<?> tableClass) {
        return new WhereBuilder(tableClass);
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    /** column = value; joined to earlier conditions with AND. */
    public WhereBuilder equals(String column, Object value) {
        return andEquals(column, value);
    }

    public WhereBuilder andEquals(String column, Object value) {
        return append(" AND ", column, value);
    }

    public WhereBuilder orEquals(String column, Object value) {
        return append(" OR ", column, value);
    }

    private WhereBuilder append(String join, String column, Object value) {
        if (where.length() > 0) where.append(join);
        if (value == null) {
            where.append(column).append(" IS NULL");
        } else {
            where.append(column).append("=?");
            args.add(toArg(value));
        }
        return this;
    }

    static String toArg(Object value) {
        if (value instanceof Boolean) return (Boolean) value ? "1" : "0";
        if (value instanceof Enum) return ((Enum<?>) value).name();
        return String.valueOf(value);
    }

    /** The clause without "WHERE", or null when there is no condition. */
    public String createWhereString() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] transToStringArray() {
        return args.toArray(new String[0]);
    }
}
