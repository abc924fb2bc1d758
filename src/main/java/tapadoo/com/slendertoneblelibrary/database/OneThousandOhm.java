/*
 * Realm model for the rated output figures at one more load, shaped like the other rated-output
 * classes: eight String values, each filled by Gson from the JSON key in its @SerializedName. The
 * record is attached to its load through the matching field of RatedOutputs. Getters and setters
 * pass through realmGet$ and realmSet$, so the same calls work on a plain object, where the fields
 * are used, and on a managed RealmObjectProxy subclass, where the overrides use the database.
 */
package tapadoo.com.slendertoneblelibrary.database;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.tapadoo_com_slendertoneblelibrary_database_OneThousandOhmRealmProxyInterface;

public class OneThousandOhm extends RealmObject implements BaseRatedOutputsOhm,
        tapadoo_com_slendertoneblelibrary_database_OneThousandOhmRealmProxyInterface {

    /**
     * The annotation string, not the field name, is what Gson looks for in the JSON; a missing key
     * leaves this null.
     */
    @SerializedName("outputRMSV")
    private String outputRMSV;

    @SerializedName("outputRMSA")
    private String outputRMSA;

    @SerializedName("outputFrequency")
    private String outputFrequency;

    @SerializedName("dcComponent")
    private String dcComponent;

    @SerializedName("positivePulseWidth")
    private String positivePulseWidth;

    @SerializedName("negativePulseWidth")
    private String negativePulseWidth;

    @SerializedName("interPhaseInterval")
    private String interPhaseInterval;

    /**
     * As with the other seven values, nothing gives it an initial value, so null is a normal state
     * callers must expect.
     */
    @SerializedName("maxCurrent")
    private String maxCurrent;

    /**
     * Realm and Gson both rely on this no-argument constructor; only a Realm proxy passes the
     * instanceof test and gets its object context injected.
     */
    public OneThousandOhm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String getOutputRMSV() {
        return realmGet$outputRMSV();
    }

    /**
     * Routes through realmSet$outputRMSV so a managed proxy stores the value; on a managed object
     * Realm requires a write transaction around this call.
     */
    @Override
    public void setOutputRMSV(String outputRMSV) {
        realmSet$outputRMSV(outputRMSV);
    }

    @Override
    public String getOutputRMSA() {
        return realmGet$outputRMSA();
    }

    @Override
    public void setOutputRMSA(String outputRMSA) {
        realmSet$outputRMSA(outputRMSA);
    }

    @Override
    public String getOutputFrequency() {
        return realmGet$outputFrequency();
    }

    @Override
    public void setOutputFrequency(String outputFrequency) {
        realmSet$outputFrequency(outputFrequency);
    }

    /**
     * Values come back as the stored text, not numbers; parsing and null handling fall to the
     * caller.
     */
    @Override
    public String getDcComponent() {
        return realmGet$dcComponent();
    }

    @Override
    public void setDcComponent(String dcComponent) {
        realmSet$dcComponent(dcComponent);
    }

    @Override
    public String getPositivePulseWidth() {
        return realmGet$positivePulseWidth();
    }

    @Override
    public void setPositivePulseWidth(String positivePulseWidth) {
        realmSet$positivePulseWidth(positivePulseWidth);
    }

    @Override
    public String getNegativePulseWidth() {
        return realmGet$negativePulseWidth();
    }

    @Override
    public void setNegativePulseWidth(String negativePulseWidth) {
        realmSet$negativePulseWidth(negativePulseWidth);
    }

    @Override
    public String getInterPhaseInterval() {
        return realmGet$interPhaseInterval();
    }

    @Override
    public void setInterPhaseInterval(String interPhaseInterval) {
        realmSet$interPhaseInterval(interPhaseInterval);
    }

    @Override
    public String getMaxCurrent() {
        return realmGet$maxCurrent();
    }

    @Override
    public void setMaxCurrent(String maxCurrent) {
        realmSet$maxCurrent(maxCurrent);
    }

    /**
     * Field reads that serve a plain instance only; a proxy's overrides replace them for managed
     * objects.
     */
    @Override public String realmGet$dcComponent() {
        return dcComponent;
    }

    @Override public String realmGet$interPhaseInterval() {
        return interPhaseInterval;
    }

    @Override public String realmGet$maxCurrent() {
        return maxCurrent;
    }

    @Override public String realmGet$negativePulseWidth() {
        return negativePulseWidth;
    }

    @Override public String realmGet$outputFrequency() {
        return outputFrequency;
    }

    @Override public String realmGet$outputRMSA() {
        return outputRMSA;
    }

    @Override public String realmGet$outputRMSV() {
        return outputRMSV;
    }

    @Override public String realmGet$positivePulseWidth() {
        return positivePulseWidth;
    }

    /**
     * Field writes that serve a plain instance only; null is accepted and nothing is validated.
     */
    @Override public void realmSet$dcComponent(String dcComponent) {
        this.dcComponent = dcComponent;
    }

    @Override public void realmSet$interPhaseInterval(String interPhaseInterval) {
        this.interPhaseInterval = interPhaseInterval;
    }

    @Override public void realmSet$maxCurrent(String maxCurrent) {
        this.maxCurrent = maxCurrent;
    }

    @Override public void realmSet$negativePulseWidth(String negativePulseWidth) {
        this.negativePulseWidth = negativePulseWidth;
    }

    @Override public void realmSet$outputFrequency(String outputFrequency) {
        this.outputFrequency = outputFrequency;
    }

    @Override public void realmSet$outputRMSA(String outputRMSA) {
        this.outputRMSA = outputRMSA;
    }

    @Override public void realmSet$outputRMSV(String outputRMSV) {
        this.outputRMSV = outputRMSV;
    }

    /**
     * Last of the eight write paths; any new value needs the same field, annotation and two
     * accessor layers.
     */
    @Override public void realmSet$positivePulseWidth(String positivePulseWidth) {
        this.positivePulseWidth = positivePulseWidth;
    }
}
