package com.welvenix.welvenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import app.games.model.User;
import app.league.network2.UserApi;
import backend.Backend;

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
        Backend backend = Backend.start(0);
        System.setProperty("welvenix.backend.url", backend.url());
        try {
            String user = System.getProperty("start.user", "");
            if (!user.isEmpty()) {
                String[] parts = user.split(":");
                User account = new User();
                account.email = parts[0];
                account.password = parts[1];
                await(new UserApi().login(account));
            }
            Activity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(splash).getNextStartedActivity();
            }
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            for (int i = 0; i < 60; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = main.getWindow().getDecorView();
            print(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String path = System.getProperty("start.screenshot", "target/start.png");
            try (FileOutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + path);
        } finally {
            backend.stop();
        }
    }

    private static void await(LiveData<?> liveData) throws InterruptedException {
        Object[] seen = new Object[1];
        liveData.observeForever(value -> seen[0] = value);
        for (int i = 0; i < 200 && seen[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(View view) {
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
