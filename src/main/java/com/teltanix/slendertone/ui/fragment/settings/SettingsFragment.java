/*
 * Shows the settings screen: an uninterrupted toning switch, the stored controller's serial number
 * or address, firmware and BLE module numbers, a fixed UDI line, a pair or unpair button and debug
 * clear buttons. The host activity must implement both callback interfaces, which onAttach checks
 * and onDetach drops. Debug clears and pairing requests go to the host. Preference saving,
 * unpairing and the device check go to a presenter that is created on first use. Each resume
 * disables the pair/unpair button and asks the presenter whether a controller is stored; the
 * answer, delivered through hasSlendertoneDevice, re-enables the button and picks its label. When
 * hosted by MainActivity, the toolbar action opens the error log while the fragment is resumed.
 */
package com.teltanix.slendertone.ui.fragment.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.SlendertoneApplication;
import com.teltanix.slendertone.base.BaseFragment;
import com.teltanix.slendertone.ui.activity.main.MainActivity;
import com.teltanix.slendertone.ui.fragment.settings.error_log.ErrorLogFragment;
import com.teltanix.slendertone.utility.SlendertonePreferenceManager;
import com.tapadoo.alerter.Alerter;

import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tapadoo.com.slendertoneblelibrary.utils.SlendertoneBLELibraryPreferenceManager;

import timber.log.Timber;

public class SettingsFragment extends BaseFragment<SettingsPresenter> implements SettingsView
{
  /**
   * These are the two values of serialNumberOrUuidIdentifier. The field starts at 0, so
   * SERIAL_NUMBER is the initial state, matching the serial number text set in onCreateView.
   */
  private static final int UUID = 1;
  private static final int SERIAL_NUMBER = 0;

  @BindView(R.id.swUninterruptedToning) protected SwitchCompat swUninterruptedToning;
  @BindView(R.id.tvSerialNumberUuid) protected AppCompatTextView tvSerialNumberUuid;
  @BindView(R.id.tvFirmware) protected AppCompatTextView tvFirmware;
  @BindView(R.id.llDebugButtonWrapper) protected LinearLayout llDebugButtonWrapper;
  @BindView(R.id.btnUnpairController) protected AppCompatButton btnUnpairController;
  @BindView(R.id.tvUdi) protected TextView tvUdi;


  private SettingsDebugInterface debugListener;
  private SettingsInterface listener;
  private int serialNumberOrUuidIdentifier;
  /**
   * Holds the last answer from the presenter's device check, or false after a successful unpair.
   * It decides whether the button unpairs or asks the host to pair.
   */
  private boolean hasSlendertoneController;

