/*
 * Each started activity is taken from the application's record of start requests and built with
 * Robolectric, so the walk ends at the first screen that starts nothing more. That screen's
 * visible texts and a render of its window are then written out.
 */
package com.qualefen.max_dev;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualefen.max_dev.source.Mobile.SplashMobileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** The start command's example: launches the launcher activity, follows the screens it opens, prints the last one and writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashMobileActivity.class).setup().get();
        // Runs the tasks already queued on the main looper so the start requests they make are
        // recorded before the loop reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
            // asSubclass throws if the intent names a class that is not an Activity.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // Bitmap.createBitmap throws for a zero width or height, so the window must have been laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    private static void printTexts(View view) {
        // isShown also needs every ancestor to be visible, so texts in hidden parts of the tree
        // are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
