/*
 * Single-method contract that maps a value of type E to an object result.
 */
package unnamed;

public interface Transformer<E> {
    public Object transform(E object);
}
