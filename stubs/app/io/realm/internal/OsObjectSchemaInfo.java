/*
 * Stand-in for Realm's io.realm.internal.OsObjectSchemaInfo (Realm Java can't run on a desktop
 * JVM): the expected schema of one class, reduced to its name.
 */
package io.realm.internal;

public class OsObjectSchemaInfo {
    private final String className;

    public OsObjectSchemaInfo(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
