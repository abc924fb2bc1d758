/*
 * Links the three load-specific output records, at 500, 1k and 1k5 ohms, into one Realm object
 * that Gson fills from JSON keyed by those load names. Each field's @SerializedName uses one of
 * the public constants, so the JSON keys and any code that refers to the loads by name share a
 * single definition. Getters and setters pass through realmGet$ and realmSet$, so a managed proxy
 * reads and writes the links in the database.
 */
package tapadoo.com.slendertoneblelibrary.database;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.tapadoo_com_slendertoneblelibrary_database_RatedOutputsRealmProxyInterface;

public class RatedOutputs extends RealmObject
        implements tapadoo_com_slendertoneblelibrary_database_RatedOutputsRealmProxyInterface {

    public static final String FIVE_HUNDRED_OHM = "500\u2126";
    public static final String ONE_THOUSAND_OHM = "1k\u2126";
    /**
     * 1k5 means 1.5 kilohms, written with the k in place of the decimal point; it matches
     * OneAndHalfThousandOhm.
     */
    public static final String ONE_AND_HALF_THOUSAND_OHM = "1k5\u2126";

    @SerializedName(FIVE_HUNDRED_OHM)
    private FiveHundredOhm fiveHundredOhm;

    @SerializedName(ONE_THOUSAND_OHM)
    private OneThousandOhm oneThousandOhm;

    @SerializedName(ONE_AND_HALF_THOUSAND_OHM)
    private OneAndHalfThousandOhm oneAndHalfThousandOhm;

    public RatedOutputs() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns null when the JSON had no matching key or the link was never set.
     */
    public FiveHundredOhm getFiveHundredOhm() {
        return realmGet$fiveHundredOhm();
    }

    /**
     * On a managed object, the proxy's realmSet$ override stores the link, and Realm requires a
     * write transaction for that.
     */
    public void setFiveHundredOhm(FiveHundredOhm fiveHundredOhm) {
        realmSet$fiveHundredOhm(fiveHundredOhm);
    }

    public OneThousandOhm getOneThousandOhm() {
        return realmGet$oneThousandOhm();
    }

    public void setOneThousandOhm(OneThousandOhm oneThousandOhm) {
        realmSet$oneThousandOhm(oneThousandOhm);
    }

    public OneAndHalfThousandOhm getOneAndHalfThousandOhm() {
        return realmGet$oneAndHalfThousandOhm();
    }

    public void setOneAndHalfThousandOhm(OneAndHalfThousandOhm oneAndHalfThousandOhm) {
        realmSet$oneAndHalfThousandOhm(oneAndHalfThousandOhm);
    }


    /**
     * Field accessors for plain instances; a proxy overrides them for managed ones.
     */
    @Override public FiveHundredOhm realmGet$fiveHundredOhm() {
        return fiveHundredOhm;
    }

    @Override public OneAndHalfThousandOhm realmGet$oneAndHalfThousandOhm() {
        return oneAndHalfThousandOhm;
    }

    @Override public OneThousandOhm realmGet$oneThousandOhm() {
        return oneThousandOhm;
    }

    @Override public void realmSet$fiveHundredOhm(FiveHundredOhm fiveHundredOhm) {
        this.fiveHundredOhm = fiveHundredOhm;
    }

    @Override public void realmSet$oneAndHalfThousandOhm(OneAndHalfThousandOhm oneAndHalfThousandOhm) {
        this.oneAndHalfThousandOhm = oneAndHalfThousandOhm;
    }

    @Override public void realmSet$oneThousandOhm(OneThousandOhm oneThousandOhm) {
        this.oneThousandOhm = oneThousandOhm;
    }
}
