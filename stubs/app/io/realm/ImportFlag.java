/*
 * Stand-in for Realm's io.realm.ImportFlag (Realm Java can't run on a desktop JVM). The mediator
 * passes the flags through; the in-memory store sets every value.
 */
package io.realm;

public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
