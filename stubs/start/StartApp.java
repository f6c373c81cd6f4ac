/*
 * The start: stands in for a device. It starts the school's server stand-in on loopback, signs in as a
 * seeded user through the sign-in stand-in, launches an activity of the app in Robolectric, lets the main
 * looper deliver the server's replies, prints the texts on the screen and writes target/screen.png.
 *
 *   mvn -q test -Dtest=StartApp [-Duser=admin|teacher|parent] [-Dactivity=com.zenbevel.ui.X]
 *       [-Dextras="X.CLASS_ID=3;X.CLASS_NAME=IV"]   (X. = ZenbeVel.intent.extra.; numbers and true/false
 *                                                     go in as int and boolean, "quoted" values as text)
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenbevel.stub.SignIn;
import com.zenbevel.stub.server.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SchoolServer server = SchoolServer.start(0);
        try {
            SignIn.signIn(RuntimeEnvironment.getApplication(), server.baseUrl(), System.getProperty("user", "admin"));
            Class<?> screen = Class.forName(System.getProperty("activity", "com.zenbevel.ui.NotificationActivity"));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
            for (String pair : System.getProperty("extras", "").split(";")) {
                if (!pair.contains("=")) continue;
                String key = pair.substring(0, pair.indexOf('=')).trim();
                String value = pair.substring(pair.indexOf('=') + 1).trim();
                if (key.startsWith("X.")) key = "ZenbeVel.intent.extra." + key.substring(2);
                if (value.matches("-?\\d+")) intent.putExtra(key, Integer.parseInt(value));
                else if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
                else intent.putExtra(key, value.replaceAll("^\"|\"$", ""));
            }
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
            // Unlike a device, whose main looper runs all the time, queued work is delivered only
            // during thirty idles spaced by 100 ms sleeps, so a reply that arrives after about
            // three seconds, or work posted after the last idle, never reaches the screen before
            // it is printed and drawn.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            System.out.println("screen: " + screen.getSimpleName() + " as " + System.getProperty("user", "admin"));
            if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
                System.out.println("title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
            }
            View root = activity.getWindow().getDecorView();
            print(root, "");
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: target/screen.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            String next = group.getClass().getSimpleName().equals("RecyclerView") ? indent + "  | " : indent;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), next);
        }
    }
}
