/*
 * A static mutable list of two locale codes, "ru" then "en", filled once when the class loads.
 */
package unnamed;

import java.util.ArrayList;

public final class SupportedLocales {
    public static final ArrayList locales;

    static {
        locales = new ArrayList();
        locales.add("ru");
        locales.add("en");
    }
}
