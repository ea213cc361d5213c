/*
 * Stand-in for the app maker's base library (com.library.base), which is not served: marks the
 * method that runs when the permissions asked with requestCode are granted.
 */
package com.library.base.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestPermissionSuccess {
    int requestCode();
}
