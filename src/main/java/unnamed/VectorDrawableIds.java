/*
 * Holds one integer drawable resource id as a static constant.
 */
package unnamed;

public final class VectorDrawableIds {
	
	public static final int abc_vector_test;

	static {
		abc_vector_test = 2131230838;
	}
}
