/*
 * Kotlin property reference base: against another PropertyReference, equality compares owner,
 * name, signature and bound receiver, and against any other KProperty it compares with the
 * reflected property. The reflected object is computed lazily by equals or toString and cached in
 * a transient field, so it is rebuilt after deserialization. hashCode leaves out the receiver, so
 * references that are equal still share a hash.
 */
package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.DebugStringsKt;

public abstract class PropertyReference extends CallableReference implements KProperty {
    /** The reflected object, computed once by computeReflected. */
    private transient KCallable cachedProperty;

    @Override
    public final boolean equals(Object that) {
        if (that == this) return true;

        if (that instanceof PropertyReference) {
            PropertyReference other = (PropertyReference) that;
            return this.getOwner().equals(other.getOwner())
                    && this.getName().equals(other.getName())
                    && this.getSignature().equals(other.getSignature())
                    && Intrinsics.areEqual(this.receiver, other.receiver);
        } else if (that instanceof KProperty) {
            KCallable cachedProperty = this.cachedProperty;
            if (cachedProperty == null) {
                cachedProperty = this.computeReflected();
                this.cachedProperty = cachedProperty;
            }
            // equals is called on the other object, so that object's own equality decides the
            // result.
            return that.equals(cachedProperty);
        } else return false;
    }

    @Override
    public final int hashCode() {
        int result = getOwner().hashCode();
        result = 31 * result + getName().hashCode();
        result = 31 * result + getSignature().hashCode();
        return result;
    }

    @Override
    public final String toString() {
        KCallable cachedProperty = this.cachedProperty;

        if (cachedProperty == null) {
            cachedProperty = this.computeReflected();
            this.cachedProperty = cachedProperty;
        }
        // When the reflected object is this reference itself, a fixed text naming the property is
        // returned instead.
        if (cachedProperty != this) return cachedProperty.toString();
        else return "property " + getName() + " (Kotlin reflection is not available)";
    }


    public PropertyReference() {
    }

    public PropertyReference(Object receiver) {
        // The bound-receiver constructor always points at DebugStringsKt's classSimpleName
        // property, whatever the subclass.
        super(receiver, DebugStringsKt.class, "classSimpleName", "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;", true);
    }
}
