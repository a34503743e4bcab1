// Replacement for the ORM's com.cybenia.query.Delete (a DBFlow-style ORM).
package com.cybenia.query;

public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<>("DELETE", table);
    }
}
