/*
 * Serializable box around one public, mutable value; toString shows the value or "null".
 */
package unnamed;

import java.io.Serializable;

public final class MutableValue<T> implements Serializable {

	public T value;
	
	@Override
	public final String toString() {
		return String.valueOf(value);
	}
	
}
