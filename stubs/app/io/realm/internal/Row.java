/*
 * Stand-in for Realm's io.realm.internal.Row (Realm Java can't run on a desktop JVM). The in-memory
 * store keeps no native rows: the mediator passes one through, and it is always null.
 */
package io.realm.internal;

public interface Row {
}
