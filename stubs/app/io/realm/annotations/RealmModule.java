/*
 * Stand-in for Realm's io.realm.annotations.RealmModule (Realm Java can't run on a desktop JVM).
 * Kept at run time: RealmConfiguration.Builder.modules() accepts only annotated modules.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
    boolean library() default false;

    boolean allClasses() default false;
}
