/*
 * Stand-in for Realm's io.realm.RealmResults (Realm Java can't run on a desktop JVM): the live
 * result of a query. It runs the query again whenever the file has changed since it last looked,
 * so it always reflects the store. Without a sort it keeps the order in which rows were stored.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final List<Field> sortPath;
    private final Sort sortOrder;
    private List<E> rows;
    private long rowsVersion;

    RealmResults(RealmQuery<E> query, List<Field> sortPath, Sort sortOrder) {
        this.query = query;
        this.sortPath = sortPath;
        this.sortOrder = sortOrder;
    }

    private List<E> rows() {
        long version = query.realm.store.version;
        if (rows == null || version != rowsVersion) {
            List<E> result = query.evaluate();
            if (sortPath != null) {
                // Nulls first when ascending, as in Realm.
                Comparator<E> comparator = (a, b) -> {
                    Object x = RealmQuery.value(a, sortPath);
                    Object y = RealmQuery.value(b, sortPath);
                    return x == null ? (y == null ? 0 : -1) : y == null ? 1 : RealmQuery.compare(x, y);
                };
                result.sort(sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
            }
            rows = result;
            rowsVersion = version;
        }
        return rows;
    }

    @Override public E get(int location) {
        return rows().get(location);
    }

    @Override public int size() {
        return rows().size();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(query.realm, query.clazz, this::rows);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(where(), query.path(fieldName), sortOrder);
    }

    public boolean deleteAllFromRealm() {
        List<E> all = new ArrayList<>(rows());
        for (E row : all) {
            query.realm.delete((RealmModel) row);
        }
        return !all.isEmpty();
    }

    public void deleteFromRealm(int location) {
        query.realm.delete((RealmModel) rows().get(location));
    }
}
