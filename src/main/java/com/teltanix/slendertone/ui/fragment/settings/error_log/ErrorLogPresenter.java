/*
 * Presenter contract for the error-log screen, adding access to the stored error records on top of
 * the base presenter.
 */
package com.teltanix.slendertone.ui.fragment.settings.error_log;

import com.teltanix.slendertone.base.BasePresenter;

import java.util.List;

import tapadoo.com.slendertoneblelibrary.database.SlendertoneError;

interface ErrorLogPresenter extends BasePresenter<ErrorLogView> {
    List<SlendertoneError> getErrorLog();
}
