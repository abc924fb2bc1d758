/*
 * Carries out the settings screen's requests. It saves the uninterrupted toning flag to
 * preferences, asks the application's BLE service to clear or report the stored device, and
 * forwards debug clearing to the model. Both BLE calls run on an IO thread, deliver their results
 * on the main thread and are registered with the base presenter through addSubscription. Results
 * reach the fragment only through SettingsView callbacks.
 */
package com.teltanix.slendertone.ui.fragment.settings;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.SlendertoneApplication;
import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.utility.SlendertonePreferenceManager;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

class SettingsPresenterImp extends BasePresenterImp<SettingsView> implements SettingsPresenter
{
  SettingsPresenterImp(SettingsView view)
  {
    super(view);
  }

  @Override
  public void saveUninterruptedPreference(boolean isEnabled)
  {
    SlendertonePreferenceManager.setUninterruptedToning(context, isEnabled);
  }

  @Override
  public void unPairSlendertoneDevice()
  {
    // A true result shows the success alert and then asks the host for a bonded-controller check.
    // A false result or an error shows the same unpair error.
    Subscription unpairDeviceSubscription = SlendertoneApplication.getBleService().clearStoredDevice()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .distinctUntilChanged()
        .subscribe(new Subscriber<Boolean>()
        {
          @Override
          public void onCompleted()
          {
            Timber.d("Unpair device subscription complete");
          }

          @Override
          public void onError(Throwable e)
          {
            Timber.e(e, "Failed to unpair device");
            getView().showError(R.string.error_title_upair_device, R.string.error_unpair_device);
          }

          @Override
          public void onNext(Boolean isSuccessful)
          {
            Timber.d("Unpair device successful: %s", isSuccessful);
            if (isSuccessful)
            {
              getView().showUnpairSuccessful(R.string.success_unpair_device);
              getView().checkForBondedDevice();
            }
            else
            {
              getView().showError(R.string.error_title_upair_device, R.string.error_unpair_device);
            }
            // Only the first result of this subscription is handled.
            unsubscribe();
          }
        });
    super.addSubscription(unpairDeviceSubscription);
  }

  @Override
  public void debugClearLocalSessions()
  {
    // Delegates to the model supplied by the base presenter.
    getModel().debugClearLocalSessions();
  }

  @Override
  public void checkForSlendertoneDevice()
  {
    // Stays subscribed, so each distinct value the service emits updates the button. Errors are
    // only logged, which leaves the button disabled as onResume left it.
    Subscription hasDeviceSubscription = SlendertoneApplication.getBleService().hasDevice()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .distinctUntilChanged()
        .subscribe(new Subscriber<Boolean>()
        {
          @Override
          public void onCompleted()
          {
            Timber.d("Check for BLE device subscription complete");
          }

          @Override
          public void onError(Throwable e)
          {
            Timber.e(e, "Failed to check for BLE device");
          }

          @Override
          public void onNext(Boolean hasDevice)
          {
            Timber.d("Successfully checked for BLE device: hasDevice: %s", hasDevice);
            getView().hasSlendertoneDevice(hasDevice);
          }
        });

    super.addSubscription(hasDeviceSubscription);
  }

}
