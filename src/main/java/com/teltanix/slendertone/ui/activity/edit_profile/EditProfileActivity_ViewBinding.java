/*
 * Connects EditProfileActivity to its layout: it finds each bound view by id, fails if a required
 * one is missing or of the wrong type, assigns the activity's fields and registers listeners that
 * forward events to the activity's handler methods. Each of the three text fields gets a focus
 * listener, a text watcher and a touch listener, all sharing onFocusChange, onTextChanged and
 * onTouch. Row and button clicks go through debouncing click listeners. Views and watchers are
 * kept in fields so unbind can detach exactly what was attached, clear the activity's fields and
 * then let the base binding clear its own, and unbind works only once.
 */
package com.teltanix.slendertone.ui.activity.edit_profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity_ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class EditProfileActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, so a second unbind throws.
   */
  private EditProfileActivity target;

  /**
   * The raw field view is kept apart from the typed activity field, which unbind clears first, so
   * listeners can still be removed afterwards.
   */
  private View etFirstNameView;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher etFirstNameWatcher;

  private View etLastNameView;

  private TextWatcher etLastNameWatcher;

  private View etNicknameView;

  private TextWatcher etNicknameWatcher;

  private View rlFirstNameView;

  private View rlLastNameView;

  private View rlNicknameView;

  /**
   * Rows and buttons with no activity field, kept only so unbind can clear their click listeners.
   */
  private View rlRowGenderView;

  private View rlRowPhotoView;

  private View btnForgotPasswordView;

  private View btnDeleteProfileView;

  private View ivToolbarActionView;

  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // Looks views up in the whole window's decor view, so ids resolve anywhere in the activity.
    this(target, target.getWindow().getDecorView());
  }

  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    // The base binding sets up its own views before this class binds the edit profile views.
    super(target, source);

    this.target = target;

    View view;
    // Throws if the id is absent or the view is another type; the quoted text names the field in
    // that error.
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rlContainer, "field 'rlContainer'", RelativeLayout.class);
    target.llEditProfileContainer = Utils.findRequiredViewAsType(source, R.id.llEditProfileContainer, "field 'llEditProfileContainer'", LinearLayout.class);
    target.tilFirstName = Utils.findRequiredViewAsType(source, R.id.tilFirstName, "field 'tilFirstName'", TextInputLayout.class);
    // Lookup and cast are split so the untyped view can be kept for listener removal; the
    // description lists every member tied to this id for the error message.
    view = Utils.findRequiredView(source, R.id.etFirstName, "field 'etFirstName', method 'onFocusChange', method 'onTextChanged', and method 'onTouch'");
    target.etFirstName = Utils.castView(view, R.id.etFirstName, "field 'etFirstName'", TextInputEditText.class);
    etFirstNameView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    // Only onTextChanged forwards, once per change, so validation runs after every keystroke and
    // every setText.
    etFirstNameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etFirstNameWatcher);
    // The activity's result is returned as is, and true means the field's own touch handling is
    // skipped.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0);
      }
    });
    target.tilLastName = Utils.findRequiredViewAsType(source, R.id.tilLastName, "field 'tilLastName'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.etLastName, "field 'etLastName', method 'onFocusChange', method 'onTextChanged', and method 'onTouch'");
    target.etLastName = Utils.castView(view, R.id.etLastName, "field 'etLastName'", TextInputEditText.class);
    etLastNameView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    etLastNameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etLastNameWatcher);
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0);
      }
    });
    // The email is a plain text view with no listeners, so it is shown but not edited here.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.etNickname, "field 'etNickname', method 'onFocusChange', method 'onTextChanged', and method 'onTouch'");
    target.etNickname = Utils.castView(view, R.id.etNickname, "field 'etNickname'", TextInputEditText.class);
    etNicknameView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    etNicknameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etNicknameWatcher);
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0);
      }
    });
    target.tilNickname = Utils.findRequiredViewAsType(source, R.id.tilNickname, "field 'tilNickname'", TextInputLayout.class);
    // The tvGender id is bound to the field named etGender.
    target.etGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'etGender'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.rlFirstName, "field 'rlFirstName' and method 'onClick'");
    target.rlFirstName = Utils.castView(view, R.id.rlFirstName, "field 'rlFirstName'", RelativeLayout.class);
    rlFirstNameView = view;
    // Debouncing drops a click that arrives before the main thread has handled the previous one,
    // so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLastName, "field 'rlLastName' and method 'onClick'");
    target.rlLastName = Utils.castView(view, R.id.rlLastName, "field 'rlLastName'", RelativeLayout.class);
    rlLastNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlNickname, "field 'rlNickname' and method 'onClick'");
    target.rlNickname = Utils.castView(view, R.id.rlNickname, "field 'rlNickname'", RelativeLayout.class);
    rlNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound only for its click handler; the activity has no field for this row.
    view = Utils.findRequiredView(source, R.id.rlRowGender, "method 'onClickRowGender'");
    rlRowGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRowGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlRowPhoto, "method 'onClickRowPhoto'");
    rlRowPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRowPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnForgotPassword, "method 'onClickForgotPassword'");
    btnForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgotPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDeleteProfile, "method 'onClickDeleteProfile'");
    btnDeleteProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivToolbarAction, "method 'onClickAccept'");
    ivToolbarActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAccept();
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContainer = null;
    target.llEditProfileContainer = null;
    target.tilFirstName = null;
    target.etFirstName = null;
    target.tilLastName = null;
    target.etLastName = null;
    target.etEmail = null;
    target.etNickname = null;
    target.tilNickname = null;
    target.etGender = null;
    target.rlFirstName = null;
    target.rlLastName = null;
    target.rlNickname = null;

    // The stored View is cast back to TextView because only TextView can remove a text watcher.
    etFirstNameView.setOnFocusChangeListener(null);
    ((TextView) etFirstNameView).removeTextChangedListener(etFirstNameWatcher);
    etFirstNameWatcher = null;
    etFirstNameView.setOnTouchListener(null);
    etFirstNameView = null;
    etLastNameView.setOnFocusChangeListener(null);
    ((TextView) etLastNameView).removeTextChangedListener(etLastNameWatcher);
    etLastNameWatcher = null;
    etLastNameView.setOnTouchListener(null);
    etLastNameView = null;
    etNicknameView.setOnFocusChangeListener(null);
    ((TextView) etNicknameView).removeTextChangedListener(etNicknameWatcher);
    etNicknameWatcher = null;
    etNicknameView.setOnTouchListener(null);
    etNicknameView = null;
    rlFirstNameView.setOnClickListener(null);
    rlFirstNameView = null;
    rlLastNameView.setOnClickListener(null);
    rlLastNameView = null;
    rlNicknameView.setOnClickListener(null);
    rlNicknameView = null;
    rlRowGenderView.setOnClickListener(null);
    rlRowGenderView = null;
    rlRowPhotoView.setOnClickListener(null);
    rlRowPhotoView = null;
    btnForgotPasswordView.setOnClickListener(null);
    btnForgotPasswordView = null;
    btnDeleteProfileView.setOnClickListener(null);
    btnDeleteProfileView = null;
    ivToolbarActionView.setOnClickListener(null);
    ivToolbarActionView = null;

    // The base binding is cleared last, after this class's views.
    super.unbind();
  }
}
