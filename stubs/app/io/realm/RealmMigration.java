/*
 * Stand-in for Realm's io.realm.RealmMigration (Realm Java can't run on a desktop JVM). Realm runs
 * it when a typed Realm opens a file of an older schema version.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
