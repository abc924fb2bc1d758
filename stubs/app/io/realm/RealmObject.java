/*
 * Stand-in for Realm's io.realm.RealmObject (Realm Java can't run on a desktop JVM). A managed
 * object is the stored instance itself, so its values stay in the model's own fields; these
 * transient fields (which Gson skips) hold its managed state.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {
    /**
     * The Realm that manages this object; null while it is unmanaged.
     */
    transient Realm realm;
    transient boolean removed;

    /**
     * True for an unmanaged object, and for a managed one until it is deleted.
     */
    public final boolean isValid() {
        return !removed;
    }

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realm.delete(this);
    }
}
