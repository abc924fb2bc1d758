/*
 * Binds MainActivity's layout views to its fields and connects seven clickable views to its
 * handler methods, then undoes both in unbind(). The constructor looks up each id in the source
 * view, stores the typed views on the activity, and keeps a private reference to each clicked view
 * so unbind() can detach its listener. Every listener forwards to a method on the activity. The
 * three social badges all call onSocialBadgeClick with the clicked view, so that method has to
 * tell them apart by the view it receives. unbind() works once; a second call throws because
 * target is already null.
 */
package com.teltanix.slendertone.ui.activity.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity_ViewBinding;
import com.teltanix.slendertone.ui.view.BatteryView;
import com.teltanix.slendertone.ui.view.ControlProgressView;
import com.google.android.material.navigation.NavigationView;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity whose fields are filled; unbind() sets it to null and uses that null as the marker
   * that the bindings are already cleared.
   */
  private MainActivity target;

  /**
   * The clicked views are kept only so unbind() can remove their listeners; for ibResume, ibStop,
   * ivFb and ivInstagram these fields are the only references, since the activity has no field for
   * them.
   */
  private View pauseShieldView;

  private View pauseView;

  private View twitterView;

  private View resumeView;

  private View stopView;

  private View facebookView;

  private View instagramView;

  /**
   * Binds against the whole window, so it must run after the activity has set its content view, or
   * the required lookups fail.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // The base binding runs first, so the base activity's views are bound before this class's
    // views.
    super(target, source);

    this.target = target;

    View view;
    target.dlNavDrawer = Utils.findRequiredViewAsType(source, R.id.dlNavDrawer, "field 'dlNavDrawer'", DrawerLayout.class);
    target.nvDrawerItemList = Utils.findRequiredViewAsType(source, R.id.nvDrawerItemList, "field 'nvDrawerItemList'", NavigationView.class);
    target.flFragContainer = Utils.findRequiredViewAsType(source, R.id.flFragContainer, "field 'flFragContainer'", FrameLayout.class);
    target.clContainer = Utils.findRequiredViewAsType(source, R.id.clContainer, "field 'clContainer'", CoordinatorLayout.class);
    target.flMainBleControl = Utils.findRequiredViewAsType(source, R.id.flMainBleControl, "field 'flMainBleControl'", FrameLayout.class);
    target.cpvControlProgress = Utils.findRequiredViewAsType(source, R.id.cpvControlProgress, "field 'cpvControlProgress'", ControlProgressView.class);
    target.bvBattery = Utils.findRequiredViewAsType(source, R.id.bvBattery, "field 'bvBattery'", BatteryView.class);
    // One lookup serves both the field and the click handler; the description names both uses, so
    // an error for a missing view identifies each of them.
    view = Utils.findRequiredView(source, R.id.rlPauseShield, "field 'rlPauseShield' and method 'onPauseShieldClicked'");
    target.rlPauseShield = Utils.castView(view, R.id.rlPauseShield, "field 'rlPauseShield'", RelativeLayout.class);
    pauseShieldView = view;
    // Repeated clicks in quick succession are filtered by the debouncing listener before reaching
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseShieldClicked();
      }
    });
    target.ivConnectIcon = Utils.findRequiredViewAsType(source, R.id.ivConnectIcon, "field 'ivConnectIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ibPause, "field 'ibPause' and method 'onPauseClicked'");
    target.ibPause = Utils.castView(view, R.id.ibPause, "field 'ibPause'", ImageButton.class);
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseClicked();
      }
    });
    target.flLoadingBackground = Utils.findRequiredViewAsType(source, R.id.flLoadingBackground, "field 'flLoadingBackground'", FrameLayout.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tvVersionName, "field 'tvVersionName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivTwitter, "field 'ivTwitter' and method 'onSocialBadgeClick'");
    target.ivTwitter = Utils.castView(view, R.id.ivTwitter, "field 'ivTwitter'", ImageView.class);
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the pause and resume handlers, the badge handler receives the clicked view p0.
        target.onSocialBadgeClick(p0);
      }
    });
    // Resume and Stop are bound for clicks only; the activity keeps no field for either button.
    view = Utils.findRequiredView(source, R.id.ibResume, "method 'onResumeClicked'");
    resumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResumeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibStop, "method 'onStopClicked'");
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStopClicked();
      }
    });
    // Facebook and Instagram reuse the Twitter badge handler, which is why it takes the view as an
    // argument.
    view = Utils.findRequiredView(source, R.id.ivFb, "method 'onSocialBadgeClick'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialBadgeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivInstagram, "method 'onSocialBadgeClick'");
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialBadgeClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dlNavDrawer = null;
    target.nvDrawerItemList = null;
    target.flFragContainer = null;
    target.clContainer = null;
    target.flMainBleControl = null;
    target.cpvControlProgress = null;
    target.bvBattery = null;
    target.rlPauseShield = null;
    target.ivConnectIcon = null;
    target.ibPause = null;
    target.flLoadingBackground = null;
    target.tvVersionName = null;
    target.ivTwitter = null;

    // Each listener captures target, so removing it stops the views from keeping the activity
    // reachable after unbinding.
    pauseShieldView.setOnClickListener(null);
    pauseShieldView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    resumeView.setOnClickListener(null);
    resumeView = null;
    stopView.setOnClickListener(null);
    stopView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;

    super.unbind();
  }
}
