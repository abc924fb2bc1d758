/*
 * Stand-in for Realm's io.realm.internal.ColumnInfo (Realm Java can't run on a desktop JVM). The
 * in-memory store reads fields by name, so a class's column info only names its class.
 */
package io.realm.internal;

public abstract class ColumnInfo {
    private final String className;

    protected ColumnInfo(OsObjectSchemaInfo objectSchemaInfo) {
        className = objectSchemaInfo.getClassName();
    }

    public String getClassName() {
        return className;
    }
}
