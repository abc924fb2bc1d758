/*
 * Drives the first bonding screen. On each resume it checks the Bluetooth permission, asks the
 * presenter whether Bluetooth is on, has the system enable it if needed, and then starts the
 * stage-one scan. The presenter reports back through the view methods, which move either to the
 * bonding-mode screen after a two-second pause or to the error screen. The bluetoothJustEnabled
 * flag links onActivityResult to the onResume that follows it, and onPause stops scanning and
 * cancels any pending move. Any refusal, of the permission or of turning Bluetooth on, leaves
 * through onBackPressed to the main screen.
 */
package com.teltanix.slendertone.ui.activity.bonding.stage_one;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.SlendertoneApplication;
import com.teltanix.slendertone.base.BaseActivity;
import com.teltanix.slendertone.ui.activity.bonding.stage_error.BondErrorActivity;
import com.teltanix.slendertone.ui.activity.bonding.stage_two.BondingModeActivity;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.utility.Animator;
import com.teltanix.slendertone.utility.PermissionsUtil;

import timber.log.Timber;

public class BondPowerOnActivity extends BaseActivity<BondPowerOnPresenter> implements BondPowerOnView {

    /**
     * Delay in milliseconds between the found toast and opening the next screen.
     */
    private static final int DELAY_MILLIS_TWO_SECONDS = 2000;
    /**
     * Created with the activity on the main thread, so its delayed navigation runs on the UI
     * thread; onPause clears it.
     */
    private final Handler stageTwoHandler = new Handler();
    /**
     * Set when the enable-Bluetooth request returns OK. Android delivers onActivityResult before
     * onResume, so the next onResume sees the flag, clears it and skips the second check.
     */
    private boolean bluetoothJustEnabled;
    @BindView(R.id.rlBondPowerOnContent) protected RelativeLayout rlBondPowerOnContent;
    @BindView(R.id.ivBondPowerOnIndicationCircle) protected ImageView ivBondPowerOnIndicationCircle;
    @BindView(R.id.flBondPowerOnHardwareController) protected FrameLayout flBondPowerOnHardwareController;

    /* ACTIVITY LIFE CYCLE ----------------------------------------------------------------------- */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bond_power_on);
        // Fills the three bound view fields. onWindowFocusChanged uses the indication circle, so
        // binding must happen here, before the window gains focus.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Check for permission
        if (PermissionsUtil.isPermissionGranted(this, PermissionsUtil.BLUETOOTH)) {
            // This runs on every resume, so coming back from a prompt checks again, except right
            // after Bluetooth was enabled, when scanning has already started. The service is
            // recreated before Bluetooth is checked.
            if (bluetoothJustEnabled) {
                bluetoothJustEnabled = false;
            } else {
                SlendertoneApplication.forceRecreateService(true);
                getPresenter().checkIfBluetoothEnabled();
            }
        } else {
            // The request code here must match the one checked in onRequestPermissionsResult.
            // The last listener leaves through onBackPressed, back to the main screen.
            PermissionsUtil.showPermissionRationale(this,
                R.string.bluetooth_permission,
                PermissionsUtil.BLUETOOTH,
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                });
        }
    }

    @Override
    protected void onPause() {
        // Stopping the scan here keeps a scan started in one resume from running on in the
        // background; the next onResume starts a fresh check.
        getPresenter().stopScanning();
        // Cancels a pending move to stage two, so the next screen never opens after this one has
        // been paused.
        stageTwoHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    /* PROVIDERS --------------------------------------------------------------------------------- */

    @Override
    public BondPowerOnPresenter getPresenter() {
        // Built lazily, so the first call, in onResume, creates the presenter, whose constructor
        // refreshes the BLE service.
        if (presenter == null) {
            presenter = new BondPowerOnPresenterImp(this);
        }
        return presenter;
    }


    /* CLICKS --------------------------------------------------------------------------------- */

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Every exit route lands here, including permission denial and Bluetooth refusal.
        // finishAffinity clears the bonding screens so that back does not return to them.
        startActivity(new Intent(this, MainActivity.class));
        finishAffinity();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        if (requestCode == PermissionsUtil.BLUETOOTH) {
            // An empty result array, as from an interrupted request, counts as a denial and sends
            // the user back.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Timber.d("Access Fine Location Granted");
                // Same path as a resume with the permission already granted: recreate the service,
                // then check Bluetooth.
                SlendertoneApplication.forceRecreateService(true);
                getPresenter().checkIfBluetoothEnabled();
            } else {
                Timber.e("Access Fine Location denied");
                onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Bluetooth result
        if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {
                bluetoothJustEnabled = true;
                // Scanning starts at once instead of waiting for onResume, which the flag tells to
                // skip its own check.
                getPresenter().startStageOneBonding();
                Toast.makeText(this, getString(R.string.bluetooth_enabled), Toast.LENGTH_SHORT).show();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Did not enable Bluetooth
                Toast.makeText(this, getString(R.string.bluetooth_not_enabled), Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs both when focus is gained and when it is lost, so the hint animation restarts, for
        // example, when a dialog opens or closes.
        indicateToUserWhichButtonToPress();
    }

    /* VIEW --------------------------------------------------------------------------------- */

    @Override
    public void turnOnBluetooth(final boolean isBluetoothOn, final Intent intent) {
        // The intent comes from the presenter's Bluetooth check and is only used when Bluetooth is
        // off. Its result comes back to onActivityResult under code 123.
        if (isBluetoothOn) {
            getPresenter().startStageOneBonding();
        } else {
            // Request to enable Bluetooth
            startActivityForResult(intent, 123);
        }
    }

    @Override
    public void goToBondStageTwo() {
        Toast.makeText(this, R.string.bondPowerOnActivityFoundIt, Toast.LENGTH_SHORT).show();
        // The toast shows at once. The screen change waits two seconds and happens only if onPause
        // has not removed it first.
        stageTwoHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(BondPowerOnActivity.this, BondingModeActivity.class));
                finishAffinity();
            }
        }, DELAY_MILLIS_TWO_SECONDS);
    }

    @Override
    public void goToBondError() {
        startActivity(new Intent(this, BondErrorActivity.class));
        finishAffinity();
    }

    /* UTILS --------------------------------------------------------------------------------- */

    /**
     * Animates the indication circle to show the user which hardware button to press.
     */
    private void indicateToUserWhichButtonToPress() {
        Animator.indicateHardWareButtonPressToUser(this, ivBondPowerOnIndicationCircle);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide transition to the closing of this screen, after super.finish.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
}
