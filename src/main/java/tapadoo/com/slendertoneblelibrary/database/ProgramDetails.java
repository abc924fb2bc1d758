/*
 * Keeps one language's texts for a program (a name, two descriptions and a garment) as a Realm
 * model. Only getters are public. Values are written through the realmSet$ methods, which no
 * public method here calls. Each getter reads through realmGet$, so a managed proxy can answer
 * from the database.
 */
package tapadoo.com.slendertoneblelibrary.database;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.tapadoo_com_slendertoneblelibrary_database_ProgramDetailsRealmProxyInterface;

public class ProgramDetails extends RealmObject
        implements tapadoo_com_slendertoneblelibrary_database_ProgramDetailsRealmProxyInterface {

    /**
     * Equal to the class's simple name, so a rename must update it or any code matching on this
     * string stops finding the type.
     */
    public static final String CLASS_NAME = "ProgramDetails";

    private String name;

    private String description;

    private String description2;

    private String garment;

    /**
     * Only a Realm proxy passes the instanceof test and gets its object context; plain instances
     * skip it.
     */
    public ProgramDetails() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getName() {
        return realmGet$name();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public String getDescription2() {
        return realmGet$description2();
    }

    public String getGarment() {
        return realmGet$garment();
    }

    /**
     * Plain field reads and writes used by unmanaged instances; a proxy overrides them for managed
     * ones.
     */
    @Override public String realmGet$description() {
        return description;
    }

    @Override public String realmGet$description2() {
        return description2;
    }

    @Override public String realmGet$garment() {
        return garment;
    }

    @Override public String realmGet$name() {
        return name;
    }

    @Override public void realmSet$description(String description) {
        this.description = description;
    }

    @Override public void realmSet$description2(String description2) {
        this.description2 = description2;
    }

    @Override public void realmSet$garment(String garment) {
        this.garment = garment;
    }

    @Override public void realmSet$name(String name) {
        this.name = name;
    }
}
