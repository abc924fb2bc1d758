/*
 * Runs the real SlendertoneBLEInterfaceImpl against a ControllerStandIn that is in range and
 * bonded, and collects every error the interface emits. It checks the error state and message that
 * each reported code maps to, and that code 175 clears the stored device address.
 */
package tapadoo.com.slendertoneblelibrary.controller;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.controller.ControllerStandIn;
import tapadoo.com.slendertoneblelibrary.controller.controller_states.ErrorState;
import tapadoo.com.slendertoneblelibrary.model.SlendertoneThrowable;
import tapadoo.com.slendertoneblelibrary.utils.SlendertoneBLELibraryPreferenceManager;

import static com.teltanix.slendertone.ui.ScreenSteps.await;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ControllerErrorTest {

    @After
    public void tearDown() {
        // @After runs even when an assertion fails, so ControllerStandIn.tearDown is reached
        // whatever the test's outcome.
        ControllerStandIn.tearDown();
    }

    /**
     * Each error keeps the code it came with, an unmatched one as UNKNOWN. Codes from 128 up must
     * keep their value too: 175, a bond failure, makes the phone forget the controller.
     */
    @Test
    public void errorsKeepTheirCodeAndABondFailureForgetsTheController() {
        Application app = RuntimeEnvironment.getApplication();
        ControllerStandIn controller = ControllerStandIn.putInRangeBonded(app);
        SlendertoneBLEInterfaceImpl ble = new SlendertoneBLEInterfaceImpl(app);
        // A one-element array lets the lambda below store the latest connection value, since a
        // lambda can only capture effectively final locals.
        Boolean[] connected = {false};
        ble.isConnectedToDevice().subscribe(value -> connected[0] = value);
        // The list is thread-safe because the subscriber may add to it from a different thread
        // than the one polling in await.
        List<SlendertoneThrowable> errors = new CopyOnWriteArrayList<>();
        ble.getErrorOccurred().subscribe(errors::add);
        // The test waits for the connection before reporting errors through it.
        await(() -> connected[0]);

        controller.reportError(5);
        // Waiting after each report keeps 5 and 6 in report order in the list.
        await(() -> errors.size() == 1);
        controller.reportError(6);
        await(() -> errors.size() == 2);
        assertEquals(ErrorState.UNKNOWN, errors.get(0).getErrorState());
        // The message carries the raw code in parentheses, so the unmatched codes 5 and 6 stay
        // distinguishable even though both map to UNKNOWN.
        assertEquals("Slendertone Connect - UNKNOWN (5)", errors.get(0).getDetailedMessage());
        assertEquals("Slendertone Connect - UNKNOWN (6)", errors.get(1).getDetailedMessage());

        controller.reportError(175);

        await(() -> errors.size() == 3);
        assertEquals(ErrorState.BOND_FAILURE, errors.get(2).getErrorState());
        // The device address is polled until it reads null, since the forget is not expected to
        // have happened by the time the error arrives.
        await(() -> SlendertoneBLELibraryPreferenceManager.getDeviceAddress(app) == null);
    }
}
