/*
 * Stand-in for Realm's io.realm.RealmModel (Realm Java can't run on a desktop JVM).
 */
package io.realm;

public interface RealmModel {
}
