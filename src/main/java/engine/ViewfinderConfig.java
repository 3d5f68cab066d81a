/*
 * Holds an enabled flag and a min/max pair, defaulting to false, 50 and 100; clone copies all
 * three fields and equals compares all three.
 */
package engine;

public class ViewfinderConfig {

    public boolean enabled = false;
    public int minValue = 50;
    public int maxValue = 100;

    @Override
    public ViewfinderConfig clone() {
        ViewfinderConfig clone = new ViewfinderConfig();
        clone.enabled = this.enabled;
        clone.minValue = this.minValue;
        clone.maxValue = this.maxValue;
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails instanceof and returns false before the identity check.
        if (!(o instanceof ViewfinderConfig)) {
            return false;
        }
        if (o == this) {
            return true;
        }
        ViewfinderConfig v = (ViewfinderConfig) o;
        return v.enabled == this.enabled && v.minValue == this.minValue && v.maxValue == this.maxValue;
    }

    @Override
    public int hashCode() {
        throw new UnsupportedOperationException("Please implement.");
    }

}
