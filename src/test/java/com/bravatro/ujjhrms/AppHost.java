package com.bravatro.ujjhrms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's host here (README: start the app): launches SplashScreen as the launcher would, follows
 * each screen the app opens, saves a PNG of it under target/screens/ and prints its visible text.
 * Not a test: run it by name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost extends AppTestBase {

    @Override
    public void freshSession() {
        // The host starts from what the app has stored, as a launcher would.
    }

    @Test
    public void run() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = launch(SplashScreen.class, launcher);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; screen != null; n++) {
            pumpFor(1500);
            show(screen, new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png"));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                pumpFor(5000);
                next = shadowOf(screen).getNextStartedActivity();
            }
            screen = next == null || next.getComponent() == null ? null
                    : launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
    }

    private static void show(Activity screen, File png) throws Exception {
        View root = screen.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        OutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== " + screen.getClass().getSimpleName() + " (" + png + ")");
        System.out.println(textOf(root));
    }
}
