/*
 * Stand-in for the speed-test library's SpeedTestStepInfo (lib.speed.network.test.core.model): that
 * library is not served; one step of a test: type 3 ping (ms, -1 failed), 5 speed sample (KB/s),
 * 6 done (average KB/s, 0 failed).
 */
package lib.speed.network.test.core.model;

public class SpeedTestStepInfo {

    public static final int TYPE_PING = 3;
    public static final int TYPE_SPEED_SAMPLE = 5;
    public static final int TYPE_DONE = 6;

    private final int type;
    private final int value;

    public SpeedTestStepInfo(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "SpeedTestStepInfo{type=" + type + ", value=" + value + "}";
    }
}
