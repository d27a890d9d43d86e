package com.mivorio.dev623845.app687297;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

/**
 * Waits for an image that loads off the main thread and tells its colour.
 */
final class ImageColours {
    static final String RED = "red";
    static final String GREEN = "green";
    static final String BLUE = "blue";

    private ImageColours() {
    }

    /**
     * The strongest channel at the centre of what the view draws, once an image has arrived.
     */
    static String centreColour(ImageView view) throws InterruptedException {
        // This waits up to 5 s, 500 tries of 10 ms, running main-thread posts between tries.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A further second of main-thread time lets any animation end before the view is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The colour is taken from the centre pixel only, so the edges and padding do not count.
        int colour = bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
        int red = Color.red(colour);
        int green = Color.green(colour);
        int blue = Color.blue(colour);
        // Ties go to the later colour. For example, equal red and green give green, and all equal
        // give blue.
        return red > green && red > blue ? RED : green > blue ? GREEN : BLUE;
    }
}
