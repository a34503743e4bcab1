// Replacement for DBFlow's com.dbflow5.query.Delete.
package com.dbflow5.query;

public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<>("DELETE", table);
    }
}
