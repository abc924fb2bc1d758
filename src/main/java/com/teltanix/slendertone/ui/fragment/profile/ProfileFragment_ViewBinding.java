/*
 * Wires ProfileFragment's bound fields to the views of the inflated profile layout. It also
 * attaches click handlers to five views, each forwarding to the matching onTouch method of the
 * fragment. Views with handlers are kept in fields here, so unbind can remove their listeners.
 * unbind nulls every fragment field, detaches the five listeners and drops its own references. It
 * may run only once, because the cleared target is what marks the bindings as gone.
 */
package com.teltanix.slendertone.ui.fragment.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ProfileFragment target;

  /**
   * This and the next four fields hold the views with click handlers; they exist only so unbind
   * can detach those listeners.
   */
  private View llProfileSectionMotivationView;

  private View btnStartToningView;

  private View llProfileSectionRemindersView;

  private View llProfileSectionProgressPicturesView;

  private View btnLogoutView;

  /**
   * target is final so the anonymous listeners can capture it; they call the fragment directly,
   * not through this.target.
   */
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the layout or has another view type; the quoted
    // text names the field in that error.
    target.tvProfileFullname = Utils.findRequiredViewAsType(source, R.id.tvProfileFullname, "field 'tvProfileFullname'", TextView.class);
    target.imProfileAvatar = Utils.findRequiredViewAsType(source, R.id.ivProfileAvatar, "field 'imProfileAvatar'", ImageView.class);
    target.tvProfileFitScore = Utils.findRequiredViewAsType(source, R.id.tvProfileFitScore, "field 'tvProfileFitScore'", TextView.class);
    target.llProfileDetails = Utils.findRequiredViewAsType(source, R.id.llProfileDetails, "field 'llProfileDetails'", LinearLayout.class);
    target.tvCurrentProgram = Utils.findRequiredViewAsType(source, R.id.tvCurrentProgram, "field 'tvCurrentProgram'", TextView.class);
    target.tvCurrentProgramText = Utils.findRequiredViewAsType(source, R.id.tvCurrentProgramText, "field 'tvCurrentProgramText'", TextView.class);
    target.llProfileProgramDetails = Utils.findRequiredViewAsType(source, R.id.llProfileProgramDetails, "field 'llProfileProgramDetails'", LinearLayout.class);
    target.tvActivityLevelText = Utils.findRequiredViewAsType(source, R.id.tvActivityLevelText, "field 'tvActivityLevelText'", TextView.class);
    target.tvRemindersText = Utils.findRequiredViewAsType(source, R.id.tvRemindersText, "field 'tvRemindersText'", TextView.class);
    target.tvCurrentMotivationText = Utils.findRequiredViewAsType(source, R.id.tvCurrentMotivationText, "field 'tvCurrentMotivationText'", TextView.class);
    View view;
    // The motivation section is both a field and a click target, so it is found once and then
    // cast, instead of looked up twice.
    view = Utils.findRequiredView(source, R.id.llProfileSectionMotivation, "field 'llProfileSectionMotivation' and method 'onTouchMotivation'");
    target.llProfileSectionMotivation = Utils.castView(view, R.id.llProfileSectionMotivation, "field 'llProfileSectionMotivation'", LinearLayout.class);
    llProfileSectionMotivationView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap calls
    // onTouchMotivation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTouchMotivation(p0);
      }
    });
    target.rlProfileHeader = Utils.findRequiredViewAsType(source, R.id.rlProfileHeader, "field 'rlProfileHeader'", RelativeLayout.class);
    target.rlProfileContent = Utils.findRequiredViewAsType(source, R.id.rlProfileContent, "field 'rlProfileContent'", RelativeLayout.class);
    target.svProfileScrollView = Utils.findRequiredViewAsType(source, R.id.svProfileScrollView, "field 'svProfileScrollView'", NestedScrollView.class);
    // The Start Toning button is, like the motivation section, both a field and a click target.
    view = Utils.findRequiredView(source, R.id.btnStartToning, "field 'btnStartToning' and method 'onTouchStartToning'");
    target.btnStartToning = Utils.castView(view, R.id.btnStartToning, "field 'btnStartToning'", Button.class);
    btnStartToningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTouchStartToning(p0);
      }
    });
    // The reminders section has only a handler and no fragment field, so the view is kept here
    // alone.
    view = Utils.findRequiredView(source, R.id.llProfileSectionReminders, "method 'onTouchReminders'");
    llProfileSectionRemindersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTouchReminders(p0);
      }
    });
    // The progress pictures section is likewise handler-only.
    view = Utils.findRequiredView(source, R.id.llProfileSectionProgressPictures, "method 'onTouchProgressPictures'");
    llProfileSectionProgressPicturesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTouchProgressPictures(p0);
      }
    });
    // The logout button is handler-only too; its click reaches the presenter's logout through
    // onTouchLogout.
    view = Utils.findRequiredView(source, R.id.btnLogout, "method 'onTouchLogout'");
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTouchLogout(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // Calling unbind twice fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the rest marks the bindings as gone even if a later step throws.
    this.target = null;

    // Nulling the fragment fields drops its references to the view tree after the view is
    // destroyed.
    target.tvProfileFullname = null;
    target.imProfileAvatar = null;
    target.tvProfileFitScore = null;
    target.llProfileDetails = null;
    target.tvCurrentProgram = null;
    target.tvCurrentProgramText = null;
    target.llProfileProgramDetails = null;
    target.tvActivityLevelText = null;
    target.tvRemindersText = null;
    target.tvCurrentMotivationText = null;
    target.llProfileSectionMotivation = null;
    target.rlProfileHeader = null;
    target.rlProfileContent = null;
    target.svProfileScrollView = null;
    target.btnStartToning = null;

    // Removing the listeners frees each anonymous class's captured fragment, which the views would
    // otherwise keep alive.
    llProfileSectionMotivationView.setOnClickListener(null);
    llProfileSectionMotivationView = null;
    btnStartToningView.setOnClickListener(null);
    btnStartToningView = null;
    llProfileSectionRemindersView.setOnClickListener(null);
    llProfileSectionRemindersView = null;
    llProfileSectionProgressPicturesView.setOnClickListener(null);
    llProfileSectionProgressPicturesView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
  }
}
