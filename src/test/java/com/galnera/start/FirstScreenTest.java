/*
 * Starts the app's launcher activity the way the system would and prints every visible text on its
 * screen, including any dialog showing over it. Setting the first.screen property also writes
 * those texts to a file. Under native graphics it writes a PNG as well, drawing the screen and
 * then the dialog centred on top.
 */
package com.galnera.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnera.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The README's start: the app from its launcher; -Dfirst.screen=PATH writes PATH.txt and, under native graphics, PATH.png. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FirstScreenTest extends AppTestBase {

    /**
     * Depth-first walk that appends each shown TextView with text, one per line. EditText and
     * Button count as well, since they extend TextView.
     */
    private static void texts(View v, StringBuilder into) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) into.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
    }

    @Test
    public void showTheFirstScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the package's launcher intent, so the test follows
        // whatever activity the manifest marks as the launcher.
        Activity first = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View screen = first.getWindow().getDecorView();
        // A dialog counts only while it is showing. A dismissed one would otherwise be drawn and
        // listed.
        View over = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        StringBuilder shown = new StringBuilder(first.getClass().getName() + " against " + server.url() + "\n");
        texts(screen, shown);
        if (over != null) texts(over, shown);
        System.out.print(shown);
        String path = System.getProperty("first.screen");
        if (path == null) return;
        Files.write(Paths.get(path + ".txt"), shown.toString().getBytes(StandardCharsets.UTF_8));
        // Only native graphics mode rasterises views, so in other modes only the text file is
        // written.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) return;
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(png);
        screen.draw(canvas);
        if (over != null) {
            // A colour wash is drawn over the screen before the dialog.
            canvas.drawColor(0x99000000);
            // Centres the dialog. For example, a 720 px wide screen and a 600 px wide dialog give
            // an offset of (720 − 600) / 2 = 60.
            canvas.translate((screen.getWidth() - over.getWidth()) / 2f, (screen.getHeight() - over.getHeight()) / 2f);
            over.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(path + ".png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
