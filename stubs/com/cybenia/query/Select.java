// Replacement for the ORM's com.cybenia.query.Select (a DBFlow-style ORM).
package com.cybenia.query;

public class Select {

    private final String columns;

    public Select() {
        this("*");
    }

    Select(String columns) {
        this.columns = columns;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>("SELECT " + columns, table);
    }
}
