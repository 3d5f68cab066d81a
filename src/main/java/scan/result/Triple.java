/*
 * Value type for two Region objects and a Symbology. Equality and hashing use all three fields and
 * accept nulls.
 */
package scan.result;

import text.TextJoiner;
import barcode.Region;
import barcode.Symbology;

import java.util.Objects;

public final class Triple {
	public final Region first;
	public final Region second;
	public final Symbology third;

	public Triple(Region first, Region second, Symbology third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public boolean equals(Object other) {
		if(!(other instanceof Triple)) {
			return false;
		} else {
			Triple triple = (Triple)other;
			return Objects.equals(this.first, triple.first) && Objects.equals(this.second, triple.second) && Objects.equals(this.third, triple.third);
		}
	}

	public int hashCode() {
		// Combines the three field hashes by XOR. A null field contributes 0.
		return Objects.hashCode(this.first) ^ Objects.hashCode(this.second) ^ Objects.hashCode(this.third);
	}

	public String toString() {
		StringBuilder builder = new StringBuilder("[ ").append(this.first).append(" , ").append(this.second).append(" : ");
		// The symbology is shown as its value number, or "null" when absent. The closing text is
		// appended through TextJoiner.join.
		return TextJoiner.join(builder, this.third == null ? "null" : Integer.valueOf(this.third.value), " ]");
	}
}
