/*
 * Stand-in for Realm's io.realm.annotations.Index (Realm Java can't run on a desktop JVM). The
 * in-memory store searches every row, so it only marks the field.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Index {
}
