/*
 * Stand-in for the speed-test library's SizeEntry (lib.speed.network.test.core): that library is not
 * served; a rate scaled to its unit (value in unit, e.g. 1.5 "MB/s").
 */
package lib.speed.network.test.core;

public class SizeEntry {

    public double value;
    public String unit;

    public SizeEntry(double value, String unit) {
        this.value = value;
        this.unit = unit;
    }
}
