/*
 * Stand-in for the speed-test library's SizeEntry (lib.speed.network.test.core): that library is not
 * served; a rate in MB/s.
 */
package lib.speed.network.test.core;

public class SizeEntry {

    public double value;

    public SizeEntry(double value) {
        this.value = value;
    }
}
