// Replacement for the ORM's com.cybenia.StringUtils (a DBFlow-style ORM), called members only.
package com.cybenia;

public class StringUtils {

    /** Back-quotes a column name unless it already is, so "role" and "`role`" both give "`role`". */
    public static String quoteIfNeeded(String name) {
        if (name == null || name.startsWith("`")) {
            return name;
        }
        return "`" + name + "`";
    }
}
