/*
 * Integer style resource ids for card views, held as static constants.
 */
package unnamed;

public final class CardViewStyles {
	
	public static final int Base_CardView = 2131820558;
	public static final int CardView;
	public static final int CardView_Dark = 2131820827;
	public static final int CardView_Light = 2131820828;

	static {
		CardView = 2131820826;
	}
}
