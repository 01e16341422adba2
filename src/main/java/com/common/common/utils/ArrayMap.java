package com.common.common.utils;

import androidx.annotation.Keep;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 采用顺序存储数据的Map。
 */
@Keep
public class ArrayMap<K, V> extends AbstractMap<K, V> implements Cloneable, Serializable {
    /**
     * Fixed serial version so serialized maps stay readable while the field layout is unchanged.
     */
    private static final long serialVersionUID = 4638018125560214478L;
    /**
     * The internal data structure to hold Entry instances.
     */
    private ArrayList<Entry> list;
    /**
     * Cache of the returned entryList
     */
    private Set<Entry> entries = null;

    /**
     * Constructs a new instance of {@code ArrayMap} containing the mappings
     * from the specified Map.
     *
     * @param map the Map of mappings to add.
     */
    public ArrayMap(Map<? extends K, ? extends V> map) {
        list = new ArrayList<Entry>();
        putAll(map);
    }

    /**
     * Constructs a new instance of {@code ArrayMap} with the specified
     * initial capacity.
     *
     * @param capacity the initial capacity of this {@code Map}.
     */
    public ArrayMap(int capacity) {
        list = new ArrayList<Entry>(capacity);
    }

    /**
     * Constructs a new empty instance of {@code ArrayMap}.
     */
    public ArrayMap() {
        list = new ArrayList<Entry>();
    }

    /**
     * Equality and hash follow the Map.Entry contract: key and value both use null-safe equals,
     * and the hash is keyHash XOR valueHash. This lets entries compare equal to entries from other
     * Map implementations.
     */
    static class Entry implements Map.Entry<Object, Object>, Serializable {
        private static final long serialVersionUID = -5102537653979829284L;
        protected Object key;
        protected Object value;

        public Entry(Object theKey, Object theValue) {
            this.key = theKey;
            this.value = theValue;
        }

        @Override
        public boolean equals(Object object) {
            if (!(object instanceof Map.Entry)) {
                return false;
            }
            Map.Entry entry = (Map.Entry) object;
            return (key == null ? entry.getKey() == null : key.equals(entry.getKey()))
                    && (value == null ? entry.getValue() == null : value.equals(entry
                    .getValue()));
        }

        @Override
        public Object getKey() {
            return this.key;
        }

        @Override
        public Object getValue() {
            return this.value;
        }

        @Override
        public int hashCode() {
            return (key == null ? 0 : key.hashCode())
                    ^ (value == null ? 0 : value.hashCode());
        }

        @Override
        public Object setValue(Object object) {
            Object result = value;
            value = object;
            return result;
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    /**
     * The cached entry view is not restored from the stream. Resetting it makes entrySet() build a
     * new view over the deserialized list.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        this.entries = null;
        ois.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        // The entry view is an inner class that holds this map, so it is nulled before default
        // serialization. The finally block puts the cache back even if writing throws.
        Set<Entry> temp = this.entries; // write out null
        try {
            this.entries = null;
            oos.defaultWriteObject();
        } finally {
            this.entries = temp;
        }
    }

    /**
     * Returns a new {@code ArrayMap} with the same entryList, size and default
     * capacity as this {@code ArrayMap}.
     *
     * @return a shallow copy of this {@code ArrayMap}.
     * @see java.lang.Cloneable
     */
    @Override
    public Object clone() {
        // The copy constructor re-puts every mapping. The copy gets its own Entry objects but
        // shares the key and value objects.
        return new ArrayMap(this);
    }

    /**
     * Returns a set of the mappings contained in this {@code ArrayMap}. Each
     * element in the set is a {@link java.util.Map.Entry}. The set is backed by
     * this {@code ArrayMap} so changes to one are reflected by the other. The
     * set does not support adding.
     *
     * @return a set of the mappings.
     */
    @Override
    public Set entrySet() {
        // The view is built once and reads the list directly, so changes show both ways. Iterator
        // removal goes through the list. add() is unsupported because AbstractSet does not
        // implement it. Every AbstractMap lookup (get, containsKey, remove) scans this view
        // linearly.
        if (entries == null) {
            entries = new AbstractSet<Entry>() {

                @Override
                public void clear() {
                    list.clear();
                }

                @Override
                public Iterator<Entry> iterator() {
                    return list.iterator();
                }

                @Override
                public int size() {
                    return list.size();
                }
            };
        }
        return entries;
    }

    /**
     * Maps the specified key to the specified value.
     *
     * @param key   the key.
     * @param value the value.
     * @return the value of any previous mapping with the specified key or
     * {@code null} if there was no such mapping.
     */
    @Override
    public V put(K key, V value) {
        /**
         *@ 保存entry对象
         *@ 先遍历，以key是否相同为唯一键，
         *@ 如果找到，再返回，并把当前的key.value赋值给当前的entry，并return上一个entry.value
         *@ 如果没找到，就新建一个entry,put到list中去
         */
        Object result = null;
        Entry m;
        // Lookup is a linear scan, so put costs O(n). Each loop leaves m on the last entry it
        // read. When index < size, m is the matching entry.
        int index = 0, size = list.size();
        if (key == null) {
            //由此，key可以为null
            m = null;
            // A null key matches only an entry whose key is null.
            for (index = 0; index < size
                    && (m = list.get(index)).getKey() != null; index++) {
                // Nothing to on purpose
            }
        } else {
            m = null;
            for (index = 0; index < size && !key.equals((m = list.get(index)).getKey()); index++) {
                // Nothing to on purpose
            }
        }

        // An existing key keeps its position and only its value is replaced. New keys are
        // appended, so iteration follows first-insertion order.
        if (index < size) {
            /**
             *@ 如果在list中找到与key对应的position，即说明key存在，
             *@ 直接将之前的value取出暂存，并替换成新的Value，
             *@ 最后返回之前暂存的value
             */
            result = (V) m.getValue();
            m.setValue(value);

        } else {
            /**
             *@ 如果历遍一遍list都找不到key对应的position，
             *@ 那么key可以视为create操作，最后给list加上entry对象，
             *@ 从理论上来说，此处应该返回null。即直接跳过了result的赋值操作
             *@
             */
            list.add(new Entry(key, value));
        }
        return (V) result;
    }


}
