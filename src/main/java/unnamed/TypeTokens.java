/*
 * Three distinct marker objects, each a unique anonymous instance, compared only by identity.
 */
package unnamed;

public final class TypeTokens {
    public static final Object tokenB = new Object() {};
    public static final Object tokenC = new Object() {};
    public static final Object tokenA = new Object() {};
}
