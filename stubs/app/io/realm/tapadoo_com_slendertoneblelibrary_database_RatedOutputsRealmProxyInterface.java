/*
 * Stand-in for the interface that Realm's annotation processor generates for
 * tapadoo.com.slendertoneblelibrary.database.RatedOutputs (Realm Java can't run on a desktop JVM): the
 * model's realmGet$/realmSet$ accessors.
 */
package io.realm;

import tapadoo.com.slendertoneblelibrary.database.FiveHundredOhm;
import tapadoo.com.slendertoneblelibrary.database.OneAndHalfThousandOhm;
import tapadoo.com.slendertoneblelibrary.database.OneThousandOhm;

public interface tapadoo_com_slendertoneblelibrary_database_RatedOutputsRealmProxyInterface {
    FiveHundredOhm realmGet$fiveHundredOhm();
    void realmSet$fiveHundredOhm(FiveHundredOhm fiveHundredOhm);
    OneThousandOhm realmGet$oneThousandOhm();
    void realmSet$oneThousandOhm(OneThousandOhm oneThousandOhm);
    OneAndHalfThousandOhm realmGet$oneAndHalfThousandOhm();
    void realmSet$oneAndHalfThousandOhm(OneAndHalfThousandOhm oneAndHalfThousandOhm);
}
