/*
 * Checks MarketLauncher.openAppInMarket by reading the intent Robolectric records on the
 * application, so no store actually opens.
 */
package com.sellavan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.sellavan.app.util.MarketLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MarketLauncherTest {

    @Test
    public void opensTheAppPageInTheChosenMarket() {
        Application app = RuntimeEnvironment.getApplication();
        MarketLauncher.openAppInMarket(app, "com.sellavan.app", "com.market.app");
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.sellavan.app", intent.getDataString());
        assertEquals("com.market.app", intent.getPackage());
    }

    @Test
    public void doesNothingWithoutAnAppId() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty app id with no market must start nothing, so the recorded queue stays empty.
        MarketLauncher.openAppInMarket(app, "", null);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
