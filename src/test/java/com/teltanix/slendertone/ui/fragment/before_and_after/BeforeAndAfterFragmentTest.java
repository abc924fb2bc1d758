/*
 * Logged in on Main through User.onMain, opens Progress pictures from Profile and picks a photo
 * for the before-side slot. It checks that only that slot gets an image and that the picked
 * picture is saved as a file in the app's private images directory.
 */
package com.teltanix.slendertone.ui.fragment.before_and_after;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.teltanix.slendertone.ui.ScreenSteps.await;
import static com.teltanix.slendertone.ui.ScreenSteps.pickPhoto;
import static com.teltanix.slendertone.ui.ScreenSteps.tap;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Progress pictures, from Profile, logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class BeforeAndAfterFragmentTest {

    @Rule
    public final User user = User.onMain();

    @Test
    public void aPickedBeforePictureShowsInItsSlot() throws Exception {
        user.openProfile();
        tap(user.main.findViewById(R.id.llProfileSectionProgressPictures));
        await(() -> user.current() instanceof BeforeAndAfterFragment);
        // pickPhoto needs this fragment's child fragment manager.
        Fragment fragment = user.current();
        ImageView beforeSide = user.main.findViewById(R.id.ivBeforeSide);
        // The slot starts empty, so the drawable checked below can only come from the pick.
        assertNull(beforeSide.getDrawable());

        pickPhoto(user.main, fragment.getChildFragmentManager(), beforeSide);

        // The picked image is loaded asynchronously, so the test waits for the drawable.
        await(() -> beforeSide.getDrawable() != null);
        // The front slot stays empty, so the picture went only to the tapped slot.
        assertNull(((ImageView) user.main.findViewById(R.id.ivBeforeFront)).getDrawable());
        // Mode 0 is Context.MODE_PRIVATE; the saved picture must exist there as
        // before_and_after_1.jpg.
        assertTrue(new File(user.app.getDir("images", 0), "before_and_after_1.jpg").exists());
    }
}
