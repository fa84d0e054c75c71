/*
 * Result interface: onError receives a P value, onResult a BinaryPack.
 */
package unnamed;

public interface Callback<P> {
    void onError(P p);

    void onResult(BinaryPack binaryPack);
}
