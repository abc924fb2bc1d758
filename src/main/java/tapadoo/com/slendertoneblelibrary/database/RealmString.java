/*
 * Wraps a single String in a Realm model object, so text can be stored or linked wherever a
 * RealmObject is needed. Both constructors inject the proxy context before anything else runs.
 */
package tapadoo.com.slendertoneblelibrary.database;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.tapadoo_com_slendertoneblelibrary_database_RealmStringRealmProxyInterface;

public class RealmString extends RealmObject
        implements tapadoo_com_slendertoneblelibrary_database_RealmStringRealmProxyInterface {

    private String value;

    public RealmString() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The context is injected before the value is written so that, on a proxy, the overriding
     * realmSet$value already has its context in place.
     */
    public RealmString(String value) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$value(value);
    }

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    /**
     * Used directly only on plain instances; a proxy overrides both.
     */
    @Override public String realmGet$value() {
        return value;
    }

    @Override public void realmSet$value(String value) {
        this.value = value;
    }
}
