/*
 * Stand-in for Realm's io.realm.annotations.PrimaryKey (Realm Java can't run on a desktop JVM).
 * Kept at run time: the in-memory store finds a class's key field through it.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
