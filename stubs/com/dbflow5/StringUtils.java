// Replacement for DBFlow's com.dbflow5.StringUtils, called members only.
package com.dbflow5;

public class StringUtils {

    /** Back-quotes a column name unless it already is, so "role" and "`role`" both give "`role`". */
    public static String quoteIfNeeded(String name) {
        if (name == null || name.startsWith("`")) {
            return name;
        }
        return "`" + name + "`";
    }
}
