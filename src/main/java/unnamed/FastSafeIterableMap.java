/*
 * A SafeIterableMap whose getNode is answered from a HashMap from key to linked-list node;
 * putIfAbsent and remove keep that index in step with the list.
 */
package unnamed;

import java.util.HashMap;

public final class FastSafeIterableMap<K, V> extends SafeIterableMap<K, V> {
    public HashMap<K, SafeIterableMap.Entry<K, V>> nodeIndex = new HashMap<>();

    /**
     * An existing key keeps its value; putIfAbsent returns that value and does not replace or move the
     * entry.
     */
    public final V putIfAbsent(K o, V o1) {
        SafeIterableMap.Entry<K, V> existing = getNode(o);
        if (existing != null) {
            return existing.value;
        }
        HashMap<K, SafeIterableMap.Entry<K, V>> index = this.nodeIndex;
        SafeIterableMap.Entry node = new SafeIterableMap.Entry<>(o, o1);
        size++;
        SafeIterableMap.Entry<K, V> last = this.end;
        // Empty list: the new node also becomes start; otherwise it links after end.
        if (last == null) {
            start = node;
        } else {
            last.next = node;
            node.previous = last;
        }
        this.end = node;
        index.put(o, node);
        return null;
    }

    @Override
    public final SafeIterableMap.Entry<K, V> getNode(K o) {
        return nodeIndex.get(o);
    }

    @Override
    public final V remove(K o) {
        // The index entry is dropped only after super.remove returns, so it is still present while
        // super.remove runs.
        V o1 = super.remove(o);
        nodeIndex.remove(o);
        return o1;
    }
}
