/*
 * View contract for the error-log screen; the presenter calls updateRecyclerView with the whole
 * list whenever stored records grow.
 */
package com.teltanix.slendertone.ui.fragment.settings.error_log;

import androidx.annotation.NonNull;

import com.teltanix.slendertone.base.BaseView;

import java.util.List;

import tapadoo.com.slendertoneblelibrary.database.SlendertoneError;

interface ErrorLogView extends BaseView {
    void updateRecyclerView(@NonNull List<SlendertoneError> errorLog);
}
