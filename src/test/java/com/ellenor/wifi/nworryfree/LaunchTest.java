/*
 * Covers SplashActivity from start to hand-off. On a first run without a stored isFirst, it shows
 * AgreementDialog and registers shortcuts and a notification channel. Agreeing stores isFirst and
 * starts MainActivity two seconds later with tag, fromTag and the incoming index. Declining
 * finishes with no hand-off. A stored agreement skips the dialog and the shortcut set-up, and
 * destroying the splash before the delay means nothing is launched.
 */
package com.ellenor.wifi.nworryfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ShortcutManager;

import com.blankj.utilcode.util.SPUtils;
import com.ellenor.wifi.nworryfree.ui.MainActivity;
import com.ellenor.wifi.nworryfree.ui.splash.AgreementDialog;
import com.ellenor.wifi.nworryfree.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** The splash screen, its agreement dialog, shortcuts, channel and hand-off to MainActivity. */
public class LaunchTest extends AppTest {
    private static SplashActivity splash(int index) {
        // The index extra is passed on to MainActivity, as the second test checks with index 2.
        return Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("index", index)).setup().get();
    }

    @Test
    public void firstRunAgreeOpensMainAfterTwoSeconds() {
        SplashActivity splash = splash(0);
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Set<String> extras = new HashSet<>();
        Device.app().getSystemService(ShortcutManager.class).getDynamicShortcuts().forEach(s -> extras.add(s.getIntent().getStringExtra("intent")));
        // These shortcut extras are the same action keys that DeepLinkTest routes to tool screens.
        assertEquals(Set.of("clear", "cool", "powerSaving"), extras);
        assertNotNull(Device.app().getSystemService(NotificationManager.class).getNotificationChannel("Notifa"));
        dialog.findViewById(R.id.tv_agree).performClick();
        assertTrue(SPUtils.getInstance().getBoolean("isFirst"));
        // 1900 ms is not enough and 100 ms more is, which pins the hand-off delay at two seconds.
        Device.idle(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Device.idle(100);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("splash", main.getStringExtra("tag"));
        assertEquals(1, main.getIntExtra("fromTag", 0));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declineFinishesAndAStoredAgreementSkipsTheDialog() {
        SplashActivity first = splash(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(first.isFinishing());
        assertFalse(SPUtils.getInstance().getBoolean("isFirst"));
        Device.idle(3000);
        assertNull(shadowOf(first).getNextStartedActivity());

        ShortcutManager shortcuts = Device.app().getSystemService(ShortcutManager.class);
        // Shortcuts are cleared so the empty check below shows that a returning launch does not
        // add them again.
        shortcuts.removeAllDynamicShortcuts();
        // Resets the latest dialog, so a null result proves the second splash showed none.
        ShadowDialog.reset();
        SPUtils.getInstance().put("isFirst", true);
        SplashActivity second = splash(2);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(shortcuts.getDynamicShortcuts().isEmpty());
        Device.idle(2000);
        assertEquals(2, shadowOf(second).getNextStartedActivity().getIntExtra("index", 0));
    }

    @Test
    public void splashDestroyedBeforeHandOffOpensNothing() {
        SPUtils.getInstance().put("isFirst", true);
        var controller = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup();
        Device.idle(1000);
        // Destroys the splash one second into the two-second delay. Idling past the deadline must
        // then start nothing.
        controller.pause().stop().destroy();
        Device.idle(2000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
