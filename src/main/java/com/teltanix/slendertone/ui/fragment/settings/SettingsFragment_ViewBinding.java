/*
 * Connects SettingsFragment's annotated fields and handlers to the views of its inflated layout,
 * and disconnects them again. The constructor looks up each view, assigns the fragment's fields
 * and installs listeners that call the fragment's handler methods. Views that carry listeners are
 * also kept here so unbind can remove those listeners. unbind clears the fragment's view fields
 * and the kept views, and may succeed only once per binding.
 */
package com.teltanix.slendertone.ui.fragment.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class SettingsFragment_ViewBinding implements Unbinder
{
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SettingsFragment target;

  /**
   * Each of these views is kept only so unbind can remove the listener attached to it.
   */
  private View switchView;
  private View serialNumberView;
  private View unpairView;
  private View clearSummaryView;
  private View clearSessionView;
  private View clearLocalSessionsView;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source)
  {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks the id, so a layout
    // that drops one of these views breaks binding in onCreateView.
    view = Utils.findRequiredView(source, R.id.swUninterruptedToning, "field 'swUninterruptedToning' and method "
        + "'onUninterruptedSwitchChanged'");
    target.swUninterruptedToning = Utils.castView(view, R.id.swUninterruptedToning, "field 'swUninterruptedToning'", SwitchCompat.class);
    switchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1)
      {
        // Passes the switch's new checked state. The listener therefore also fires whenever code
        // calls setChecked with a value different from the current one.
        target.onUninterruptedSwitchChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSerialNumberUuid, "field 'tvSerialNumberUuid' and method 'serialNumberUuidClick'");
    target.tvSerialNumberUuid = Utils.castView(view, R.id.tvSerialNumberUuid, "field 'tvSerialNumberUuid'", AppCompatTextView.class);
    serialNumberView = view;
    // DebouncingOnClickListener ignores repeated taps in quick succession, so a rapid double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.serialNumberUuidClick();
      }
    });
    // Views without a handler are only type-checked and assigned, and are not kept for unbind.
    target.tvFirmware = Utils.findRequiredViewAsType(source, R.id.tvFirmware, "field 'tvFirmware'", AppCompatTextView.class);
    target.llDebugButtonWrapper = Utils.findRequiredViewAsType(source, R.id.llDebugButtonWrapper, "field 'llDebugButtonWrapper'",
        LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnUnpairController, "field 'btnUnpairController' and method "
        + "'onUnpairControllerClicked'");
    target.btnUnpairController = Utils.castView(view, R.id.btnUnpairController, "field 'btnUnpairController'", AppCompatButton.class);
    unpairView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onUnpairControllerClicked();
      }
    });
    target.tvUdi = Utils.findRequiredViewAsType(source, R.id.tvUdi, "field 'tvUdi'", TextView.class);
    // The debug buttons have no field in the fragment; only their click listeners are bound.
    view = Utils.findRequiredView(source, R.id.btnClearSummaryData, "method 'onClearSummaryDataClicked'");
    clearSummaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClearSummaryDataClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClearSessionData, "method 'onClearSessionDataClicked'");
    clearSessionView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClearSessionDataClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClearLocalSessions, "method 'onClearLocalSessionsClicked'");
    clearLocalSessionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.onClearLocalSessionsClicked();
      }
    });
  }

  @Override
  public void unbind()
  {
    // Clearing target first makes any second call throw instead of touching the views again.
    SettingsFragment target = this.target;
    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling these fields stops the fragment from holding on to the destroyed view hierarchy.
    target.swUninterruptedToning = null;
    target.tvSerialNumberUuid = null;
    target.tvFirmware = null;
    target.llDebugButtonWrapper = null;
    target.btnUnpairController = null;
    target.tvUdi = null;

    ((CompoundButton) switchView).setOnCheckedChangeListener(null);
    switchView = null;
    serialNumberView.setOnClickListener(null);
    serialNumberView = null;
    unpairView.setOnClickListener(null);
    unpairView = null;
    clearSummaryView.setOnClickListener(null);
    clearSummaryView = null;
    clearSessionView.setOnClickListener(null);
    clearSessionView = null;
    clearLocalSessionsView.setOnClickListener(null);
    clearLocalSessionsView = null;
  }
}
