/*
 * Immutable two-part holder with value equality, a hash built from both parts, and a "(first,
 * second)" text form.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.io.Serializable;

/**
 * Holds two final parts. equals compares both through Intrinsics.areEqual. Serializing fails
 * unless both parts are serializable.
 */
public final class Pair<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair(A a, B b) {
        this.first = a;
        this.second = b;
    }

    @Override
    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        }
        // instanceof ignores type arguments, so pairs with different declared types are equal when
        // both parts are equal.
        if(!(object instanceof Pair)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.first, ((Pair)object).first)) {
            return false;
        }
        return Intrinsics.areEqual(this.second, ((Pair)object).second);
    }

    @Override
    public final int hashCode() {
        A a = this.first;
        int secondHash = 0;
        int firstHash = a == null ? 0 : a.hashCode();
        B b = this.second;
        if(b != null) {
            secondHash = b.hashCode();
        }
        // A null part hashes as 0. For example, part hashes 2 and 5 give 2*31+5 = 67, so swapping
        // the parts usually changes the hash.
        return firstHash * 0x1F + secondHash;
    }

    @Override
    public final String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }
}
