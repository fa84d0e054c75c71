/*
 * Holds fixed int constants, one per attribute-style name such as alpha, elevation and the font
 * settings; nothing here computes or checks them.
 */
package unnamed;

public final class AttrResources {
    /**
     * Each is a static final int with a literal initializer, so it is a compile-time constant and
     * is inlined where it is used; if a value changes, every class that reads it must be
     * recompiled, and each value must stay paired with its own name.
     */
    public static final int alpha = 2130968625;

    public static final int drawerLayoutStyle =
            2130968962;

    public static final int elevation =
            2130968972;

    public static final int font = 2130969073;

    public static final int fontProviderAuthority =
            2130969075;

    public static final int fontProviderCerts =
            2130969076;

    public static final int fontProviderFetchStrategy =
            2130969077;

    public static final int fontProviderFetchTimeout =
            2130969078;

    public static final int fontProviderPackage =
            2130969079;

    public static final int fontProviderQuery =
            2130969080;

    public static final int fontStyle = 2130969082;

    public static final int fontVariationSettings =
            2130969083;

    public static final int fontWeight = 2130969084;

    public static final int ttcIndex = 2130969753;
}
