/*
 * Stand-in for Realm's io.realm.RealmList (Realm Java can't run on a desktop JVM). Unmanaged, it is a
 * plain list. The list of a managed object is managed: adding an object stores it (updating the
 * stored object of the same key, as Realm does) and needs a transaction.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {
    final List<E> items = new ArrayList<>();
    private final Realm realm;
    private final Class<?> clazz;

    public RealmList() {
        this(null, null);
    }

    RealmList(Realm realm, Class<?> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    @Override public E get(int location) {
        return items.get(location);
    }

    @Override public int size() {
        return items.size();
    }

    @Override public void add(int location, E object) {
        items.add(location, manage(object));
    }

    @Override public E set(int location, E object) {
        return items.set(location, manage(object));
    }

    @Override public E remove(int location) {
        if (realm != null) {
            realm.checkInTransaction();
            realm.store.version++;
        }
        return items.remove(location);
    }

    public E last() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(items.size() - 1);
    }

    @SuppressWarnings("unchecked")
    public RealmQuery<E> where() {
        if (realm == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        return new RealmQuery<>(realm, (Class<E>) clazz, () -> items);
    }

    @SuppressWarnings("unchecked")
    private E manage(E object) {
        if (realm == null) {
            return object;
        }
        realm.checkInTransaction();
        realm.store.version++;
        return (E) realm.copyOne((RealmModel) object, true);
    }
}
