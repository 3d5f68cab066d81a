/*
 * Holds a list of Triple items with an index. Equality and hash use the items only, so groups with
 * equal items but different indexes are equal.
 */
package scan.result;

import java.util.ArrayList;
import java.util.List;

public final class Group {
	public final List<Triple> items;
	public final int index;

	public Group(List<Triple> items, int index) {
		// Copies the list, so later changes to the caller's list do not show here.
		this.items = new ArrayList<>(items);
		this.index = index;
	}

	public boolean equals(Object other) {
		if(!(other instanceof Group)) {
			return false;
		} else {
			Group group = (Group)other;
			return this.items.equals(group.items);
		}
	}

	public int hashCode() {
		return this.items.hashCode();
	}

	public String toString() {
		return new StringBuilder("{ ").append(this.items).append(" }").toString();
	}
}
