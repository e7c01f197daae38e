package com.dormelia.bplay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;

import com.dormelia.bplay.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: the backend stand-in on its setting's address, then MainActivity launched in
 * Robolectric as the launcher does with no saved preferences. It saves a picture of the screen
 * the start reaches (the age screen), then picks an adult date of birth, accepts the terms and
 * saves a picture of the home screen. Run it with `mvn test -Dtest=AppStart`; it is not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        // start() returns the server already running if there is one, so state from earlier runs
        // in this JVM stays.
        BackendServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper's posted and delayed work for up to 2.5 s, so the start can reach
        // the age screen before the picture.
        settle(2500);
        screenshot(activity, "start-age.png");

        ((DatePicker) activity.findViewById(R.id.dpDOB)).updateDate(1990, 0, 1);
        activity.findViewById(R.id.btnOkDOB).performClick();
        settle(500);
        ((CheckBox) activity.findViewById(R.id.termsCheckbox)).setChecked(true);
        activity.findViewById(R.id.btnOk).performClick();
        settle(500);
        screenshot(activity, "start-home.png");
    }

    private static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void screenshot(MainActivity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The decor must be laid out, because a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Robolectric draws no frames of its own, so the screen change's fade never ends and the
        // screens it faded out would still be drawn.
        ((ViewGroup) activity.findViewById(R.id.container)).clearDisappearingChildren();
        decor.draw(new Canvas(bitmap));
        File file = new File("target", name).getAbsoluteFile();
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality of 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen saved: " + file);
    }
}
