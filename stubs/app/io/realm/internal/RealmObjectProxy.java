/*
 * Stand-in for Realm's io.realm.internal.RealmObjectProxy (Realm Java can't run on a desktop JVM).
 * A managed object of a library class is an instance of its generated-style proxy, which
 * implements this.
 */
package io.realm.internal;

import io.realm.RealmModel;

public interface RealmObjectProxy {
    /**
     * Takes the Realm that the mediator staged in BaseRealm.objectContext, making this object
     * managed. Called from the model's constructor (or the proxy's, where the model has no call).
     */
    void realm$injectObjectContext();

    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
