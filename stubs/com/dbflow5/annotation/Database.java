// Replacement for DBFlow's com.dbflow5.annotation.Database. The version is
// read at run time from the generated *_Database class, not from this annotation.
package com.dbflow5.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Database {
    int version();
}
