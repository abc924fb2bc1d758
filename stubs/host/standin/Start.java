/*
 * The app's start on this machine. No Android device can be had here, so Robolectric hosts the
 * app as a device would: it creates the application that the manifest names, and this class then
 * launches the activity that answers the launcher intent and follows the screens the app opens
 * by itself. Beforehand it starts the server stand-in on a local port (the app is pointed at it
 * by its settings) and puts one controller stand-in in range. At the end it prints the screen it
 * reached and the texts that screen (and any dialog over it) shows.
 *
 * Run: mvn -B -q test-compile exec:exec@start
 */
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltanix.slendertone.SlendertoneApplication;
import com.teltanix.slendertone.api.BaseApiClient;
import com.teltanix.slendertone.api.SlendertoneApiClient;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import standin.controller.ControllerStandIn;
import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Device.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Points the app at a started server stand-in, as its settings allow. The API client of an
     * earlier run in this JVM is dropped, so the next call builds one for this server.
     */
    public static StandInServer startServer() throws Exception {
        StandInServer server = StandInServer.start();
        System.setProperty("app.api.endpoint", server.getBaseUrl());
        System.setProperty("app.calendar.root.url", server.getBaseUrl());
        SlendertoneApiClient.reset();
        return server;
    }

    /**
     * Creates the content providers that the manifest declares, as a device does when it starts
     * the app's process. Robolectric makes each one only when it is first asked for.
     */
    public static void createProviders(Application app) throws Exception {
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
    }

    /**
     * Launches the activity that answers the launcher intent, then follows every activity the
     * app starts by itself until none has been started for a while. Returns the last one.
     */
    public static Activity launch(Application app) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(Robolectric.buildActivity(activityClass(intent), intent).setup());
    }

    /**
     * Runs the app from the given screen until it stays on one, starting each activity it asks for.
     * A screen counts as settled once no activity has been started for a while and no call to the
     * server is under way.
     */
    public static Activity follow(ActivityController<? extends Activity> controller) {
        Application app = RuntimeEnvironment.getApplication();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 2500) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                OkHttpClient client = BaseApiClient.getOkHttpClient();
                if (client != null && client.dispatcher().runningCallsCount() > 0)
                    quietSince = System.currentTimeMillis();
                sleep(50);
                continue;
            }
            if (!controller.get().isFinishing())
                controller.pause().stop();
            else
                controller.pause().stop().destroy();
            controller = Robolectric.buildActivity(activityClass(next), next).setup();
            quietSince = System.currentTimeMillis();
        }
        return controller.get();
    }

    /**
     * The texts the activity's window and any dialog over it show, in layout order.
     */
    public static List<String> shownTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && dialog.getWindow() != null)
                collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0)
                texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The device that hosts the app for one start.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Device {

        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            createProviders(app);
            StandInServer server = startServer();
            ControllerStandIn.putInRange(app);
            // The application made its controller service before the harness granted the
            // Bluetooth permissions, which a device has from the start: make it again.
            SlendertoneApplication.forceRecreateService(false);
            try {
                Activity screen = launch(app);
                System.out.println("Screen: " + screen.getClass().getSimpleName());
                for (String text : shownTexts(screen))
                    System.out.println("  " + text);
            } finally {
                ControllerStandIn.tearDown();
                server.stop();
            }
        }
    }
}
