/*
 * Orders int arrays in ascending order of their first element. The constructor argument is
 * ignored.
 */
package app.layout;

import java.util.Comparator;

public class FirstElementComparator implements Comparator<int[]> {
    public FirstElementComparator(TransitionHelper helper) {}

    @Override
    public int compare(int[] first, int[] second) {
        return first[0] - second[0];
    }
}
