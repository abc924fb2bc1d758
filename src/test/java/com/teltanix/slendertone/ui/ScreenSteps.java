package com.teltanix.slendertone.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.view.ViewPagerAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on the app's screens, for tests: tap, scroll a list to a row, read a text, move
 * to the screen the app starts, and wait while the app works. The app's network calls and the
 * controller run on threads of their own and land on the main looper, which the test runs.
 */
public final class ScreenSteps {

    private ScreenSteps() {
    }

    /**
     * Taps a view, then lets a frame pass and with it ButterKnife's click debouncing (one static
     * flag, re-enabled by a posted runnable), as between a user's taps.
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds. Its fake clock moves on too, so delayed work
     * on background loopers (Picasso's batching) runs as it would in real time.
     */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app work for this long, the main looper running as in await. */
    public static void runFor(long millis) {
        long until = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() > until);
    }

    /** The row at the position, scrolled into view first. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            fail("No row at position " + position);
        }
        return holder.itemView;
    }

    public static View row(Activity screen, int listId, int position) {
        return row((RecyclerView) screen.findViewById(listId), position);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for the app to start this activity, passing over others it started, and returns its intent. */
    public static Intent awaitStarted(Class<? extends Activity> activity) {
        Intent[] started = new Intent[1];
        await(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (intent != null && !activity.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        return started[0];
    }

    /**
     * Waits for the app to start this activity, then moves to it from the screen shown (if the test
     * runs that one), which is done with: the test does not go back to it.
     */
    public static <T extends Activity> ActivityController<T> next(ActivityController<? extends Activity> from, Class<T> activity) {
        Intent intent = awaitStarted(activity);
        if (from != null) {
            from.pause();
        }
        ActivityController<T> screen = Robolectric.buildActivity(activity, intent).setup();
        if (from != null) {
            from.stop().destroy();
        }
        return screen;
    }

    /** The program setup page in view. */
    public static Fragment setupPage(Activity setup) {
        ViewPager pager = setup.findViewById(R.id.vpContentPager);
        return (Fragment) ((ViewPagerAdapter) pager.getAdapter()).getPages().get(pager.getCurrentItem());
    }

    /** Taps the option card with this text on the program setup page in view. */
    public static void pickOption(Activity setup, String text) {
        RecyclerView options = setupPage(setup).getView().findViewById(R.id.rvOptions);
        for (int position = 0; position < options.getAdapter().getItemCount(); position++) {
            View card = row(options, position);
            if (text.equals(text(card, R.id.tvCardText))) {
                tap(card);
                return;
            }
        }
        fail("no option " + text);
    }

    /**
     * Taps the view that offers the photo options (found in this fragment manager), chooses an
     * existing photo, and the gallery answers with a new one.
     */
    public static void pickPhoto(Activity screen, FragmentManager fragmentManager, View opener) throws IOException {
        File photo = new File(screen.getCacheDir(), "gallery.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertNotNull(BitmapFactory.decodeFile(photo.getPath()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        tap(opener);
        DialogFragment options = (DialogFragment) fragmentManager.findFragmentByTag("PhotoOptionsDialog");
        tap(options.getView().findViewById(R.id.btnOption2));
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }
}
