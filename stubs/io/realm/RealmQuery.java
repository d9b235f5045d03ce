// Stand-in for the Realm Java database (io.realm): a query over the stored objects of one model
// class, matching field values read by reflection.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<E>> conditions = new ArrayList<>();
    private Comparator<E> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // An unknown field name throws only when the query runs; Realm rejects it at this call.
        conditions.add(object -> Objects.equals(Realm.fieldValue(object, fieldName), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        conditions.add(object -> Objects.equals(Realm.fieldValue(object, fieldName), value));
        return this;
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        // An empty array matches nothing; Realm throws IllegalArgumentException for it.
        List<String> list = Arrays.asList(values);
        conditions.add(object -> list.contains(Realm.fieldValue(object, fieldName)));
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        // Arrays of different lengths are not checked first; Realm throws IllegalArgumentException
        // for them.
        for (int i = 0; i < fieldNames.length; i++) {
            String fieldName = fieldNames[i];
            Comparator<E> byField = Comparator.comparing(
                    object -> (Comparable) Realm.fieldValue(object, fieldName),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            if (sortOrders[i] == Sort.DESCENDING) {
                byField = byField.reversed();
            }
            order = order == null ? byField : order.thenComparing(byField);
        }
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E object : realm.all(clazz)) {
            if (conditions.stream().allMatch(condition -> condition.test(object))) {
                found.add(object);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        return new RealmResults<>(realm, found);
    }

    public E findFirst() {
        RealmResults<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return findAll().size();
    }
}
