/*
 * Lets the user edit first name, last name and nickname, change gender and photo, reset the
 * password and delete the profile, acting as the view side of a presenter pair. The presenter,
 * created lazily in getPresenter, is asked to fill the fields on every resume and answers through
 * the EditProfileView setters and result methods. Every edit to any of the three text fields sends
 * all three current values to validateInput, and the toolbar done action sends them to
 * storeUpdatedFields. Profile deletion runs through one password dialog held in a field, and photo
 * choice first needs storage write permission, whose grant is remembered until the next resume.
 */
package com.teltanix.slendertone.ui.activity.edit_profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.teltanix.slendertone.R;
import com.teltanix.slendertone.base.BaseActivity;
import com.teltanix.slendertone.ui.activity.program_setup.ProgramSetupActivity;
import com.teltanix.slendertone.ui.activity.welcome.WelcomeActivity;
import com.teltanix.slendertone.ui.fragment.dialog.BlurDialog;
import com.teltanix.slendertone.ui.fragment.dialog.PhotoOptionsDialog;
import com.teltanix.slendertone.utility.AlertDialogUtil;
import com.teltanix.slendertone.utility.Animator;
import com.teltanix.slendertone.utility.ImageUtils;
import com.teltanix.slendertone.utility.PermissionsUtil;
import com.teltanix.slendertone.utility.UxHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tapadoo.alerter.Alerter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class EditProfileActivity extends BaseActivity<EditProfilePresenter> implements EditProfileView,
        BlurDialog.AlertDialogListener {

    /**
     * Sentinel errorMessageId for showProfileDeleteConfirmationDialog meaning the password field
     * gets no error text.
     */
    private static int NO_ERROR = -1;

    @BindView(R.id.llEditProfileContainer)
    protected LinearLayout llEditProfileContainer;

    @BindView(R.id.rlContainer)
    protected RelativeLayout rlContainer;

    @BindView(R.id.tilFirstName)
    protected TextInputLayout tilFirstName;

    @BindView(R.id.etFirstName)
    protected TextInputEditText etFirstName;

    @BindView(R.id.tilLastName)
    protected TextInputLayout tilLastName;

    @BindView(R.id.etLastName)
    protected TextInputEditText etLastName;

    @BindView(R.id.etEmail)
    protected AppCompatTextView etEmail;

    @BindView(R.id.tilNickname)
    protected TextInputLayout tilNickname;

    @BindView(R.id.etNickname)
    protected TextInputEditText etNickname;

    @BindView(R.id.tvGender)
    protected AppCompatTextView etGender;

    @BindView(R.id.rlFirstName)
    protected RelativeLayout rlFirstName;

    @BindView(R.id.rlLastName)
    protected RelativeLayout rlLastName;

    @BindView(R.id.rlNickname)
    protected RelativeLayout rlNickname;

    /**
     * The delete confirmation dialog now showing, or null; each call to
     * showProfileDeleteConfirmationDialog replaces it and hideProfileDeleteConfirmation clears it.
     */
    private AlertDialog passwordConfirmationDialog = null;

    /**
     * Set by a granted storage permission and consumed on the next onResume, so the photo options
     * dialog opens after the activity has resumed rather than inside the permission callback.
     */
    private boolean hasJustAcceptedWritePermission;
    /**
     * Maps each editable field to the string resource naming it, so onFocusChange can build its
     * empty-field error, e.g. an empty last name gives the not_a_valid text followed by the
     * lowercased last_name text.
     */
    private Map<EditText, Integer> fieldMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);

        Animator.enableLinearLayoutChangeAnimations(llEditProfileContainer);

        // The done action starts hidden and is shown only through enableSubmitButton.
        if (tbToolbar != null) {
            setSupportActionBar(tbToolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                setTitle(getString(R.string.title_edit_profile));
                setToolbarActionIcon(R.drawable.ic_done);
                showToolbarAction(false);
            }
        }

        // Built after ButterKnife.bind so the keys are the same bound view instances that
        // onFocusChange later receives.
        fieldMap = new HashMap<>();
        fieldMap.put(etFirstName, R.string.first_name);
        fieldMap.put(etLastName, R.string.last_name);
        fieldMap.put(etNickname, R.string.nickname);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once in onCreate, so the fields are refilled each time
        // the activity comes back to the front, such as after the gender screen.
        getPresenter().populateFields();

        // The flag is cleared before opening the dialog so it opens once per grant.
        if(hasJustAcceptedWritePermission) {
            hasJustAcceptedWritePermission = false;
            PhotoOptionsDialog.displayDialog(getSupportFragmentManager());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any open delete dialog so it does not outlive the activity's window.
        hideProfileDeleteConfirmation();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including those from finishToMainView and goToWelcomeView, leaves with a
        // fade in and a slide down.
        overridePendingTransition(R.anim.fade_in_from_half, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result or a missing intent falls through to the warning below. Any other
        // request code is ignored without logging.
        if (resultCode==RESULT_OK && data!=null) {

            // Request codes used when picking a profile photo
            if (requestCode == ImageUtils.REQUEST_OPEN_GALLERY || requestCode == ImageUtils.REQUEST_OPEN_CAMERA) {

                Bitmap bitmap = null;

                // A gallery pick returns a content Uri loaded through the content resolver; a
                // camera result may instead carry its image as a Bitmap extra named data. A failed
                // load only logs and leaves bitmap null.
                if (data.getData()!=null) {
                    try {
                        Uri imageUri = data.getData();
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    } catch (IOException e) {
                        Timber.e(e, "Failed to get profile bitmap");
                    }
                } else if (data.getParcelableExtra("data")!=null) {
                    bitmap = data.getParcelableExtra("data");
                }

                // Nothing is stored when neither source gave an image.
                if(bitmap!=null) {
                    getPresenter().storeProfilePhoto(bitmap);
                }
            }
        } else {
            Timber.w("Failed to get profile photo");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When PermissionsUtil does not report the write permission granted for this request, the
        // rationale is shown instead of the photo dialog.
        if (PermissionsUtil.isPermissionGranted(PermissionsUtil.WRITE_EXTERNAL_STORAGE, requestCode, grantResults)) {
            hasJustAcceptedWritePermission = true;
        } else {
            PermissionsUtil.showPermissionRationale(this, R.string.storage_permission, PermissionsUtil.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void showProgress(boolean show) {
        super.showProgress(show);
        // The done action is hidden while busy and shown again when progress ends, alongside a
        // fade of the form over the platform medium animation time.
        enableSubmitButton(!show);
        int duration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        if (show) {
            Animator.fadeView(llEditProfileContainer, 1.0f, 0.0f, duration);
        } else {
            Animator.fadeView(llEditProfileContainer, 0.0f, 1.0f, duration);
        }
    }

    @Override
    public void setFirstName(String firstName) {
        etFirstName.setText(firstName);
    }

    @Override
    public void setLastName(String lastName) {
        etLastName.setText(lastName);
    }

    @Override
    public void setEmail(String email) {
        etEmail.setText(email);
    }

    @Override
    public void setNickname(String nickname){
        etNickname.setText(nickname);
    }

    @Override
    public void setGender(String gender){
        etGender.setText(gender);
    }

    @Override
    public void enableSubmitButton(boolean enable) {
        // The submit control is the toolbar action icon, so enabling it means showing it.
        super.showToolbarAction(enable);
    }

    @Override
    public void resetPasswordWasSuccessful(boolean success) {
        if (success) {
            Alerter.create(this)
                    .setTitle(R.string.instruction_sent)
                    .setText(R.string.instruction_sent_to_email)
                    .setIcon(R.drawable.ic_done)
                    .show();
        } else {
            showError(getString(R.string.error_something_went_wrong));
        }
    }

    @Override
    public void deleteProfileWasSuccessful(boolean success) {
        // On success the delete dialog is left as it is and only a toast appears; on failure the
        // dialog is closed first so the error is not hidden behind it.
        if (success) {
            Toast.makeText(this, R.string.success, Toast.LENGTH_SHORT).show();
        } else {
            hideProfileDeleteConfirmation();
            showError(getString(R.string.error_something_went_wrong));
        }
    }

    @Override
    public void finishToMainView() {
        finish();
    }

    @Override
    public void goToWelcomeView() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        // CLEAR_TOP drops any activities above an existing WelcomeActivity in the task, and this
        // activity finishes as well so it is not left behind.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.rlRowGender)
    void onClickRowGender() {
        // Gender is changed on a separate screen; the value shown here is refilled by
        // populateFields when this activity resumes.
        ProgramSetupActivity.createBundleAndStart(this, ProgramSetupActivity.ACTIVITY_CONFIG.UPDATE_GENDER);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
    }

    @OnClick(R.id.rlRowPhoto)
    void onClickRowPhoto() {
        // Without the permission only the request is made; the dialog opens later through
        // hasJustAcceptedWritePermission once it is granted.
        if (PermissionsUtil.isPermissionGranted(this, PermissionsUtil.WRITE_EXTERNAL_STORAGE)) {
            PhotoOptionsDialog.displayDialog(getSupportFragmentManager());
        } else {
            PermissionsUtil.requestPermission(this, PermissionsUtil.WRITE_EXTERNAL_STORAGE);
        }
    }

    @OnClick(R.id.btnForgotPassword)
    void onClickForgotPassword() {
        // Asks for confirmation first; only the reset button reaches the presenter, and cancel
        // just closes the dialog.
        AlertDialogUtil.alertMaker(this, getString(R.string.reset_password), getString(R.string.reset_password_text))
                .setPositiveButton(R.string.reset, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPresenter().resetPassword();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @OnClick(R.id.btnDeleteProfile)
    void onClickDeleteProfile() {
        // First opening: empty password field and no error.
        showProfileDeleteConfirmationDialog(null, NO_ERROR);
    }

    @Override
    public void showProfileDeleteConfirmationDialog(String password, int errorMessageId) {

        // Builds a fresh dialog each time, so callers can reopen it with the previously typed
        // password and an error string id, and the old one is dismissed first so only one shows.
        hideProfileDeleteConfirmation(); // In case another dialog is already showing

        // Both the inflated view and the builder use this themed context so the dialog contents
        // take the dialog theme.
        Context context = new ContextThemeWrapper(this, R.style.MaterialDialogTheme);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.view_delete_account, null);

        TextInputLayout textInputPassword = dialogView.findViewById(R.id.text_input_password);
        EditText editPassword = dialogView.findViewById(R.id.edittext_password);

        if (password != null) {
            editPassword.setText(password);
        }

        if (errorMessageId != NO_ERROR) {
            textInputPassword.setError(getString(errorMessageId));
        }

        // Not cancelable, so only the two buttons close it.
        passwordConfirmationDialog = new MaterialAlertDialogBuilder(context)
                .setTitle(R.string.are_you_sure)
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton(R.string.btn_yes, (dialog, which) -> {
                    String input = editPassword.getText().toString();
                    if (input != null && !input.isEmpty())
                        getPresenter().deleteProfile(input);
                    else
                        textInputPassword.setError(getString(R.string.invalid_password_text));
                })
                .setNegativeButton(R.string.cancel, null)
                .show();

        // getButton returns the button only after show(), so this must follow it; the button
        // starts enabled only when a non-empty password was prefilled.
        Button positiveButton = passwordConfirmationDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setEnabled(password != null && !password.isEmpty());

        // Added after the prefill setText, so a passed-in error stays visible until the user
        // edits; each edit then enables the button only for non-empty text and clears the error.
        editPassword.addTextChangedListener(new TextWatcher() {
             @Override
             public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

             @Override
             public void afterTextChanged(Editable s) {
                 String input = editPassword.getText().toString();
                 boolean enabled = (input != null && !input.isEmpty());
                 positiveButton.setEnabled(enabled);
                 textInputPassword.setError(null);
             }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
    }

    private void hideProfileDeleteConfirmation() {
        // Safe to call when no dialog is open, which onDestroy and every new dialog rely on.
        if(passwordConfirmationDialog != null) {
            passwordConfirmationDialog.dismiss();
            passwordConfirmationDialog = null;
        }
    }

    @Override
    public void onDialogDismissed() {

    }

    @OnClick(R.id.ivToolbarAction)
    void onClickAccept() {
        UxHelper.hideKeyboard(this);
        getPresenter().storeUpdatedFields(etFirstName.getText().toString(), etLastName.getText().toString(), etNickname.getText().toString());
    }

    @OnClick({R.id.rlFirstName, R.id.rlLastName, R.id.rlNickname})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlFirstName:
                etFirstName.requestFocus();
                break;
            case R.id.rlLastName:
                etLastName.requestFocus();
                break;
            case R.id.rlNickname:
                etNickname.requestFocus();
                break;
        }
        UxHelper.showKeyboard(this);
    }

    @OnFocusChange({R.id.etFirstName, R.id.etLastName, R.id.etNickname})
    protected void onFocusChange(View view, boolean hasFocus) {

        if (hasFocus) {
            Editable editable = ((EditText)view).getText();
            Selection.setSelection(editable, editable.length());
        } else {
            EditText editText = (EditText) view;
            if (TextUtils.isEmpty(editText.getText())) {
                showError(String.format("%s %s", getString(R.string.not_a_valid), getString(fieldMap.get(view)).toLowerCase()));
            }
        }
    }

    @OnTouch({R.id.etFirstName, R.id.etLastName, R.id.etNickname})
    protected boolean onTouch(View view) {
        Editable editable = ((EditText)view).getText();
        Selection.setSelection(editable, editable.length());
        view.requestFocus();
        UxHelper.showKeyboard(this);
        return true;
    }

    @OnTextChanged({R.id.etFirstName, R.id.etLastName, R.id.etNickname})
    protected void onTextChanged() {
        getPresenter().validateInput(etFirstName.getText().toString(), etLastName.getText().toString(), etNickname.getText().toString());
    }

    @Override
    public EditProfilePresenter getPresenter() {
        if (presenter == null) {
            presenter = new EditProfilePresenterImp(this);
        }
        return presenter;
    }
}
