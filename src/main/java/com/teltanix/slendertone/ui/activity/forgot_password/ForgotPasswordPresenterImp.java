/*
 * Sends the password-reset request for the forgot-password screen and maps the result to view
 * calls. The possible outcomes are a success alert, an offline message, a localized not-found
 * message, the server's own message, or a generic error.
 */
package com.teltanix.slendertone.ui.activity.forgot_password;

import android.util.Log;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.api.BaseApiClient;
import com.teltanix.slendertone.api.SlendertoneApiClient;
import com.teltanix.slendertone.api.model.response.Response;
import com.teltanix.slendertone.base.BasePresenterImp;

import rx.Subscriber;

import timber.log.Timber;

class ForgotPasswordPresenterImp extends BasePresenterImp<ForgotPasswordView> implements ForgotPasswordPresenter {
    /**
     * Compared for exact, case-sensitive equality with the server's message so a localized string
     * can be shown instead.
     */
    private static final String ERROR_EMAIL_NOT_FOUND = "That email is not registered in the system";

    ForgotPasswordPresenterImp(final ForgotPasswordView model) {
        super(model);
    }

    @Override
    public void performPasswordReset(final String email) {
        // Without a context nothing happens: no request is sent and no progress is shown.
        if (context != null) {
            getView().showProgress(true);
            super.addSubscription(SlendertoneApiClient.getInstance(context)
                    .getPasswordReset(email)
                    .subscribe(new Subscriber<Response>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                            Timber.e(Log.getStackTraceString(e));

                            // Network failures get the offline message without reading a body;
                            // every other kind tries to parse the error body as a Response.
                            switch (BaseApiClient.ResponseType.getResponseEnum(e)) {
                                case NETWORK_ERROR:
                                    getView().showError(R.string.error_internet_connection_offline);
                                    break;
                                default:
                                    final Response response = BaseApiClient.ResponseType
                                            .parseError(e, Response.class);
                                    if (response != null) {
                                        if (response.getMessage().equals(ERROR_EMAIL_NOT_FOUND)) {
                                            getView().showError(R.string.error_email_not_found);
                                        } else {
                                            getView().showError(response.getMessage());
                                        }
                                    } else {
                                        // An error body that cannot be parsed falls back to a
                                        // generic message.
                                        getView().showError(R.string.error_something_went_wrong);
                                    }
                                    break;
                            }
                            // Progress is hidden after every error branch; on success, onNext
                            // hides it before the alert.
                            getView().showProgress(false);
                        }

                        @Override
                        public void onNext(Response response) {
                            getView().showProgress(false);
                            getView().showSuccessAlert();
                        }
                    }));
        }
    }
}
