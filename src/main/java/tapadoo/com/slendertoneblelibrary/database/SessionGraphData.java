/*
 * Stores one point of a session graph as two ints, time and power, in a Realm model. Accessors go
 * through realmGet$ and realmSet$, so a managed proxy reads and writes the database. A new plain
 * instance starts with both values at 0.
 */
package tapadoo.com.slendertoneblelibrary.database;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.tapadoo_com_slendertoneblelibrary_database_SessionGraphDataRealmProxyInterface;

public class SessionGraphData extends RealmObject
        implements tapadoo_com_slendertoneblelibrary_database_SessionGraphDataRealmProxyInterface {

    private int time;

    private int power;

    public SessionGraphData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getTime() {
        return realmGet$time();
    }

    /**
     * Passes the argument to realmSet$time, so a managed object stores it in the database.
     */
    public void setTime(int Time) {
        realmSet$time(Time);
    }

    public int getPower() {
        return realmGet$power();
    }

    public void setPower(int power) {
        realmSet$power(power);
    }

    /**
     * Plain field accessors; a proxy overrides them for managed objects.
     */
    @Override public int realmGet$power() {
        return power;
    }

    @Override public int realmGet$time() {
        return time;
    }

    @Override public void realmSet$power(int power) {
        this.power = power;
    }

    @Override public void realmSet$time(int time) {
        this.time = time;
    }
}
