/*
 * Drives one start of the app on the Robolectric host. Phone supplies memory, battery and storage
 * readings. The launcher activity is resolved from the package's launch intent, brought to the
 * visible state, and the main looper is run forward. The test then prints the home screen's
 * readings and carousel labels, lists the activities started meanwhile and draws the window into a
 * PNG. It asserts nothing.
 */
package com.belviria.cleanmyandroid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app from its launcher intent, as a phone would: `mvn -q test -Dtest=Launch`.
 * Prints what the home screen shows and saves it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        // 4 GB total with 1.5 GB free is 2.5 GB in use, 62 percent after the int cast in
        // GetUtil.getRam; battery reads 80 of 100 at 35.2 degrees.
        Phone.give(4 * Phone.GB, (long) (1.5 * Phone.GB), 80, 352);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // Takes the class from the resolved launch intent, so the test follows whichever activity
        // the manifest marks as launcher.
        Class<? extends Activity> screenClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and their post steps; visible attaches the window so
        // the decor view is measured and can be drawn.
        Activity home = Robolectric.buildActivity(screenClass, launcher).setup().visible().get();
        // Runs every main-looper task that falls due within two seconds of fake time.
        Phone.idle(2000);

        System.out.println("Screen: " + home.getClass().getSimpleName());
        for (String name : new String[]{"tvRamuse", "tvInfoRamuse", "tvBattery", "tvCPU"}) {
            // Looks ids up by name at run time; a name absent from the resources gives id 0, and
            // findViewById then returns null.
            int id = home.getResources().getIdentifier(name, "id", home.getPackageName());
            System.out.println(name + ": " + ((TextView) home.findViewById(id)).getText());
        }
        RecyclerView carousel = home.findViewById(R.id.discreteScrollView);
        for (int i = 0; i < carousel.getAdapter().getItemCount(); i++) {
            // A fresh holder of view type 0 is made and bound for each position, so every entry is
            // read, not only those the carousel has laid out.
            RecyclerView.ViewHolder holder = carousel.getAdapter().createViewHolder(carousel, 0);
            carousel.getAdapter().bindViewHolder(holder, i);
            System.out.println("carousel " + i + ": " + ((TextView) holder.itemView.findViewById(R.id.tvName)).getText());
        }
        // Empties the recorded starts, showing any screen opened during launch.
        System.out.println("opened next: " + Phone.started());

        View screen = home.getWindow().getDecorView();
        // Sized from the laid-out decor view; NATIVE graphics mode makes the drawing produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; the target folder must already
        // exist there.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/home.png");
    }
}
