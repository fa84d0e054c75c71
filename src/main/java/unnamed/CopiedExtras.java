package unnamed;

public final class CopiedExtras extends Extras {
    public CopiedExtras() {
        this(Extras.Empty.INSTANCE);
    }

    /**
     * Starts with every entry of initialExtras. The no-arg form starts from Extras.Empty.
     */
    public CopiedExtras(Extras initialExtras) {
        super();
        Intrinsics.e(initialExtras, "initialExtras");
        this.map.putAll(initialExtras.map);
    }
}
