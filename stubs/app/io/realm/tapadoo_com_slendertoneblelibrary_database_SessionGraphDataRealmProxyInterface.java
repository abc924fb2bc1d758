/*
 * Stand-in for the interface that Realm's annotation processor generates for
 * tapadoo.com.slendertoneblelibrary.database.SessionGraphData (Realm Java can't run on a desktop JVM): the
 * model's realmGet$/realmSet$ accessors.
 */
package io.realm;

public interface tapadoo_com_slendertoneblelibrary_database_SessionGraphDataRealmProxyInterface {
    int realmGet$time();
    void realmSet$time(int time);
    int realmGet$power();
    void realmSet$power(int power);
}
