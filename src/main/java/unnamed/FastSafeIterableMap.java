package unnamed;

import java.util.HashMap;

public final class FastSafeIterableMap<K, V> extends rx<K, V> {
    public HashMap<K, rx.c<K, V>> nodeIndex = new HashMap<>();

    /**
     * An existing key keeps its value; putIfAbsent returns that value and does not replace or move the
     * entry.
     */
    public final V putIfAbsent(K o, V o1) {
        rx.c<K, V> existing = getNode(o);
        if (existing != null) {
            return existing.d;
        }
        HashMap<K, rx.c<K, V>> index = this.nodeIndex;
        rx.c node = new rx.c<>(o, o1);
        f++;
        rx.c<K, V> last = this.d;
        // New nodes are appended at the tail; when the list is empty the node also becomes the
        // head.
        if (last == null) {
            b = node;
        } else {
            last.e = node;
            node.f = last;
        }
        this.d = node;
        // nodeIndex must match the list, which is why remove clears both.
        index.put(o, node);
        return null;
    }

    @Override
    public final rx.c<K, V> getNode(K o) {
        return nodeIndex.get(o);
    }

    @Override
    public final V remove(K o) {
        V o1 = super.remove(o);
        nodeIndex.remove(o);
        return o1;
    }
}
