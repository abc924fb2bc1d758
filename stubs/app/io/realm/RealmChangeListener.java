/*
 * Stand-in for Realm's io.realm.RealmChangeListener (Realm Java can't run on a desktop JVM).
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
