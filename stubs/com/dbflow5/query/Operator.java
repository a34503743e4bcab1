// Replacement for DBFlow's com.dbflow5.query.Operator: one condition on a
// column. A null value is written as NULL, so "= NULL" matches no row, as in SQL.
package com.dbflow5.query;

import java.util.List;

public class Operator<T> implements SQLOperator {

    private final String column;
    private final String operation;
    private final boolean withValue;
    private final T value;

    /** A condition without a value, such as " IS NOT NULL". */
    public Operator(String column, String operation) {
        this.column = column;
        this.operation = operation;
        this.withValue = false;
        this.value = null;
    }

    public Operator(String column, String operation, T value) {
        this.column = column;
        this.operation = operation;
        this.withValue = true;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(column).append(operation);
        if (withValue) {
            appendValue(query, args, value);
        }
    }

    static void appendValue(StringBuilder query, List<Object> args, Object value) {
        if (value == null) {
            query.append("NULL");
        } else {
            query.append('?');
            args.add(value);
        }
    }

    /** column BETWEEN first AND second, both ends included. */
    public static class Between<T> implements SQLOperator {

        private final String column;
        private final T first;
        private T second;

        public Between(String column, T first) {
            this.column = column;
            this.first = first;
        }

        public Between<T> and(T second) {
            this.second = second;
            return this;
        }

        @Override
        public void appendConditionToQuery(StringBuilder query, List<Object> args) {
            query.append(column).append(" BETWEEN ");
            appendValue(query, args, first);
            query.append(" AND ");
            appendValue(query, args, second);
        }
    }
}
