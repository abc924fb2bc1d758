/*
 * Groups the per-language ProgramDetails of one program into six Realm links, for en, de, fr, es,
 * it and ja. Each getter returns its link through realmGet$, so on a managed proxy it is resolved
 * from the database. A language that was never set comes back null, and callers must allow for
 * that. There are no public setters; links change only through the realmSet$ methods.
 */
package tapadoo.com.slendertoneblelibrary.database;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.tapadoo_com_slendertoneblelibrary_database_ProgramHeaderRealmProxyInterface;

public class ProgramHeader extends RealmObject
        implements tapadoo_com_slendertoneblelibrary_database_ProgramHeaderRealmProxyInterface {

    /**
     * Equal to the class's simple name, so it must follow any rename.
     */
    public static final String CLASS_NAME = "ProgramHeader";
    /**
     * Same text as the name of the ja field below; nothing in this class reads it.
     */
    public static final String JA = "ja";

    /**
     * Each language field is a link to a separate ProgramDetails object, not a copy of its texts.
     */
    private ProgramDetails en;

    private ProgramDetails de;

    private ProgramDetails fr;

    private ProgramDetails es;

    private ProgramDetails it;

    private ProgramDetails ja;

    /**
     * The object context is injected only when Realm builds its proxy subclass; plain instances
     * skip the instanceof branch.
     */
    public ProgramHeader() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public ProgramDetails getEn() {
        return realmGet$en();
    }

    public ProgramDetails getDe() {
        return realmGet$de();
    }

    public ProgramDetails getFr() {
        return realmGet$fr();
    }

    public ProgramDetails getEs() {
        return realmGet$es();
    }

    public ProgramDetails getIt() {
        return realmGet$it();
    }

    public ProgramDetails getJa() {
        return realmGet$ja();
    }

    /**
     * Field accessors used by plain instances; a managed proxy overrides them to follow the stored
     * links.
     */
    @Override public ProgramDetails realmGet$de() {
        return de;
    }

    @Override public ProgramDetails realmGet$en() {
        return en;
    }

    @Override public ProgramDetails realmGet$es() {
        return es;
    }

    @Override public ProgramDetails realmGet$fr() {
        return fr;
    }

    @Override public ProgramDetails realmGet$it() {
        return it;
    }

    @Override public ProgramDetails realmGet$ja() {
        return ja;
    }

    @Override public void realmSet$de(ProgramDetails de) {
        this.de = de;
    }

    @Override public void realmSet$en(ProgramDetails en) {
        this.en = en;
    }

    @Override public void realmSet$es(ProgramDetails es) {
        this.es = es;
    }

    @Override public void realmSet$fr(ProgramDetails fr) {
        this.fr = fr;
    }

    @Override public void realmSet$it(ProgramDetails it) {
        this.it = it;
    }

    @Override public void realmSet$ja(ProgramDetails ja) {
        this.ja = ja;
    }
}
