package com.teltanix.slendertone.ui.fragment.before_and_after;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.fragment.profile.LoggedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static com.teltanix.slendertone.ui.fragment.profile.LoggedIn.await;
import static com.teltanix.slendertone.ui.fragment.profile.LoggedIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Progress pictures, from Profile, logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class BeforeAndAfterFragmentTest {

    private LoggedIn user;

    @Before
    public void setUp() throws Exception {
        user = new LoggedIn();
    }

    @After
    public void tearDown() {
        user.stop();
    }

    @Test
    public void aPickedBeforePictureShowsInItsSlot() throws Exception {
        user.openProfile();
        tap(user.main.findViewById(R.id.llProfileSectionProgressPictures));
        await(() -> user.currentFragment() instanceof BeforeAndAfterFragment);
        Fragment fragment = user.currentFragment();
        ImageView beforeSide = user.main.findViewById(R.id.ivBeforeSide);
        assertNull(beforeSide.getDrawable());

        shadowOf(user.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        tap(beforeSide);
        DialogFragment options = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("PhotoOptionsDialog");
        tap(options.getView().findViewById(R.id.btnOption2));
        ShadowActivity.IntentForResult gallery = shadowOf(user.main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        shadowOf(user.main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));

        await(() -> beforeSide.getDrawable() != null);
        assertNull(((ImageView) user.main.findViewById(R.id.ivBeforeFront)).getDrawable());
        assertTrue(new File(user.app.getDir("images", 0), "before_and_after_1.jpg").exists());
    }

    /** A photo in the gallery, as a file the picker hands back. */
    private File photo() throws Exception {
        File file = new File(user.app.getCacheDir(), "gallery.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
