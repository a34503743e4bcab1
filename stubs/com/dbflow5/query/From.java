// Replacement for DBFlow's FROM/WHERE query stage: a SELECT or DELETE on one
// table, with conditions joined by AND and an optional ORDER BY. Values go as bound parameters.
package com.dbflow5.query;

import android.database.Cursor;

import com.dbflow5.adapter.ModelAdapter;
import com.dbflow5.config.FlowManager;
import com.dbflow5.database.DatabaseWrapper;
import com.dbflow5.database.FlowCursor;
import com.dbflow5.query.property.IProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class From<T> {

    private final String head;
    private final Class<T> table;
    private final List<SQLOperator> conditions = new ArrayList<>();
    private String orderBy;

    /** head is the statement before FROM, e.g. "SELECT *" or "DELETE". */
    From(String head, Class<T> table) {
        this.head = head;
        this.table = table;
    }

    public From<T> where(SQLOperator... operators) {
        conditions.addAll(Arrays.asList(operators));
        return this;
    }

    public From<T> and(SQLOperator operator) {
        conditions.add(operator);
        return this;
    }

    public From<T> orderBy(IProperty property, boolean ascending) {
        orderBy = property.getQuery() + (ascending ? " ASC" : " DESC");
        return this;
    }

    private String toSql(String head, List<Object> args) {
        StringBuilder sql = new StringBuilder(head).append(" FROM ")
                .append(FlowManager.getModelAdapter(table).getTableName());
        for (int i = 0; i < conditions.size(); i++) {
            sql.append(i == 0 ? " WHERE " : " AND ");
            conditions.get(i).appendConditionToQuery(sql, args);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return sql.toString();
    }

    /**
     * Every value is bound as its String.valueOf text in this stub, whereas DBFlow writes
     * condition values into the SQL text as literals.
     */
    private static String[] toStrings(List<Object> args) {
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(args.get(i));
        }
        return strings;
    }

    private List<T> query(DatabaseWrapper wrapper, String limit) {
        List<Object> args = new ArrayList<>();
        String sql = toSql(head, args) + limit;
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = wrapper.rawQuery(sql, toStrings(args))) {
            FlowCursor flowCursor = new FlowCursor(cursor);
            while (cursor.moveToNext()) {
                list.add(adapter.loadFromCursor(flowCursor, wrapper));
            }
        }
        return list;
    }

    public List<T> queryList(DatabaseWrapper wrapper) {
        return query(wrapper, "");
    }

    /** The first row, or null if none matches. */
    public T querySingle(DatabaseWrapper wrapper) {
        List<T> list = query(wrapper, " LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Runs the statement (a DELETE) without reading rows. */
    public void execute(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String sql = toSql(head, args);
        wrapper.execSQL(sql, args.toArray());
    }

    /** True if at least one row matches the conditions. */
    public boolean hasData(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String sql = toSql("SELECT COUNT(*)", args);
        try (Cursor cursor = wrapper.rawQuery(sql, toStrings(args))) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }
}
