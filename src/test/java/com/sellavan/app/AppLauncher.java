/*
 * Drives the app end to end inside Robolectric with native graphics. A local ShopServer is started
 * and its address is published as shop.server. The manifest's launcher activity is then built, and
 * the main looper is stepped until that activity asks to start another screen. idle is the shared
 * clock step, and show builds a screen, lets it settle and renders it off-screen into a PNG.
 */
package com.sellavan.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sellavan.server.ShopServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (mvn -o -q test -Dtest=AppLauncher): starts the server replacement, then the
 * manifest's launcher activity as on a later run, follows it to the screen it opens, and saves each
 * screen as target/screenshots/<Activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Port 0 lets the system pick a free port, which getPort reads back.
        ShopServer server = ShopServer.start(0);
        System.setProperty("shop.server", "http://127.0.0.1:" + server.getPort());
        try {
            Context context = RuntimeEnvironment.getApplication();
            context.getSharedPreferences("showWelcome", Context.MODE_PRIVATE).edit().putInt("shownum", 1).commit();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = show(Class.forName(intent.getComponent().getClassName()), intent);
            // At most 100 idle steps, which is 10 s of looper time and about 3 s of real sleep.
            // peek leaves the intent queued so getNextStartedActivity can take it next.
            for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // If no screen was started within the limit, only the launcher screen is saved.
            if (next != null) show(Class.forName(next.getComponent().getClassName()), next);
        } finally {
            // Runs even when building or rendering a screen throws, so the server's port is always
            // released.
            server.stop();
        }
    }

    private static void idle() throws InterruptedException {
        // Runs main-looper tasks due within the next 100 ms of looper time. The real sleep gives
        // background threads, such as network replies, time to post back.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(30);
    }

    @SuppressWarnings("unchecked")
    private static Activity show(Class<?> cls, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        // Twenty steps move the looper clock 2 s, so delayed work posted during setup has run
        // before the capture.
        for (int i = 0; i < 20; i++) idle();
        // An exact 480 by 800 measure and layout gives the decor view a fixed size, since no real
        // display sizes it.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The file is named by the class's simple name, so two captures of the same class
        // overwrite each other.
        File out = new File("target/screenshots/" + cls.getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screen: " + cls.getName() + " -> " + out.getPath());
        return activity;
    }
}
