package unnamed;

/**
 * Stands for androidx.arch.core.internal.SafeIterableMap, whose entry type and list fields are not
 * public: a doubly linked list of entries with head b, tail d and size f, which FastSafeIterableMap extends.
 */
public class rx<K, V> {
    public c<K, V> b;
    public c<K, V> d;
    public int f;

    public c<K, V> getNode(K key) {
        c<K, V> node = b;
        while (node != null && !node.a.equals(key)) {
            node = node.e;
        }
        return node;
    }

    public V remove(K key) {
        c<K, V> node = getNode(key);
        if (node == null) {
            return null;
        }
        f--;
        if (node.f != null) {
            node.f.e = node.e;
        } else {
            b = node.e;
        }
        if (node.e != null) {
            node.e.f = node.f;
        } else {
            d = node.f;
        }
        node.e = null;
        node.f = null;
        return node.d;
    }

    /**
     * One entry: key a, value d, next e, previous f.
     */
    public static class c<K, V> {
        public final K a;
        public final V d;
        public c<K, V> e;
        public c<K, V> f;

        public c(K a, V d) {
            this.a = a;
            this.d = d;
        }
    }
}
