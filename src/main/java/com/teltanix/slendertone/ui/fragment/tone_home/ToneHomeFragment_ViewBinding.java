/*
 * Connects a ToneHomeFragment to the views of its inflated layout: each view is looked up by id,
 * checked for type and stored in a fragment field. The pause, continue-program and
 * connect-controller buttons also get debouncing click listeners that call the matching fragment
 * methods. Two dimension resources are read into pixel fields. All binding happens in the
 * constructor. unbind() reverses it by clearing the fields and removing the three listeners, and a
 * second unbind() throws IllegalStateException. The three clickable views are kept in private
 * fields so their listeners can still be found and removed after the fragment's fields are
 * cleared.
 */
package com.teltanix.slendertone.ui.fragment.tone_home;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.ui.view.BatteryView;
import com.teltanix.slendertone.ui.view.ControlProgressView;
import com.teltanix.slendertone.ui.view.IntensityButton;
import com.teltanix.slendertone.ui.view.IntensitySeekBar;
import com.teltanix.slendertone.ui.view.ToningGraphView;

public class ToneHomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is non-null from construction until unbind(), and null
   * afterwards, which is how a repeated unbind is detected.
   */
  private ToneHomeFragment target;

  /**
   * Clickable views are held here as well as in the fragment, because unbind() nulls the
   * fragment's fields before it detaches these views' listeners.
   */
  private View ibPauseView;

  private View btnContinueProgramView;

  private View btnConnectControllerView;

  public ToneHomeFragment_ViewBinding(final ToneHomeFragment target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the id is absent from the layout or the view is
    // not a BatteryView, so a layout change breaks binding immediately instead of leaving a null
    // field.
    target.bvBattery = Utils.findRequiredViewAsType(source, R.id.bvBattery, "field 'bvBattery'", BatteryView.class);
    View view;
    // Looked up untyped first, then cast on the next line, so the same View reference can be kept
    // and given a click listener. The description names both the field and the method for error
    // messages.
    view = Utils.findRequiredView(source, R.id.ibPause, "field 'ibPause' and method 'onPauseClicked'");
    target.ibPause = Utils.castView(view, R.id.ibPause, "field 'ibPause'", ImageButton.class);
    ibPauseView = view;
    // The debouncing listener ignores a second click delivered before it re-enables itself, so a
    // quick double tap triggers onPauseClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the captured constructor parameter rather than this.target, so the call does not
        // depend on the field that unbind() sets to null; unbind() removes this listener instead.
        target.onPauseClicked();
      }
    });
    target.tvConnectSubheading = Utils.findRequiredViewAsType(source, R.id.tvConnectSubheading, "field 'tvConnectSubheading'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnContinueProgram, "field 'btnContinueProgram' and method 'onContinueProgramClicked'");
    target.btnContinueProgram = Utils.castView(view, R.id.btnContinueProgram, "field 'btnContinueProgram'", Button.class);
    btnContinueProgramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueProgramClicked();
      }
    });
    target.tsToningTip = Utils.findRequiredViewAsType(source, R.id.tsToningTip, "field 'tsToningTip'", TextSwitcher.class);
    target.tvConnectHeading = Utils.findRequiredViewAsType(source, R.id.tvConnectHeading, "field 'tvConnectHeading'", TextView.class);
    target.ivConnectIcon = Utils.findRequiredViewAsType(source, R.id.ivConnectIcon, "field 'ivConnectIcon'", ImageView.class);
    target.tgMaximum = Utils.findRequiredViewAsType(source, R.id.tgMaximum, "field 'tgMaximum'", ToningGraphView.class);
    target.tgIntensity = Utils.findRequiredViewAsType(source, R.id.tgIntensity, "field 'tgIntensity'", ToningGraphView.class);
    target.tgProgress = Utils.findRequiredViewAsType(source, R.id.tgProgress, "field 'tgProgress'", ToningGraphView.class);
    target.isbIntensityLevel = Utils.findRequiredViewAsType(source, R.id.isbIntensityLevel, "field 'isbIntensityLevel'", IntensitySeekBar.class);
    target.flActiveSessionHolder = Utils.findRequiredViewAsType(source, R.id.flActiveSessionHolder, "field 'flActiveSessionHolder'", FrameLayout.class);
    target.svConnection = Utils.findRequiredViewAsType(source, R.id.svConnection, "field 'svConnection'", ScrollView.class);
    target.btnIntensity = Utils.findRequiredViewAsType(source, R.id.btnIntensity, "field 'btnIntensity'", IntensityButton.class);
    target.tvTimeElapsed = Utils.findRequiredViewAsType(source, R.id.tvTimeElapsed, "field 'tvTimeElapsed'", TextView.class);
    target.tvTimeRemaining = Utils.findRequiredViewAsType(source, R.id.tvTimeRemaining, "field 'tvTimeRemaining'", TextView.class);
    target.flToneHomeBleControl = Utils.findRequiredViewAsType(source, R.id.flToneHomeBleControl, "field 'flToneHomeBleControl'", FrameLayout.class);
    target.cpvControlProgress = Utils.findRequiredViewAsType(source, R.id.cpvControlProgress, "field 'cpvControlProgress'", ControlProgressView.class);
    view = Utils.findRequiredView(source, R.id.btnConnectController, "field 'btnConnectController' and method 'onConnectControllerClicked'");
    target.btnConnectController = Utils.castView(view, R.id.btnConnectController, "field 'btnConnectController'", Button.class);
    btnConnectControllerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConnectControllerClicked();
      }
    });
    target.pdBlueLine = Utils.findRequiredViewAsType(source, R.id.pdBlueLine, "field 'pdBlueLine'", ProgressBar.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.vBlueLine = Utils.findRequiredView(source, R.id.vBlueLine, "field 'vBlueLine'");
    target.ivProgramIcon = Utils.findRequiredViewAsType(source, R.id.ivProgramIcon, "field 'ivProgramIcon'", ImageView.class);
    target.rlToningHelp = Utils.findRequiredViewAsType(source, R.id.rlToningHelp, "field 'rlToningHelp'", RelativeLayout.class);

    // Resources come from the source view's context. getDimensionPixelSize rounds the dimension to
    // whole pixels for the current screen density.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.paddingDefaultHalf = res.getDimensionPixelSize(R.dimen.padding_default_half);
    target.paddingTiny = res.getDimensionPixelSize(R.dimen.padding_tiny);
  }

  @Override
  public void unbind() {
    ToneHomeFragment target = this.target;
    // Guards against double unbinding: the first call nulls target, so any later call throws here
    // before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bvBattery = null;
    target.ibPause = null;
    target.tvConnectSubheading = null;
    target.btnContinueProgram = null;
    target.tsToningTip = null;
    target.tvConnectHeading = null;
    target.ivConnectIcon = null;
    target.tgMaximum = null;
    target.tgIntensity = null;
    target.tgProgress = null;
    target.isbIntensityLevel = null;
    target.flActiveSessionHolder = null;
    target.svConnection = null;
    target.btnIntensity = null;
    target.tvTimeElapsed = null;
    target.tvTimeRemaining = null;
    target.flToneHomeBleControl = null;
    target.cpvControlProgress = null;
    target.btnConnectController = null;
    target.pdBlueLine = null;
    target.vBlueLine = null;
    target.ivProgramIcon = null;
    target.rlToningHelp = null;

    // Clearing the listeners stops these buttons from calling into the fragment once its views
    // have been released.
    ibPauseView.setOnClickListener(null);
    ibPauseView = null;
    btnContinueProgramView.setOnClickListener(null);
    btnContinueProgramView = null;
    btnConnectControllerView.setOnClickListener(null);
    btnConnectControllerView = null;
  }
}
