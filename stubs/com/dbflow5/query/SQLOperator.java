// Replacement for DBFlow's SQL condition type: a condition that writes its
// SQL with a "?" per value and adds the values to the bound arguments.
package com.dbflow5.query;

import java.util.List;

public interface SQLOperator {
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
