/*
 * Stand-in for the speed-test library's SpeedInfo (lib.speed.network.test.core.model): that library
 * is not served; the results one test collects (peak speed, ping, speed samples in KB/s).
 */
package lib.speed.network.test.core.model;

import java.util.ArrayList;
import java.util.List;

public class SpeedInfo {

    private int maxSpeed;
    private int pingSample = -1;
    private final List<Integer> speedSamples = new ArrayList<>();

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setPingSample(int pingMs) {
        this.pingSample = pingMs;
    }

    public void addSpeedSample(int kbPerSecond) {
        speedSamples.add(kbPerSecond);
    }
}
