package unnamed;

public abstract class CallableReferenceBase2 extends CallableReferenceBase implements KPropertyLike {
    @Override
    public final boolean equals(Object that) {
        if (that == this) return true;

        // Two references of this type are equal when owner, name, signature and receiver all
        // match.
        if (that instanceof CallableReferenceBase2) {
            CallableReferenceBase that2 = (CallableReferenceBase2) that;
            return this.getOwner().equals(that2.getOwner())
                    && this.name.equals(that2.name)
                    && this.signature.equals(that2.signature)
                    && Intrinsics.areEqual(this.receiver, that2.receiver);
        } else if (that instanceof KPropertyLike) {
            // The reflected object is computed once and cached in cachedProperty. toString below
            // shares it.
            ReflectedCallable cachedProperty = this.cachedProperty;
            if (cachedProperty == null) {
                cachedProperty = this.computeReflected();
                this.cachedProperty = cachedProperty;
            }
            return that.equals(cachedProperty);
        } else return false;
    }

    @Override
    public final int hashCode() {
        // The receiver is left out of the hash. Equal objects still hash alike, because the
        // receiver only narrows equality.
        int result = getOwner().hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + signature.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        ReflectedCallable cachedProperty = this.cachedProperty;

        if (cachedProperty == null) {
            cachedProperty = this.computeReflected();
            this.cachedProperty = cachedProperty;
        }
        // When computeReflected returns this object itself, a fixed "property <name>" text is
        // built instead.
        if (cachedProperty != this) return cachedProperty.toString();
        else return MathUtils.concatAll(Strings.newBuilder("property "), name, " (Kotlin reflection is not available)");
    }


    public CallableReferenceBase2() {
    }

    public CallableReferenceBase2(Object receiver) {
        super(receiver, PackWriter.class, "classSimpleName", "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;", true);
    }
}
