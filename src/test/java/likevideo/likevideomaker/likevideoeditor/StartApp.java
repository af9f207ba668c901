/*
 * Runs MainActivity through Robolectric's full start-up so its window is laid out, prints the
 * visible texts found in a depth-first walk of the decor view, then renders that view into a
 * bitmap of the window's size and saves it as a PNG.
 */
package likevideo.likevideomaker.likevideoeditor;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import likevideo.likevideomaker.likevideoeditor.activity.MainActivity;

/**
 * Starts the app: launches the manifest's launcher screen, prints the texts it shows and writes a
 * picture of it to target/launcher.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // setup() drives the activity through resume and makes it visible, which gives the decor
        // view the width and height used for the bitmap.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/launcher.png");
    }

    private static void printTexts(View view) {
        // Only a text view's own visibility is checked, so a hidden ViewGroup's visible texts
        // still print.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
