// Replacement for the ORM's SQL condition type (a DBFlow-style ORM): a condition that writes its
// SQL with a "?" per value and adds the values to the bound arguments.
package com.cybenia.query;

import java.util.List;

public interface SQLOperator {
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
