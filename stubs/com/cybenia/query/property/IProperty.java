// Replacement for the ORM's com.cybenia.query.property.IProperty (a DBFlow-style ORM): a column.
package com.cybenia.query.property;

public interface IProperty {

    /** The back-quoted column name. */
    String getQuery();
}
