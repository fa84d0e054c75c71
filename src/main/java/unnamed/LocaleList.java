/*
 * Indexed locale list contract exposing size, emptiness, a tag string and a raw value.
 */
package unnamed;

import java.util.Locale;

public interface LocaleList {
    Object getValue();

    Locale get(int index);

    boolean isEmpty();

    int size();

    String getTag();
}
