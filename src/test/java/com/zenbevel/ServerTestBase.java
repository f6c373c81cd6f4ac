/*
 * Base for the Robolectric tests. Each test gets a fresh SchoolServer on a free loopback port,
 * started before the test and stopped after it, and signs in against its base URL before opening
 * screens. Because server replies come back on other threads, waitFor and letRepliesArrive keep
 * idling the main looper until a condition holds or some time has passed. The remaining helpers
 * script common flows: a server that answers only after a screen is destroyed, a page load that
 * fails once, the phone permission round, and reading texts, icons and rows out of view trees.
 */
package com.zenbevel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.zenbevel.stub.SignIn;
import com.zenbevel.stub.server.SchoolServer;
import com.zenbevel.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in on a free loopback port for each test and signs in through the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    /**
     * Prefix of the app's intent extra keys; tests build each key as X plus the name.
     */
    protected static final String X = "ZenbeVel.intent.extra.";
    /**
     * Replaced in every startServer, so data edits made in one test never reach another.
     */
    protected SchoolServer server;

    @Before
    public void startServer() throws ReflectiveOperationException {
        // Material keeps the snackbar shown in a static manager that only weakly holds it: one left from an
        // earlier test, once collected, would keep every later snackbar from showing. Each test starts afresh.
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        // The field is private and static, so it is opened by reflection and set to null with no
        // instance.
        manager.setAccessible(true);
        manager.set(null, null);
        // Port 0 lets the system pick a free port, so tests never clash on a fixed one.
        server = SchoolServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected void signIn(String login) {
        // Passing the server's base URL points the signed-in session at this test's server; it
        // must run before a screen is built.
        SignIn.signIn(context(), server.baseUrl(), login);
    }

    /** Lets the main looper run until the condition holds (server replies arrive on OkHttp's threads). */
    protected void waitFor(BooleanSupplier condition) {
        // The wait lasts ten seconds at most. Each pass sleeps 20 ms so replies can arrive on
        // their threads, then idles the looper so their callbacks run.
        long deadline = System.currentTimeMillis() + 10_000;
        // Idling once first lets a condition already met by posted work pass without any sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a timeout fails the test with a
        // message instead of returning quietly.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Lets the main looper run a while longer, so that replies which should change nothing have arrived. */
    protected void letRepliesArrive() {
        // Uses waitFor as a timer: the condition becomes true only once 300 ms have passed, and
        // the looper is idled all the while.
        long replied = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > replied);
    }

    /**
     * Opens the screen against a server that holds every request until the screen has been destroyed, then
     * answers each with the HTTP status (0: closes the connection unanswered) and lets the replies arrive.
     */
    protected void answerAfterTheScreenIsGone(String login, Class<? extends Activity> screen, Intent intent, int status)
            throws IOException {
        // The latch holds every request until the screen is destroyed; the counter tells when at
        // least one held request has been answered.
        CountDownLatch gone = new CountDownLatch(1);
        AtomicInteger answered = new AtomicInteger();
        HttpServer held = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool gives each held request its own thread, so several requests can wait on
        // the latch at once.
        held.setExecutor(Executors.newCachedThreadPool());
        held.createContext("/", exchange -> {
            try {
                gone.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A length of -1 sends the status with no body. With status 0 no headers are sent, and
            // the exchange is closed unanswered.
            if (status != 0) exchange.sendResponseHeaders(status, -1);
            exchange.close();
            answered.incrementAndGet();
        });
        held.start();
        try {
            SignIn.signIn(context(), "http://127.0.0.1:" + held.getAddress().getPort() + "/", login);
            // setClass ties the intent to the screen. The whole lifecycle runs to destroy before
            // any request is released, so every reply reaches a destroyed screen.
            Robolectric.buildActivity(screen, intent.setClass(context(), screen)).setup().pause().stop().destroy();
            gone.countDown();
            // Releasing the latch, then waiting for one answer plus the settle period, lets the
            // late replies reach the looper.
            waitFor(() -> answered.get() > 0);
            letRepliesArrive();
        } finally {
            // Stopping in finally frees the port and threads even when an assertion fails.
            held.stop(0);
        }
    }

    /**
     * Scrolls the list to its end while its next page cannot be had (offline, or with the token refused, which the
     * server still counts as a call), then, with the network and token back, scrolls again, which asks once more.
     */
    protected void scrollToTheEndWhileThePageFails(RecyclerView list, boolean offline) {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // The current network and token are saved first, so both can be put back after the failed
        // attempt.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        SharedPreferences prefs = context().getSharedPreferences(PrefUtils.PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString("Token", null);
        int calls = server.calls().size();
        // Offline, the request never leaves the app, so the count stays. With the token replaced,
        // the server still receives and counts the request.
        if (offline) network.setActiveNetworkInfo(null);
        else prefs.edit().putString("Token", "expired").commit();
        // A large scroll reaches the end of the list and triggers the next-page request.
        list.scrollBy(0, 100000);
        waitFor(() -> server.calls().size() == (offline ? calls : calls + 1));
        letRepliesArrive();
        network.setActiveNetworkInfo(online);
        prefs.edit().putString("Token", token).commit();
        // A one-pixel scroll fires the scroll listener again without leaving the end, so the list
        // retries the page. For example, from 1 call, the refused token makes it 2 and the retry
        // makes it 3.
        list.scrollBy(0, -1);
        waitFor(() -> server.calls().size() == (offline ? calls + 1 : calls + 2));
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Views that are INVISIBLE or GONE are skipped with all their children, so hidden rows and
        // dialogs add no text.
        if (view.getVisibility() != View.VISIBLE) return texts;
        // TextView subclasses such as buttons count too, and children are walked depth first, so
        // the texts keep layout order.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Answers the phone permission that a tap asks for (tap() taps and returns the screen holding the request):
     * denied, the screen shows deniedText and calls nothing; tapped again and granted, it calls the number.
     */
    protected static void assertCallAfterPermission(Supplier<Activity> tap, String deniedText, String number) {
        String[] call = {Manifest.permission.CALL_PHONE};
        // Denied comes first because a granted permission stays granted for the app. A denied
        // round after a granted one would find the permission already held.
        for (int result : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            Activity screen = tap.get();
            // Clears any starts left by the tap, so the only intent read below is one the
            // permission result itself starts.
            shadowOf(screen).clearNextStartedActivities();
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            // Proves that the tap asked for exactly CALL_PHONE and nothing else.
            assertEquals(Arrays.asList(call), Arrays.asList(request.requestedPermissions));
            if (result == PackageManager.PERMISSION_GRANTED) shadowOf(screen.getApplication()).grantPermissions(call);
            screen.onRequestPermissionsResult(request.requestCode, call, new int[]{result});
            // One second of looper time lets the work that the result posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent dial = shadowOf(screen).getNextStartedActivity();
            if (result == PackageManager.PERMISSION_DENIED) {
                assertTrue(texts(screen.getWindow().getDecorView()).contains(deniedText));
                assertNull(dial);
                // The snackbar leaves first: one shown behind it would wait in line, weakly held, and a collection
                // would drop it.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            } else {
                // The started intent must be ACTION_CALL, with the number carried as its data URI.
                assertEquals(Intent.ACTION_CALL, dial.getAction());
                assertEquals(number, dial.getData().toString());
            }
        }
    }

    /** Clicks the view and lets the main looper run (ButterKnife ignores a second click until it has). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The button shows the placeholder icon and its word. */
    protected static void assertIcon(View button, int icon, String word) {
        assertEquals(word, button.getContentDescription());
        // Compares the resource the drawable was created from, since the drawables themselves are
        // separate objects.
        assertEquals(icon, shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId());
    }

    /** The row of the list that shows the text. */
    protected static View child(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first row whose visible texts include the text exactly is returned; the error
            // lists every text in the list to show what was there.
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + texts(list));
    }
}
