// Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): a WHERE clause with bound arguments.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append(sql.length() == 0 ? null : "AND", columnName, op, value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append(sql.length() == 0 ? null : "OR", columnName, op, value);
    }

    public WhereBuilder and(WhereBuilder where) {
        return appendGroup("AND", where);
    }

    public WhereBuilder or(WhereBuilder where) {
        return appendGroup("OR", where);
    }

    private WhereBuilder appendGroup(String conj, WhereBuilder where) {
        if (where == null || where.sql.length() == 0) {
            return this;
        }
        if (sql.length() > 0) {
            sql.append(' ').append(conj).append(' ');
        }
        sql.append('(').append(where.sql).append(')');
        args.addAll(where.args);
        return this;
    }

    private WhereBuilder append(String conj, String columnName, String op, Object value) {
        if (conj != null) {
            sql.append(' ').append(conj).append(' ');
        }
        sql.append('"').append(columnName).append('"');
        String operator = op.trim();
        if ("!=".equals(operator)) {
            operator = "<>";
        } else if ("==".equals(operator)) {
            operator = "=";
        }
        if (value == null) {
            sql.append("=".equals(operator) ? " IS NULL" : " IS NOT NULL");
            return this;
        }
        String upper = operator.toUpperCase();
        if ("IN".equals(upper) || "NOT IN".equals(upper)) {
            List<Object> items = new ArrayList<>();
            if (value instanceof Iterable) {
                for (Object item : (Iterable<?>) value) {
                    items.add(item);
                }
            } else if (value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    items.add(Array.get(value, i));
                }
            } else {
                items.add(value);
            }
            sql.append(' ').append(upper).append(" (");
            for (int i = 0; i < items.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(columnValue(items.get(i)));
            }
            sql.append(')');
            return this;
        }
        // Each value becomes a ? placeholder, and its converted column value is queued in args;
        // xUtils 2 puts the value into the SQL string as a literal.
        sql.append(' ').append(operator).append(" ?");
        args.add(columnValue(value));
        return this;
    }

    @SuppressWarnings("unchecked")
    static Object columnValue(Object value) {
        if (value == null) {
            return null;
        }
        ColumnConverter converter = ColumnConverterFactory.getColumnConverter(value.getClass());
        return converter != null ? converter.fieldValue2ColumnValue(value) : value;
    }

    public int getWhereItemSize() {
        return args.size();
    }

    public String getSql() {
        return sql.toString();
    }

    public List<Object> getArgs() {
        return args;
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
