/*
 * Contract the fragment uses to build the calendar Event and the day label.
 */
package com.teltanix.slendertone.ui.fragment.reminder;

import com.teltanix.slendertone.base.BasePresenter;
import com.google.api.services.calendar.model.Event;

interface ReminderPresenter extends BasePresenter<ReminderView> {

    Event getReminderEvent(int programId, long timeOfDay);

    String getReminderDays();
}
