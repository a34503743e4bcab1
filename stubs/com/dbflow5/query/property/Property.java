// Replacement for DBFlow's com.dbflow5.query.property.Property: a typed
// column that builds conditions on itself.
package com.dbflow5.query.property;

import com.dbflow5.StringUtils;
import com.dbflow5.query.Operator;

public class Property<T> implements IProperty {

    private final String column;

    /** The table is not needed to write the column's conditions. */
    public Property(Class<?> table, String columnName) {
        column = StringUtils.quoteIfNeeded(columnName);
    }

    @Override
    public String getQuery() {
        return column;
    }

    public Operator<T> eq(T value) {
        return new Operator<>(column, " = ", value);
    }

    /** The same as eq. */
    public Operator<T> is(T value) {
        return eq(value);
    }

    public Operator<T> isNotNull() {
        return new Operator<>(column, " IS NOT NULL");
    }

    public Operator.Between<T> between(T first) {
        return new Operator.Between<>(column, first);
    }
}
