package unnamed;

/**
 * Stands for androidx.arch.core.internal.SafeIterableMap, whose entry type and list fields are not
 * public: a doubly linked list of entries with head start, tail end and a size, which
 * FastSafeIterableMap extends.
 */
public class SafeIterableMap<K, V> {
    public Entry<K, V> start;
    public Entry<K, V> end;
    public int size;

    /**
     * Linear search from start using equals. Returns null when the key is absent. An entry with a
     * null key throws here.
     */
    public Entry<K, V> getNode(K key) {
        Entry<K, V> node = start;
        while (node != null && !node.key.equals(key)) {
            node = node.next;
        }
        return node;
    }

    /**
     * Returns null both when the key is absent and when the stored value is null. Moves start or
     * end when the entry was first or last.
     */
    public V remove(K key) {
        Entry<K, V> node = getNode(key);
        if (node == null) {
            return null;
        }
        size--;
        if (node.previous != null) {
            node.previous.next = node.next;
        } else {
            start = node.next;
        }
        if (node.next != null) {
            node.next.previous = node.previous;
        } else {
            end = node.previous;
        }
        // Clearing the links stops a removed entry from leading back into the list.
        node.next = null;
        node.previous = null;
        return node.value;
    }

    /**
     * One entry: its key and value and the next and previous entries.
     */
    public static class Entry<K, V> {
        public final K key;
        public final V value;
        public Entry<K, V> next;
        public Entry<K, V> previous;

        public Entry(K key, V value) {
            this.key = key;
            this.value = value;
        }
    }
}
