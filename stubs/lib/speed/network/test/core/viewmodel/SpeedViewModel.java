/*
 * Stand-in for the speed-test library's SpeedViewModel (lib.speed.network.test.core.viewmodel):
 * that library is not served. startTest() measures, on a background thread, the URL in the system
 * property "speed.test.url": a HEAD request's time as the ping (step 3, ms, -1 on failure), then
 * the download rate (step 5 samples in KB/s about every 200 ms, at least one) and the average
 * (step 6, KB/s, 0 when there is no URL or the download fails). Each step reaches the observers in
 * order (set on the main thread, so none is merged away); onCleared stops the test.
 */
package lib.speed.network.test.core.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lib.speed.network.test.core.model.SpeedTestStepInfo;

public class SpeedViewModel extends ViewModel {

    public static final String SPEED_URL_PROPERTY = "speed.test.url";

    private static final long SAMPLE_NANOS = 200_000_000L;
    private static final long MAX_DOWNLOAD_NANOS = 15_000_000_000L;
    private static final int CONNECT_TIMEOUT_MS = 5_000;
    private static final int READ_TIMEOUT_MS = 10_000;

    private final MutableLiveData<SpeedTestStepInfo> stepInfo = new MutableLiveData<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cleared;
    private volatile HttpURLConnection connection;
    private Thread worker;

    public SpeedViewModel() {
    }

    public LiveData<SpeedTestStepInfo> getStepInfo() {
        return stepInfo;
    }

    public synchronized void startTest() {
        if (cleared || (worker != null && worker.isAlive())) {
            return;
        }
        worker = new Thread(this::runTest, "speed-test");
        worker.setDaemon(true);
        worker.start();
    }

    @Override
    protected void onCleared() {
        cleared = true;
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void runTest() {
        String url = System.getProperty(SPEED_URL_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            publish(SpeedTestStepInfo.TYPE_PING, -1);
            publish(SpeedTestStepInfo.TYPE_DONE, 0);
            return;
        }
        publish(SpeedTestStepInfo.TYPE_PING, measurePing(url.trim()));
        if (cleared) {
            return;
        }
        publish(SpeedTestStepInfo.TYPE_DONE, download(url.trim()));
    }

    private int measurePing(String url) {
        HttpURLConnection c = null;
        try {
            long start = System.nanoTime();
            c = open(url);
            c.setRequestMethod("HEAD");
            int code = c.getResponseCode();
            long nanos = System.nanoTime() - start;
            if (code < 200 || code >= 400) {
                return -1;
            }
            // Rounded up, so an answer under a millisecond counts as 1 ms, not as a failure.
            return (int) Math.max(1, (nanos + 999_999L) / 1_000_000L);
        } catch (IOException e) {
            return -1;
        } finally {
            close(c);
        }
    }

    /** Returns the average KB/s, 0 on failure. */
    private int download(String url) {
        HttpURLConnection c = null;
        try {
            c = open(url);
            int code = c.getResponseCode();
            if (code < 200 || code >= 300) {
                return 0;
            }
            try (InputStream in = c.getInputStream()) {
                byte[] buffer = new byte[16 * 1024];
                long start = System.nanoTime();
                long windowStart = start;
                long windowBytes = 0;
                long total = 0;
                boolean sampled = false;
                int read;
                while (!cleared && (read = in.read(buffer)) != -1) {
                    total += read;
                    windowBytes += read;
                    long now = System.nanoTime();
                    if (now - windowStart >= SAMPLE_NANOS) {
                        publish(SpeedTestStepInfo.TYPE_SPEED_SAMPLE, kbPerSecond(windowBytes, now - windowStart));
                        sampled = true;
                        windowStart = now;
                        windowBytes = 0;
                    }
                    if (now - start >= MAX_DOWNLOAD_NANOS) {
                        break;
                    }
                }
                long elapsed = System.nanoTime() - start;
                int average = kbPerSecond(total, elapsed);
                if (!sampled) {
                    publish(SpeedTestStepInfo.TYPE_SPEED_SAMPLE, average);
                }
                return average;
            }
        } catch (IOException e) {
            return 0;
        } finally {
            close(c);
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(CONNECT_TIMEOUT_MS);
        c.setReadTimeout(READ_TIMEOUT_MS);
        c.setUseCaches(false);
        connection = c;
        if (cleared) {
            c.disconnect();
            throw new IOException("speed test stopped");
        }
        return c;
    }

    private void close(HttpURLConnection c) {
        if (c != null) {
            c.disconnect();
        }
        connection = null;
    }

    private static int kbPerSecond(long bytes, long nanos) {
        double seconds = Math.max(nanos, 1L) / 1_000_000_000.0;
        return (int) Math.min(Integer.MAX_VALUE, Math.round(bytes / 1024.0 / seconds));
    }

    private void publish(int type, int value) {
        SpeedTestStepInfo step = new SpeedTestStepInfo(type, value);
        mainHandler.post(() -> {
            if (!cleared) {
                stepInfo.setValue(step);
            }
        });
    }
}
