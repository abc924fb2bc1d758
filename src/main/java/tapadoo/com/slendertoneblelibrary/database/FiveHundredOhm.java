/*
 * Stores one set of rated output figures as a Realm model that Gson can also fill from JSON. Each
 * of the eight values is a String under the JSON key named in its @SerializedName, so text from
 * the source is stored as given and nothing here parses or checks numbers. The public getters and
 * setters never touch the fields directly. They go through the realmGet$ and realmSet$ pairs,
 * which on a plain instance just read and write the fields. When Realm manages the object, a
 * RealmObjectProxy subclass overrides those pairs to use the database instead.
 */
package tapadoo.com.slendertoneblelibrary.database;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.tapadoo_com_slendertoneblelibrary_database_FiveHundredOhmRealmProxyInterface;

public class FiveHundredOhm extends RealmObject implements BaseRatedOutputsOhm,
        tapadoo_com_slendertoneblelibrary_database_FiveHundredOhmRealmProxyInterface {

    /**
     * Gson matches on the annotation's text, not the field name, so the field can be renamed
     * freely but changing this string breaks parsing; a missing key leaves the field null.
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
     * Like every field here it has no initial value, so it stays null until Gson, a setter or
     * Realm fills it.
     */
    @SerializedName("maxCurrent")
    private String maxCurrent;

    /**
     * Gson and Realm both create instances through this no-argument constructor; the instanceof
     * test is false for a plain object, so only a Realm proxy gets its object context injected.
     */
    public FiveHundredOhm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$outputRMSV rather than the field so that a managed proxy's override
     * answers from the database; a direct field read would bypass it.
     */
    public String getOutputRMSV() {
        return realmGet$outputRMSV();
    }

    /**
     * Writes go the same way: on a managed object the proxy's realmSet$ override stores the value,
     * and Realm only allows that inside a write transaction.
     */
    public void setOutputRMSV(String outputRMSV) {
        realmSet$outputRMSV(outputRMSV);
    }

    public String getOutputRMSA() {
        return realmGet$outputRMSA();
    }

    public void setOutputRMSA(String outputRMSA) {
        realmSet$outputRMSA(outputRMSA);
    }

    public String getOutputFrequency() {
        return realmGet$outputFrequency();
    }

    public void setOutputFrequency(String outputFrequency) {
        realmSet$outputFrequency(outputFrequency);
    }

    public String getDcComponent() {
        return realmGet$dcComponent();
    }

    public void setDcComponent(String dcComponent) {
        realmSet$dcComponent(dcComponent);
    }

    public String getPositivePulseWidth() {
        return realmGet$positivePulseWidth();
    }

    public void setPositivePulseWidth(String positivePulseWidth) {
        realmSet$positivePulseWidth(positivePulseWidth);
    }

    public String getNegativePulseWidth() {
        return realmGet$negativePulseWidth();
    }

    public void setNegativePulseWidth(String negativePulseWidth) {
        realmSet$negativePulseWidth(negativePulseWidth);
    }

    public String getInterPhaseInterval() {
        return realmGet$interPhaseInterval();
    }

    public void setInterPhaseInterval(String interPhaseInterval) {
        realmSet$interPhaseInterval(interPhaseInterval);
    }

    public String getMaxCurrent() {
        return realmGet$maxCurrent();
    }

    public void setMaxCurrent(String maxCurrent) {
        realmSet$maxCurrent(maxCurrent);
    }

    /**
     * Plain field reads that back the public getters; a proxy overrides each one, so logic added
     * here would not run for managed objects.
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
     * Plain field writes that back the public setters; null is stored as is, and neither path
     * validates the value.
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
     * Last of the eight setter pairs; adding a new value means adding a field, its annotation and
     * both accessor layers, or a proxy cannot reach it.
     */
    @Override public void realmSet$positivePulseWidth(String positivePulseWidth) {
        this.positivePulseWidth = positivePulseWidth;
    }
}
