/*
 * Supplies error records from the model and pushes a refreshed list to the view when new records
 * appear. Construction registers this object as a database change listener, and detachView removes
 * it. getErrorLog records the current count, and onChange refreshes the view only when the stored
 * count exceeds that value.
 */
package com.teltanix.slendertone.ui.fragment.settings.error_log;

import androidx.annotation.NonNull;

import com.teltanix.slendertone.base.BasePresenterImp;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.List;

import tapadoo.com.slendertoneblelibrary.database.SlendertoneError;

class ErrorLogPresenterImp extends BasePresenterImp<ErrorLogView> implements ErrorLogPresenter,
        RealmChangeListener<Realm> {
    private int errorLogSize;

    ErrorLogPresenterImp(@NonNull ErrorLogView view) {
        super(view);
        getModel().addOnChangeListener(this);
    }

    @Override
    public void detachView() {
        getModel().removeOnChangeListener(this);
        super.detachView();
    }

    @Override
    public List<SlendertoneError> getErrorLog() {
        errorLogSize = getModel().getErrorLog().size();
        return getModel().getErrorLog();
    }

    @Override
    public void onChange(@NonNull Realm realm) {
        // Only growth triggers a refresh. If records drop from 10 to 8, nothing happens, and
        // errorLogSize stays 10 until the count passes it.
        if (realm.where(SlendertoneError.class).findAll().size() > errorLogSize) {
            errorLogSize = realm.where(SlendertoneError.class).findAll().size();
            getView().updateRecyclerView(getModel().getErrorLog());
        }
    }
}
