/*
 * Uploads the answers collected by the setup pages in a fixed chain: the motivation if the profile
 * has one, then the current programme if it has one, then finishToMainActivity on the view. Each
 * successful response is written back to the stored profile through the model. A failed post is
 * logged and the chain carries on, so an API error does not stop the screen from closing. Every
 * request is registered with addSubscription on the base presenter.
 */
package com.teltanix.slendertone.ui.activity.program_setup;

import com.teltanix.slendertone.api.SlendertoneApiClient;
import com.teltanix.slendertone.api.model.request.RequestMotivation;
import com.teltanix.slendertone.api.model.request.RequestProgramme;
import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.database.Motivation;
import com.teltanix.slendertone.database.Programme;

import rx.Subscriber;

import timber.log.Timber;

class ProgramSetupPresenterImp extends BasePresenterImp<ProgramSetupView> implements ProgramSetupPresenter {


    ProgramSetupPresenterImp(ProgramSetupView view) {
        super(view);
    }

    @Override
    public void completeSetup(final boolean isUpdatingMotivation) {
        // Does nothing, not even showing progress, when the view returns no weak activity
        // reference; the API client is later built from that reference's context.
        if (getView().getWeakActivityContext() != null) {
            getView().showProgress(true);
            postMotivationChange();
        }
    }

    @Override
    public void postMotivationChange() {
        // Early out if we don't have a Motivation ready to post
        if (this.getModel().getProfile().getMotivation() == null) {
            this.postProgramme();
        } else {
            RequestMotivation requestMotivation = new RequestMotivation();
            // The request is built from the motivation's temporary code and event date, not from
            // any stored value.
            requestMotivation.setCode(this.getModel().getProfile().getMotivation().getTempCode());
            requestMotivation.setDateOfEvent(this.getModel().getProfile().getMotivation().getTempDateOfEvent());
            /** post motivation to api **/
            super.addSubscription(SlendertoneApiClient.getInstance(getView().getWeakActivityContext().get()).
                    postMotivation(requestMotivation).subscribe(new Subscriber<Motivation>() {
                @Override
                public void onCompleted() {
                    Timber.d("Post motivation to API subscription complete");
                }

                @Override
                public void onError(Throwable e) {
                    Timber.e(e, "Failed to post motivation to API");
                    // A failed motivation post still moves on to the programme, so the user is not
                    // kept on the setup screen.
                    postProgramme();
                }

                @Override
                public void onNext(Motivation motivation) {
                    Timber.d("Successfully posted motivation to API");
                    getModel().updateProfileMotivation(motivation);
                    // The chain continues from onNext, so the programme step runs once for each
                    // Motivation emitted, after the profile has been updated with it.
                    postProgramme();
                }
            }));
        }
    }

    /**
     * Posts the profile's current programme code; with no programme it finishes straight away.
     */
    private void postProgramme() {
        if (this.getModel().getProfile().getCurrentProgramme() != null) {
            RequestProgramme requestProgramme = new RequestProgramme();
            requestProgramme.setCode(this.getModel().getProfile().getCurrentProgramme().getCode());
            /** post programme to api **/
            super.addSubscription(SlendertoneApiClient.getInstance(getView().getWeakActivityContext().get()).
                    postProgramme(requestProgramme).subscribe(new Subscriber<Programme>() {
                @Override
                public void onCompleted() {
                    Timber.d("Post programme to API subscription complete");
                    // Finishing happens on completion or error rather than in onNext, so a
                    // returned programme is stored in the profile before the screen closes.
                    getView().finishToMainActivity();
                }

                @Override
                public void onError(Throwable e) {
                    Timber.e(e, "Failed to post programme to API");
                    getView().finishToMainActivity();
                }

                @Override
                public void onNext(Programme programme) {
                    Timber.d("Successfully posted programme to API");
                    getModel().updateProfileCurrentProgram(programme);
                }
            }));
        } else {
            getView().finishToMainActivity();
        }
    }
}
