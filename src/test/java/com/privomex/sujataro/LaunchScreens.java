/*
 * Starts each of the two entry activities under Robolectric with native graphics and saves a PNG
 * of its screen into target/. Before drawing, save drains the main looper so that posted work has
 * run. It then lays the window out at a fixed 480x800 size.
 */
package com.privomex.sujataro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.privomex.sujataro.activity.DiscoverActivity;
import com.privomex.sujataro.admin.AdminHome;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start command (README): launches the two launchers and saves a PNG of each screen under target/. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreens extends ShopTestBase {
    @Test
    public void launchBothStarts() throws Exception {
        save(Robolectric.buildActivity(DiscoverActivity.class).setup().get(), "DiscoverActivity");
        save(Robolectric.buildActivity(AdminHome.class).setup().get(), "AdminHome");
    }

    private void save(Activity activity, String name) throws Exception {
        idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream creates no folders, so target/ must already exist. The file is the
        // given name plus .png, e.g. target/AdminHome.png.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
