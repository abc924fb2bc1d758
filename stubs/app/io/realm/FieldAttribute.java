/*
 * Stand-in for Realm's io.realm.FieldAttribute (Realm Java can't run on a desktop JVM).
 */
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
