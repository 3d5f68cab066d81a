/*
 * Gives typed references to every view the login layout needs, so callers read fields instead of
 * looking views up by ID. Control enters through inflate, which builds the layout, optionally
 * attaches it to a parent and passes the new root to bind; bind can also be called directly on a
 * root that already exists. bind looks up eighteen child views by ID and uses the root itself as
 * the main-content field. If any lookup fails it stops at the first failure and throws, so callers
 * get either every view or an exception. Each field is final and set once in the private
 * constructor.
 */
package com.caltano.feature.identity.ui.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.caltano.feature.identity.ui.android.R;

import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class SwiftlyIdentityFragmentLoginBinding {
  /**
   * Kept private and reached through getRoot; bind supplies it by casting the view it was given to
   * MotionLayout.
   */
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final Barrier swiftlyIdentityBelowBiometricBarrier;

  @NonNull
  public final Barrier swiftlyIdentityBelowPasswordLayoutBarrier;

  @NonNull
  public final LinearLayout swiftlyIdentityBiometricLayout;

  @NonNull
  public final TextView swiftlyIdentityLoginBiometricText;

  @NonNull
  public final Button swiftlyIdentityLoginButton;

  @NonNull
  public final TextInputEditText swiftlyIdentityLoginEmailInput;

  @NonNull
  public final TextInputLayout swiftlyIdentityLoginEmailInputContainer;

  @NonNull
  public final TextView swiftlyIdentityLoginErrorText;

  @NonNull
  public final TextView swiftlyIdentityLoginForgotPasswordText;

  @NonNull
  public final CircularProgressIndicator swiftlyIdentityLoginLoadingSpinner;

  @NonNull
  public final ImageView swiftlyIdentityLoginLogo;

  @NonNull
  public final Guideline swiftlyIdentityLoginLogoTopHorizPctGuideline;

  /**
   * Not looked up by ID but set to the root itself. It is therefore the same object getRoot
   * returns and can never cause the missing-view error.
   */
  @NonNull
  public final MotionLayout swiftlyIdentityLoginMainContent;

  @NonNull
  public final TextInputEditText swiftlyIdentityLoginPasswordInput;

  @NonNull
  public final TextInputLayout swiftlyIdentityLoginPasswordInputContainer;

  @NonNull
  public final TextView swiftlyIdentityLoginSignupText;

  @NonNull
  public final TextView swiftlyIdentityLoginSkipText;

  @NonNull
  public final LinearLayout swiftlyIdentityLoginTAndCContainer;

  @NonNull
  public final Barrier swiftlyIdentityLoginTopBarrier;

  private SwiftlyIdentityFragmentLoginBinding(@NonNull MotionLayout rootView,
      @NonNull Barrier swiftlyIdentityBelowBiometricBarrier,
      @NonNull Barrier swiftlyIdentityBelowPasswordLayoutBarrier,
      @NonNull LinearLayout swiftlyIdentityBiometricLayout,
      @NonNull TextView swiftlyIdentityLoginBiometricText, @NonNull Button swiftlyIdentityLoginButton,
      @NonNull TextInputEditText swiftlyIdentityLoginEmailInput,
      @NonNull TextInputLayout swiftlyIdentityLoginEmailInputContainer,
      @NonNull TextView swiftlyIdentityLoginErrorText,
      @NonNull TextView swiftlyIdentityLoginForgotPasswordText,
      @NonNull CircularProgressIndicator swiftlyIdentityLoginLoadingSpinner,
      @NonNull ImageView swiftlyIdentityLoginLogo,
      @NonNull Guideline swiftlyIdentityLoginLogoTopHorizPctGuideline,
      @NonNull MotionLayout swiftlyIdentityLoginMainContent,
      @NonNull TextInputEditText swiftlyIdentityLoginPasswordInput,
      @NonNull TextInputLayout swiftlyIdentityLoginPasswordInputContainer,
      @NonNull TextView swiftlyIdentityLoginSignupText, @NonNull TextView swiftlyIdentityLoginSkipText,
      @NonNull LinearLayout swiftlyIdentityLoginTAndCContainer,
      @NonNull Barrier swiftlyIdentityLoginTopBarrier) {
    this.rootView = rootView;
    this.swiftlyIdentityBelowBiometricBarrier = swiftlyIdentityBelowBiometricBarrier;
    this.swiftlyIdentityBelowPasswordLayoutBarrier = swiftlyIdentityBelowPasswordLayoutBarrier;
    this.swiftlyIdentityBiometricLayout = swiftlyIdentityBiometricLayout;
    this.swiftlyIdentityLoginBiometricText = swiftlyIdentityLoginBiometricText;
    this.swiftlyIdentityLoginButton = swiftlyIdentityLoginButton;
    this.swiftlyIdentityLoginEmailInput = swiftlyIdentityLoginEmailInput;
    this.swiftlyIdentityLoginEmailInputContainer = swiftlyIdentityLoginEmailInputContainer;
    this.swiftlyIdentityLoginErrorText = swiftlyIdentityLoginErrorText;
    this.swiftlyIdentityLoginForgotPasswordText = swiftlyIdentityLoginForgotPasswordText;
    this.swiftlyIdentityLoginLoadingSpinner = swiftlyIdentityLoginLoadingSpinner;
    this.swiftlyIdentityLoginLogo = swiftlyIdentityLoginLogo;
    this.swiftlyIdentityLoginLogoTopHorizPctGuideline = swiftlyIdentityLoginLogoTopHorizPctGuideline;
    this.swiftlyIdentityLoginMainContent = swiftlyIdentityLoginMainContent;
    this.swiftlyIdentityLoginPasswordInput = swiftlyIdentityLoginPasswordInput;
    this.swiftlyIdentityLoginPasswordInputContainer = swiftlyIdentityLoginPasswordInputContainer;
    this.swiftlyIdentityLoginSignupText = swiftlyIdentityLoginSignupText;
    this.swiftlyIdentityLoginSkipText = swiftlyIdentityLoginSkipText;
    this.swiftlyIdentityLoginTAndCContainer = swiftlyIdentityLoginTAndCContainer;
    this.swiftlyIdentityLoginTopBarrier = swiftlyIdentityLoginTopBarrier;
  }

  /**
   * The top of the inflated tree; every public field is either beneath it or is this same view.
   */
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwiftlyIdentityFragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container supplies layout parameters for the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwiftlyIdentityFragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned View is the layout's own root rather than the
    // parent; the parent, when present, only supplies layout parameters for it.
    View root = inflater.inflate(R.layout.swiftly_identity_fragment_login, parent, false);
    // Attachment is done by hand; with attachToParent true the parent must be non-null, since
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing view throws only after the root has already
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static SwiftlyIdentityFragmentLoginBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    // id is assigned before each lookup so that, after a break out of this block, it still holds
    // the ID that failed. The block can only be left by a break or by the return at its end.
    missingId: {
      id = R.id.swiftly_identity_below_biometric_barrier;
      // findChildViewById searches the views under rootView and gives null when none has this ID.
      // A view with the right ID but a different class fails with ClassCastException at this
      // assignment.
      Barrier swiftlyIdentityBelowBiometricBarrier = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityBelowBiometricBarrier == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_below_password_layout_barrier;
      Barrier swiftlyIdentityBelowPasswordLayoutBarrier = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityBelowPasswordLayoutBarrier == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_biometric_layout;
      LinearLayout swiftlyIdentityBiometricLayout = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityBiometricLayout == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_login_biometric_text;
      TextView swiftlyIdentityLoginBiometricText = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityLoginBiometricText == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_login_button;
      Button swiftlyIdentityLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityLoginButton == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_login_email_input;
      TextInputEditText swiftlyIdentityLoginEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityLoginEmailInput == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_login_email_input_container;
      TextInputLayout swiftlyIdentityLoginEmailInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityLoginEmailInputContainer == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_login_error_text;
      TextView swiftlyIdentityLoginErrorText = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityLoginErrorText == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_login_forgot_password_text;
      TextView swiftlyIdentityLoginForgotPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityLoginForgotPasswordText == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_login_loading_spinner;
      CircularProgressIndicator swiftlyIdentityLoginLoadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityLoginLoadingSpinner == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_login_logo;
      ImageView swiftlyIdentityLoginLogo = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityLoginLogo == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_login_logo_top_horiz_pct_guideline;
      Guideline swiftlyIdentityLoginLogoTopHorizPctGuideline = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityLoginLogoTopHorizPctGuideline == null) {
        break missingId;
      }

      // The main content is the root, not a child, so it gets no lookup or null check. If rootView
      // is not a MotionLayout this cast throws ClassCastException instead of the missing-view
      // error.
      MotionLayout swiftlyIdentityLoginMainContent = (MotionLayout) rootView;

      // Lookup order only decides which ID is reported when several are missing. For example, with
      // both password views absent, the input's ID is named, not its container's.
      id = R.id.swiftly_identity_login_password_input;
      TextInputEditText swiftlyIdentityLoginPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityLoginPasswordInput == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_login_password_input_container;
      TextInputLayout swiftlyIdentityLoginPasswordInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityLoginPasswordInputContainer == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_login_signup_text;
      TextView swiftlyIdentityLoginSignupText = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityLoginSignupText == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_login_skip_text;
      TextView swiftlyIdentityLoginSkipText = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityLoginSkipText == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_login_t_and_c_container;
      LinearLayout swiftlyIdentityLoginTAndCContainer = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityLoginTAndCContainer == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_login_top_barrier;
      Barrier swiftlyIdentityLoginTopBarrier = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityLoginTopBarrier == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The root is cast again for the private
      // rootView, so it holds the same object as the main-content field.
      return new SwiftlyIdentityFragmentLoginBinding((MotionLayout) rootView,
          swiftlyIdentityBelowBiometricBarrier, swiftlyIdentityBelowPasswordLayoutBarrier,
          swiftlyIdentityBiometricLayout, swiftlyIdentityLoginBiometricText,
          swiftlyIdentityLoginButton, swiftlyIdentityLoginEmailInput,
          swiftlyIdentityLoginEmailInputContainer, swiftlyIdentityLoginErrorText,
          swiftlyIdentityLoginForgotPasswordText, swiftlyIdentityLoginLoadingSpinner,
          swiftlyIdentityLoginLogo, swiftlyIdentityLoginLogoTopHorizPctGuideline,
          swiftlyIdentityLoginMainContent, swiftlyIdentityLoginPasswordInput,
          swiftlyIdentityLoginPasswordInputContainer, swiftlyIdentityLoginSignupText,
          swiftlyIdentityLoginSkipText, swiftlyIdentityLoginTAndCContainer,
          swiftlyIdentityLoginTopBarrier);
    }
    // getResourceName turns the numeric ID into its package:type/entry name. For example, a
    // missing error text gives a name ending in id/swiftly_identity_login_error_text. It throws
    // Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; a layout lacking any required view ends here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
