/*
 * Starter for the two apps, not a test: it runs the game (MobileMain) or the DianJin demo
 * (DianJinDemo) in Robolectric with the DianJin server stand-in running, prints the texts on the
 * screen and writes a PNG of the window to target/. Run it as the README says.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrerix.oeverdream.MobileMain;
import com.norvania.dianjin.nomoney.DianJinDemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void game() throws Exception {
        show(MobileMain.class, "game");
    }

    @Test
    public void demo() throws Exception {
        show(DianJinDemo.class, "demo");
    }

    private static void show(Class<? extends Activity> activityClass, String name) throws Exception {
        DianJinServer.start();
        Activity activity = Robolectric.buildActivity(activityClass).setup().get();
        // Gives the worker threads (app list, icons) time to answer on the main looper.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/" + name + ".png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Title: " + activity.getTitle());
        printTexts(root);
        System.out.println("Window picture: target/" + name + ".png");
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("Text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
