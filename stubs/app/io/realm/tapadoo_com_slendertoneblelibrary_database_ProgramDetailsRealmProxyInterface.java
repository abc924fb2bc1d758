/*
 * Stand-in for the interface that Realm's annotation processor generates for
 * tapadoo.com.slendertoneblelibrary.database.ProgramDetails (Realm Java can't run on a desktop JVM): the
 * model's realmGet$/realmSet$ accessors.
 */
package io.realm;

public interface tapadoo_com_slendertoneblelibrary_database_ProgramDetailsRealmProxyInterface {
    String realmGet$name();
    void realmSet$name(String name);
    String realmGet$description();
    void realmSet$description(String description);
    String realmGet$description2();
    void realmSet$description2(String description2);
    String realmGet$garment();
    void realmSet$garment(String garment);
}
