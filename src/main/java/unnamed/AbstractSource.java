/*
 * Empty abstract base that implements Source, so subclasses supply whatever Source requires.
 */
package unnamed;

public abstract class AbstractSource implements Source {
}
