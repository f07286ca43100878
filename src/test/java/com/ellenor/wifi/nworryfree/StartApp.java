/*
 * Walks the launch path and prints what appears: the splash screen, its agreement dialog, the
 * screen started after agreeing, and any dialog that screen shows. Each step reads the latest
 * started activity or dialog, so it relies on the step before having opened exactly one.
 */
package com.ellenor.wifi.nworryfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.ellenor.wifi.nworryfree.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import configserver.ConfigServer;

/**
 * Starts the app as Android does (MyApplication, then SplashActivity from its LAUNCHER intent) on a
 * device with a few nearby networks, against the stub config server, and prints each screen.
 * Run: see README.md. Not part of the test run.
 */
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        ConfigServer server = Device.startServer(folder.newFile("config-data.json"));
        Device.wifi("Home-5G", "Office", "Cafe-Guest");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(Device.app(), SplashActivity.class);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        print(splash);
        Dialog agreement = ShadowDialog.getLatestDialog();
        System.out.println("== dialog " + agreement.getClass().getSimpleName() + "\n" + Device.texts(agreement.getWindow().getDecorView()));
        agreement.findViewById(R.id.tv_agree).performClick();
        System.out.println("== agree");
        // The splash is expected to have started the next screen once 2000 ms have passed after
        // agreeing.
        Device.idle(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class comes from the started intent, so the test builds whatever screen the splash
        // chose.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Device.settle();
        print(main);
        Dialog update = ShadowDialog.getLatestDialog();
        // The latest dialog may still be the agreement itself, so only a different dialog that is
        // showing gets printed.
        if (update != agreement && update.isShowing()) {
            System.out.println("== dialog " + update.getClass().getSimpleName() + "\n" + Device.texts(update.getWindow().getDecorView()));
        }
        server.stop();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + "\n" + Device.screen(activity));
    }
}
