/*
 * Holds the rated output figures for a second load as a Realm model filled by Gson, with the same
 * eight String values and JSON keys as the other rated-output classes. The parent RatedOutputs
 * decides which load a record describes through its own JSON key, so nothing inside this class
 * tells the loads apart. Public accessors route through realmGet$ and realmSet$. On a plain
 * instance these use the fields. On a managed RealmObjectProxy subclass they are overridden to
 * read and write the database.
 */
package tapadoo.com.slendertoneblelibrary.database;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.tapadoo_com_slendertoneblelibrary_database_OneAndHalfThousandOhmRealmProxyInterface;

public class OneAndHalfThousandOhm extends RealmObject implements BaseRatedOutputsOhm,
        tapadoo_com_slendertoneblelibrary_database_OneAndHalfThousandOhmRealmProxyInterface {

    /**
     * Gson matches this key exactly, so its spelling must match the source JSON; if the key is
     * absent the field stays null.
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
     * None of the eight Strings has an initial value, so any of them may be null after parsing or
     * construction.
     */
    @SerializedName("maxCurrent")
    private String maxCurrent;

    /**
     * The instanceof test only passes when Realm instantiates its proxy subclass, which then gets
     * its object context before any accessor is used; Gson-created instances skip it.
     */
    public OneAndHalfThousandOhm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String getOutputRMSV() {
        return realmGet$outputRMSV();
    }

    /**
     * Delegates to realmSet$outputRMSV so a managed proxy persists the value; on a managed object
     * this must run inside a Realm write transaction.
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
     * Returns the stored text unchanged; callers needing a number must parse it themselves and
     * handle null.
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
     * Field reads used only by a plain instance; a proxy overrides them, so changes here do not
     * affect managed objects.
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
     * Field writes used only by a plain instance; they accept null and do no checking.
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
     * Last accessor pair; a new value needs its field, annotation and both accessor layers to work
     * for both plain and managed objects.
     */
    @Override public void realmSet$positivePulseWidth(String positivePulseWidth) {
        this.positivePulseWidth = positivePulseWidth;
    }
}
