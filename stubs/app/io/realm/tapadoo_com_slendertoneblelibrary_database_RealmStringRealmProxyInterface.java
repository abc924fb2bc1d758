/*
 * Stand-in for the interface that Realm's annotation processor generates for
 * tapadoo.com.slendertoneblelibrary.database.RealmString (Realm Java can't run on a desktop JVM): the
 * model's realmGet$/realmSet$ accessors.
 */
package io.realm;

public interface tapadoo_com_slendertoneblelibrary_database_RealmStringRealmProxyInterface {
    String realmGet$value();
    void realmSet$value(String value);
}
