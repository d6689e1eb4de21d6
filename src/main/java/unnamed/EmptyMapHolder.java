/*
 * Holds no state; its constructor only creates a HashMap without keeping it.
 */
package unnamed;

import java.util.HashMap;

public class EmptyMapHolder {

	public EmptyMapHolder() {
		new HashMap<>();
	}
}
