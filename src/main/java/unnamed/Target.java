package unnamed;

/**
 * Ad targeting: the language id sent with a banner request, with its id-to-code table
 * (id 1 is the fallback).
 */
public class Target {
    private static final String[] CODES = {"en", "ru"};

    public int language;

    /**
     * Ids start at 1: {1, 2} for the two codes.
     */
    public static int[] languageIds() {
        int[] ids = new int[CODES.length];
        for (int i = 0; i < ids.length; i++) ids[i] = i + 1;
        return ids;
    }

    public static String languageCode(int id) {
        // An id outside 1..CODES.length throws ArrayIndexOutOfBoundsException.
        return CODES[id - 1];
    }

    public static String format(Target target) {
        // Example: language 0 or 3 falls back to id 1, "en".
        return languageCode(target.language > 0 && target.language <= CODES.length ? target.language : 1);
    }
}
