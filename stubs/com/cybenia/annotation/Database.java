// Replacement for the ORM's com.cybenia.annotation.Database (a DBFlow-style ORM). The version is
// read at run time from the generated *_Database class, not from this annotation.
package com.cybenia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Database {
    int version();
}
