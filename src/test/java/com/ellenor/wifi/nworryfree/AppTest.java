/*
 * Runs every test under Robolectric with a temporary folder, and calls Device.reset after each
 * test so global Koin and stored settings do not leak into the next one.
 */
package com.ellenor.wifi.nworryfree;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: each runs in a fresh MyApplication, and the process-wide state is reset after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void resetProcessState() {
        Device.reset();
    }
}
