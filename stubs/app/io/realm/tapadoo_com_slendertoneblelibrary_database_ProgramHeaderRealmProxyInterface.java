/*
 * Stand-in for the interface that Realm's annotation processor generates for
 * tapadoo.com.slendertoneblelibrary.database.ProgramHeader (Realm Java can't run on a desktop JVM): the
 * model's realmGet$/realmSet$ accessors.
 */
package io.realm;

import tapadoo.com.slendertoneblelibrary.database.ProgramDetails;

public interface tapadoo_com_slendertoneblelibrary_database_ProgramHeaderRealmProxyInterface {
    ProgramDetails realmGet$en();
    void realmSet$en(ProgramDetails en);
    ProgramDetails realmGet$de();
    void realmSet$de(ProgramDetails de);
    ProgramDetails realmGet$fr();
    void realmSet$fr(ProgramDetails fr);
    ProgramDetails realmGet$es();
    void realmSet$es(ProgramDetails es);
    ProgramDetails realmGet$it();
    void realmSet$it(ProgramDetails it);
    ProgramDetails realmGet$ja();
    void realmSet$ja(ProgramDetails ja);
}
