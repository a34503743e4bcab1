// Replacement for DBFlow's com.dbflow5.query.property.IProperty: a column.
package com.dbflow5.query.property;

public interface IProperty {

    /** The back-quoted column name. */
    String getQuery();
}
