package unnamed;

/**
 * Marker that AbstractSource implements; it has no members.
 */
public interface Source {
}
