/*
 * Fills the session-complete screen from stored data and uploads the session it shows. updateUI
 * looks up the session by id and falls back to the most recent session, then pushes its values
 * into the view. With no session at all, it shows zeros and an empty name. The upload runs through
 * an Rx subscription registered with the base presenter, and a response updates the stored upload
 * status in Realm.
 */
package com.teltanix.slendertone.ui.fragment.session_complete;

import android.content.Context;

import com.teltanix.slendertone.api.SlendertoneApiClient;
import com.teltanix.slendertone.api.SlendertoneApiService;
import com.teltanix.slendertone.base.BasePresenterImp;
import com.teltanix.slendertone.database.Session;
import com.teltanix.slendertone.utility.ConnectProgressCalculator;

import io.realm.Realm;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

class SessionCompletePresenterImp extends BasePresenterImp<SessionCompleteView> implements SessionCompletePresenter {

    SessionCompletePresenterImp(SessionCompleteView view) {
        super(view);
    }

    @Override
    public void updateUI(long sessionId) {
        Session session = getModel().getSessionById(sessionId);
        // If the id matches no stored session, the last recorded session is shown instead.
        if (session == null) {
            session = getModel().getLastSession();
        }
        // The week target is computed once and used in both branches.
        float currentWeekTarget = ConnectProgressCalculator.targetForCurrentWeek();
        if (session != null) {
            // The upload starts before the view is filled and does not wait for a response.
            uploadSessionData(session);
            getView().setWeeksProgressBar(ConnectProgressCalculator.fitPointsEarnedThisWeek(), currentWeekTarget);
            getView().setSessionFitPoints(session.getFitScore());
            getView().setSessionMaxIntensity(session.getMaxIntensity());
            getView().setSessionAvgIntensity(session.getAvgIntensity());
            getView().setHeaderText(getModel().getProfile().getFirstName());
        } else {
            getView().setWeeksProgressBar(0, currentWeekTarget);
            getView().setSessionFitPoints(0);
            getView().setSessionMaxIntensity(0);
            getView().setSessionAvgIntensity(0);
            getView().setHeaderText("");
        }
        // The week bars are set in both cases, from the calculator's current week and the current
        // programme's length.
        getView().setWeeksCompleted(ConnectProgressCalculator.currentWeekOfProgram(), getModel().getProfile().getCurrentProgramme().getLength());
    }

    private void uploadSessionData(Session session) {
        // The API client is built from the context that the view holds weakly.
        SlendertoneApiService slendertoneApiClient = SlendertoneApiClient.getInstance((Context) getView().getWeakFragmentContext().get());
        super.addSubscription(
                slendertoneApiClient.postSession(session.getRequestSession())
                        .observeOn(Schedulers.io())
                        .subscribe(new Subscriber<Session>() {
                            @Override
                            public void onCompleted() {
                                Timber.d("--------uploadSessionData onComplete");
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Failures are only logged, so the stored upload status is left
                                // unchanged.
                                Timber.d("--------uploadSessionData onError");
                            }

                            @Override
                            public void onNext(Session session) {
                                Timber.d("--------uploadSessionData onNext");
                                // The Realm instance opened here is closed right after the update;
                                // the model receives false together with the start time of the
                                // session returned by the server.
                                Realm realm = Realm.getDefaultInstance();
                                getModel().setSessionUploadStatus(realm, session.getDateStarted().getTime(), false);
                                realm.close();
                            }
                        })
        );
    }
}
