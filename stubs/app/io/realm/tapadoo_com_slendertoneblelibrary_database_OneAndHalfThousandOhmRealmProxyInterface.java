/*
 * Stand-in for the interface that Realm's annotation processor generates for
 * tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm (Realm Java can't run on a desktop JVM): the
 * model's realmGet$/realmSet$ accessors.
 */
package io.realm;

public interface tapadoo_com_slendertoneblelibrary_database_OneAndHalfThousandOhmRealmProxyInterface {
    String realmGet$outputRMSV();
    void realmSet$outputRMSV(String outputRMSV);
    String realmGet$outputRMSA();
    void realmSet$outputRMSA(String outputRMSA);
    String realmGet$outputFrequency();
    void realmSet$outputFrequency(String outputFrequency);
    String realmGet$dcComponent();
    void realmSet$dcComponent(String dcComponent);
    String realmGet$positivePulseWidth();
    void realmSet$positivePulseWidth(String positivePulseWidth);
    String realmGet$negativePulseWidth();
    void realmSet$negativePulseWidth(String negativePulseWidth);
    String realmGet$interPhaseInterval();
    void realmSet$interPhaseInterval(String interPhaseInterval);
    String realmGet$maxCurrent();
    void realmSet$maxCurrent(String maxCurrent);
}
