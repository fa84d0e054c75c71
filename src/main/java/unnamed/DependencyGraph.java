/*
 * Holds graph bookkeeping built in one of two shapes chosen by mode, and orders nodes so that each
 * one comes after its dependencies, using a depth-first walk that fails on cycles.
 */
package unnamed;

import androidx.collection.SimpleArrayMap;
import androidx.constraintlayout.core.SolverVariable;
import androidx.core.util.Pools;
import java.util.ArrayList;
import java.util.HashSet;

public final class DependencyGraph {

    public Pools.SimplePool pool;
    public Object dependencies;
    public Object sorted;
    public Object visiting;

    /**
     * Mode 1 builds the map, list and set that visit works with. Any other mode builds three pools
     * of 256 and a 32-slot SolverVariable array, and visit's map cast would then throw.
     */
    public DependencyGraph(int mode) {
        switch (mode) {
            default:
                pool = new Pools.SimplePool(256);
                dependencies = new Pools.SimplePool(256);
                sorted = new Pools.SimplePool(256);
                visiting = new SolverVariable[32];
                break;
            case 1:
                pool = new Pools.SimplePool(10);
                dependencies = new SimpleArrayMap();
                sorted = new ArrayList();
                visiting = new HashSet();
                break;
        }
    }

    /**
     * Post-order walk: a node is appended to sorted only after all of its dependencies, and nodes
     * already in sorted are skipped. For example, if A depends on B, visit(A) marks A, visits B,
     * and sorted ends as [B, A]. If B also listed A, A would still be in visiting and the
     * exception would be thrown.
     */
    public final void visit(Object node, ArrayList sorted, HashSet visiting) {
        if (sorted.contains(node)) {
            return;
        }
        if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visiting.add(node);
        ArrayList deps = (ArrayList) ((SimpleArrayMap) dependencies).get(node);
        if (deps != null) {
            int dependencySize = deps.size();
            for (int i = 0; i < dependencySize; i++) {
                Object dependency = deps.get(i);
                visit(dependency, sorted, visiting);
            }
        }
        visiting.remove(node);
        sorted.add(node);
    }

}
