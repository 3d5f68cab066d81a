/*
 * Binds a screen made of an email field with its container, a continue button, a loading spinner
 * and two texts. inflate builds the layout, optionally attaches it and passes the root to bind.
 * bind fetches six child views by ID and wraps them, together with the root cast to
 * ConstraintLayout, in a binding whose fields are all final. If any of the six is absent, bind
 * stops at the first one and throws with that ID's resource name.
 */
package com.caltano.feature.identity.ui.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.caltano.feature.identity.ui.android.R;

import androidx.viewbinding.ViewBindings;

public final class SwiftlyIdentityFragmentRegisterEmailBinding {
  /**
   * Cast from the view given to bind. It has no public field of its own, so getRoot is the only
   * way to reach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button swiftlyIdentityRegisterEmailContinueButton;

  @NonNull
  public final TextInputEditText swiftlyIdentityRegisterEmailInput;

  @NonNull
  public final TextInputLayout swiftlyIdentityRegisterEmailInputContainer;

  @NonNull
  public final CircularProgressIndicator swiftlyIdentityRegisterEmailLoadingSpinner;

  @NonNull
  public final TextView swiftlyIdentityRegisterEmailLoginCtaText;

  @NonNull
  public final TextView swiftlyIdentityRegisterEmailTitleText;

  private SwiftlyIdentityFragmentRegisterEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button swiftlyIdentityRegisterEmailContinueButton,
      @NonNull TextInputEditText swiftlyIdentityRegisterEmailInput,
      @NonNull TextInputLayout swiftlyIdentityRegisterEmailInputContainer,
      @NonNull CircularProgressIndicator swiftlyIdentityRegisterEmailLoadingSpinner,
      @NonNull TextView swiftlyIdentityRegisterEmailLoginCtaText,
      @NonNull TextView swiftlyIdentityRegisterEmailTitleText) {
    this.rootView = rootView;
    this.swiftlyIdentityRegisterEmailContinueButton = swiftlyIdentityRegisterEmailContinueButton;
    this.swiftlyIdentityRegisterEmailInput = swiftlyIdentityRegisterEmailInput;
    this.swiftlyIdentityRegisterEmailInputContainer = swiftlyIdentityRegisterEmailInputContainer;
    this.swiftlyIdentityRegisterEmailLoadingSpinner = swiftlyIdentityRegisterEmailLoadingSpinner;
    this.swiftlyIdentityRegisterEmailLoginCtaText = swiftlyIdentityRegisterEmailLoginCtaText;
    this.swiftlyIdentityRegisterEmailTitleText = swiftlyIdentityRegisterEmailTitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwiftlyIdentityFragmentRegisterEmailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container during inflation, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwiftlyIdentityFragmentRegisterEmailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the result is the layout's root, not parent; parent only
    // shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.swiftly_identity_fragment_register_email, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwiftlyIdentityFragmentRegisterEmailBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    // id is set before each lookup so that, after a break, the message below names the view that
    // was missing.
    missingId: {
      // Lookup order decides the reported ID: if the button and the title are both missing, only
      // the button's ID appears.
      id = R.id.swiftly_identity_register_email_continue_button;
      Button swiftlyIdentityRegisterEmailContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityRegisterEmailContinueButton == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_register_email_input;
      TextInputEditText swiftlyIdentityRegisterEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityRegisterEmailInput == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_register_email_input_container;
      TextInputLayout swiftlyIdentityRegisterEmailInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityRegisterEmailInputContainer == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_register_email_loading_spinner;
      CircularProgressIndicator swiftlyIdentityRegisterEmailLoadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityRegisterEmailLoadingSpinner == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_register_email_login_cta_text;
      TextView swiftlyIdentityRegisterEmailLoginCtaText = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityRegisterEmailLoginCtaText == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_register_email_title_text;
      TextView swiftlyIdentityRegisterEmailTitleText = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityRegisterEmailTitleText == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that holds every view but is not a
      // ConstraintLayout fails with ClassCastException, not the missing-view message.
      return new SwiftlyIdentityFragmentRegisterEmailBinding((ConstraintLayout) rootView,
          swiftlyIdentityRegisterEmailContinueButton, swiftlyIdentityRegisterEmailInput,
          swiftlyIdentityRegisterEmailInputContainer, swiftlyIdentityRegisterEmailLoadingSpinner,
          swiftlyIdentityRegisterEmailLoginCtaText, swiftlyIdentityRegisterEmailTitleText);
    }
    // Gives a resource name such as one ending in id/swiftly_identity_register_email_title_text
    // when the title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
