/*
 * Stand-in for Realm's io.realm.RealmQuery (Realm Java can't run on a desktop JVM): conditions on a
 * field, or on a link path such as "programme.code", tested against the rows of a table, of
 * RealmResults or of a managed RealmList. An unknown field is refused when the condition is added.
 * A null link in a path reads as null; a null bound matches nothing.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class RealmQuery<E> {
    final Realm realm;
    final Class<E> clazz;
    private final Supplier<List<E>> source;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz, Supplier<List<E>> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        return add(fieldName, v -> value == null ? v == null : v != null && compare(v, value) == 0);
    }

    /**
     * Both ends included.
     */
    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        return add(fieldName, v -> v != null && from != null && to != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return add(fieldName, v -> v != null && value != null && compare(v, value) >= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return add(fieldName, v -> v != null && value != null && compare(v, value) <= 0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, Sort.ASCENDING);
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The latest date in the field among the matching rows, or null when there is none.
     */
    public Date maximumDate(String fieldName) {
        List<Field> path = path(fieldName);
        Date maximum = null;
        for (E row : evaluate()) {
            Date date = (Date) value(row, path);
            if (date != null && (maximum == null || date.after(maximum))) {
                maximum = date;
            }
        }
        return maximum;
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        List<Field> path = path(fieldName);
        conditions.add(row -> test.test(value(row, path)));
        return this;
    }

    List<E> evaluate() {
        List<E> rows = new ArrayList<>();
        for (E row : source.get()) {
            if (conditions.stream().allMatch(condition -> condition.test(row))) {
                rows.add(row);
            }
        }
        return rows;
    }

    List<Field> path(String fieldName) {
        List<Field> path = new ArrayList<>();
        Class<?> type = clazz;
        for (String name : fieldName.split("\\.")) {
            Field field = Store.field(type, name);
            path.add(field);
            type = field.getType();
        }
        return path;
    }

    static Object value(Object row, List<Field> path) {
        for (Field field : path) {
            if (row == null) {
                return null;
            }
            row = Store.get(field, row);
        }
        return row;
    }

    /**
     * Numbers of any width compare by value; other values by their natural order.
     */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
