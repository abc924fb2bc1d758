/*
 * Stand-in for Realm's io.realm.Sort (Realm Java can't run on a desktop JVM).
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