  /**
   * Shared by onCreateView and onResume so the toolbar action opens the error log through
   * MainActivity.loadFragment.
   */
  private View.OnClickListener onToolbarActionClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      if (getActivity() instanceof MainActivity)
      {
        ((MainActivity) getActivity()).loadFragment(new ErrorLogFragment(), true);
      }
    }
  };

  public static SettingsFragment newInstance()
  {
    return new SettingsFragment();
  }

  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);

    // A context that lacks either interface fails here, with a message naming the missing one,
    // instead of failing later at a button press.
    try
    {
      debugListener = (SettingsDebugInterface) context;
    }
    catch (ClassCastException e)
    {
      throw new ClassCastException(context.toString() + " must implement SettingsDebugInterface");
    }

    try
    {
      listener = (SettingsInterface) context;
    }
    catch (ClassCastException e)
    {
      throw new ClassCastException(context.toString() + " must implement SettingsInterface");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
    // The binding also attaches the switch and click listeners. Its unbinder is stored in the
    // inherited field.
    unbinder = ButterKnife.bind(this, rootView);

    setTitle(getString(R.string.title_settings));
    enableNavigationDrawer(true);
    setHasOptionsMenu(true);

    // The bound change listener is already attached at this point. If the saved value differs from
    // the switch's initial state, this call also runs onUninterruptedSwitchChanged, which saves
    // the same value back.
    swUninterruptedToning.setChecked(SlendertonePreferenceManager.getUninterruptedToning(getActivity()));
    tvSerialNumberUuid.setText(getString(R.string.serial_number, SlendertoneBLELibraryPreferenceManager.getDeviceSerialNumber
        (getActivity())));
    tvFirmware.setText(getString(R.string.firmware_ble_module, SlendertoneBLELibraryPreferenceManager.getDeviceFirmwareNumber(getActivity
        ()), SlendertoneBLELibraryPreferenceManager.getBLEModuleNumber(getActivity())));

    // The same setup is repeated in onResume, because onPause hides the action and removes its
    // listener.
    if (getActivity() instanceof MainActivity)
    {
      ((MainActivity) getActivity()).showToolbarAction(true);
      ((MainActivity) getActivity()).setToolbarActionOnClick(onToolbarActionClickListener);
      ((MainActivity) getActivity()).setToolbarActionIcon(R.drawable.ic_error);
    }

    formatUdi();

    return rootView;
  }

  @Override
  public void onResume()
  {
    super.onResume();

    if (getActivity() instanceof MainActivity)
    {
      ((MainActivity) getActivity()).showToolbarAction(true);
      ((MainActivity) getActivity()).setToolbarActionOnClick(onToolbarActionClickListener);
      ((MainActivity) getActivity()).setToolbarActionIcon(R.drawable.ic_error);
    }

    // Disable the unpair controller button
    btnUnpairController.setEnabled(false);
    // Trigger check, which will set the state correctly.
    getPresenter().checkForSlendertoneDevice();
  }

  @Override
  public void onPause()
  {
    super.onPause();

    // Removing the listener stops a later toolbar tap from opening the error log once this
    // fragment is no longer resumed.
    if (getActivity() instanceof MainActivity)
    {
      ((MainActivity) getActivity()).showToolbarAction(false);
      ((MainActivity) getActivity()).setToolbarActionOnClick(null);
    }
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
    // The click handlers and checkForBondedDevice null-check these fields, so events that arrive
    // after detach are dropped.
    debugListener = null;
    listener = null;
  }


  @OnCheckedChanged(R.id.swUninterruptedToning)
  protected void onUninterruptedSwitchChanged(boolean isEnabled)
  {
    swUninterruptedToning.setChecked(isEnabled);
    // The presenter writes the flag to the app preferences, which onCreateView reads back.
    getPresenter().saveUninterruptedPreference(isEnabled);
  }

  @OnClick(R.id.btnUnpairController)
  protected void onUnpairControllerClicked()
  {
    // Asks the BLE service for the connection state on an IO thread and handles the answer on the
    // main thread. Pairing or unpairing is attempted only while disconnected; a connected
    // controller produces an error message instead.
    SlendertoneApplication.getBleService()
        .isConnectedToDevice()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .distinctUntilChanged()
        .subscribe(new Subscriber<Boolean>()
        {
          @Override
          public void onCompleted()
          {
          }

          @Override
          public void onError(Throwable e)
          {
            Timber.e(Log.getStackTraceString(e));
          }

          @Override
          public void onNext(Boolean isConnected)
          {
            if (!isConnected)
            {
              // The choice follows the last device check: a stored controller is unpaired through
              // the presenter, otherwise the host is asked to start pairing.
              if (hasSlendertoneController)
              {
                getPresenter().unPairSlendertoneDevice();
              }
              else if (listener != null)
              {
                listener.pairController();
              }
            }
            else
            {
              showError(R.string.error_unpair_device);
            }

            // Only the first connection state is acted on, so one tap triggers at most one unpair,
            // one pair request or one error.
            unsubscribe();
          }
        });
  }

  @OnClick(R.id.tvSerialNumberUuid)
  protected void serialNumberUuidClick()
  {
    // Each tap toggles the label, reading both values from the BLE library preferences. With the
    // identifier at 0, the device address is shown and the identifier becomes 1; the next tap
    // shows the serial number again and sets it back to 0.
    switch (serialNumberOrUuidIdentifier)
    {
      case SERIAL_NUMBER:
      {
        tvSerialNumberUuid.setText(getString(R.string.uuid, SlendertoneBLELibraryPreferenceManager.getDeviceAddress(getActivity())));
        break;
      }

      case UUID:
      {
        tvSerialNumberUuid.setText(getString(R.string.serial_number, SlendertoneBLELibraryPreferenceManager.getDeviceSerialNumber
            (getActivity())));
        break;
      }
    }

    serialNumberOrUuidIdentifier = serialNumberOrUuidIdentifier == SERIAL_NUMBER ? UUID : SERIAL_NUMBER;
  }

  @OnClick(R.id.btnClearSummaryData)
  protected void onClearSummaryDataClicked()
  {
    // Debug actions go to the host activity and are ignored while the fragment is detached.
    if (debugListener != null)
    {
      debugListener.debugClearSummaryData();
    }
  }

  @OnClick(R.id.btnClearSessionData)
  protected void onClearSessionDataClicked()
  {
    if (debugListener != null)
    {
      debugListener.debugClearSessionData();
    }
  }

  @OnClick(R.id.btnClearLocalSessions)
  protected void onClearLocalSessionsClicked()
  {
    // Unlike the other debug buttons, this one goes through the presenter and its model rather
    // than the host.
    getPresenter().debugClearLocalSessions();
  }

  @Override
  public SettingsPresenter getPresenter()
  {
    // Created on first use, so the presenter exists before onResume's device check.
    if (presenter == null)
    {
      setPresenter(new SettingsPresenterImp(this));
    }

    return presenter;
  }

  @Override
  public void showUnpairSuccessful(int messageResourceId)
  {
    // Only change the buttons text if the view is visible. We
    // are not interested in changing the text of an invisible view.
    if (isVisible())
    {
      btnUnpairController.setText(R.string.btn_pair_controller);
      hasSlendertoneController = false;
      // Re-reads the serial number and firmware from the BLE library preferences, so the texts
      // follow the stored device after it was cleared.
      tvSerialNumberUuid.setText(getString(R.string.serial_number, SlendertoneBLELibraryPreferenceManager.getDeviceSerialNumber
          (getActivity())));
      tvFirmware.setText(getString(R.string.firmware_ble_module, SlendertoneBLELibraryPreferenceManager.getDeviceFirmwareNumber(getActivity
          ()), SlendertoneBLELibraryPreferenceManager.getBLEModuleNumber(getActivity())));
    }

    // The alert is shown whenever an activity is attached, even if the view is not visible.
    if (getActivity() != null)
    {
      Alerter.create(getActivity())
          .setText(messageResourceId)
          .setIcon(R.drawable.ic_tone)
          .show();
    }
  }

  @Override
  public void hasSlendertoneDevice(boolean hasDevice)
  {
    // Enable the unpair controller button, we now know if we have a device
    btnUnpairController.setEnabled(true);
    // Stored for onUnpairControllerClicked, which uses it to choose between unpairing and pairing.
    hasSlendertoneController = hasDevice;
    if (hasDevice)
    {
      btnUnpairController.setText(getString(R.string.btn_unpair_controller));
    }
    else
    {
      btnUnpairController.setText(getString(R.string.btn_pair_controller));
    }
  }

  @Override
  public void checkForBondedDevice()
  {
    // The presenter calls this after a successful unpair; it is forwarded to the host only if the
    // host is still attached.
    if (listener != null)
    {
      listener.checkForBondedController();
    }
  }

  private void formatUdi()
  {
    // Builds the version part by zero-padding each number and joining them: 1 becomes 01, 13 stays
    // 13 and 483 stays 483, giving 0113483.
    String application = String.format(Locale.getDefault(), "%02d", Integer.valueOf(1));
    String adapter = String.format(Locale.getDefault(), "%02d", Integer.valueOf(13));
    String apk = String.format(Locale.getDefault(), "%03d", Integer.valueOf(483));

    String applicationVersion = String.format(Locale.getDefault(), "%s%s%s", application, adapter, apk);

    // The fixed prefix string and the joined version are the two format arguments of the
    // settings_udi string resource.
    tvUdi.setText(getContext().getString(R.string.settings_udi, "(01)15099058576010(10)", applicationVersion));
  }


}
