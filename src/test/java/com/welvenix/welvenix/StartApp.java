package com.welvenix.welvenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric is the host. Launches the launcher activity against the backend stand-in,
 * follows the hand-off to MainActivity, prints the texts of the visible views and writes a
 * screenshot. -Dstart.user=email:password starts signed in as a user the stand-in knows (logged in
 * through UserApi); -Dstart.screenshot sets the PNG path (target/start.png by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.backend();
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            // The value needs a colon, with the email before it and the password after. Without
            // one, parts[1] throws.
            String[] parts = user.split(":");
            TestSupport.login(parts[0], parts[1]);
        }
        {
            Activity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
            Intent[] next = new Intent[1];
            // getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
            // array the first time it is non-null.
            TestSupport.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
            // MainActivity is built from the splash's own intent, so it gets whatever extras the
            // hand-off carried.
            Activity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
            // The condition never holds, so this always idles the full ten seconds and lets
            // backend answers land before the texts are printed.
            TestSupport.idleUntil(() -> false);
            View root = main.getWindow().getDecorView();
            print(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String path = System.getProperty("start.screenshot", "target/start.png");
            try (FileOutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + path);
        }
    }

    private static void print(View view) {
        // An invisible or gone view is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
