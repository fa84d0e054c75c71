/*
 * Joins three strings; a null part becomes the text "null".
 */
package unnamed;

public final class Strings {
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
