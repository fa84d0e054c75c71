/*
 * Holds seven int constants. The two initialized on their declarations are compile-time constants
 * inlined by other classes; the five set in the static block are read at runtime.
 */
package unnamed;

public final class StringIds {
    public static final int copy;
    public static final int expand_button_title;
    public static final int not_set;
    public static final int preference_copied;
    public static final int summary_collapsed_preference_list;
    public static final int v7_preference_off = 2131755332;
    public static final int v7_preference_on = 2131755333;

    static {
        copy = 2131755066;
        expand_button_title = 2131755094;
        not_set = 2131755252;
        preference_copied = 2131755266;
        summary_collapsed_preference_list = 2131755324;
    }
}
