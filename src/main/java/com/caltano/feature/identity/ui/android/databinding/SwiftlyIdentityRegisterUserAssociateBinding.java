/*
 * Binds three views that the layout adds straight into an existing parent. inflate requires that
 * parent, inflates the layout into it and then binds against the parent itself, so the binding's
 * root is the parent, not a view from this layout. bind looks up a checkbox, a text-input
 * container and its input, and throws with the first missing ID's name.
 */
package com.caltano.feature.identity.ui.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.caltano.feature.identity.ui.android.R;

import androidx.viewbinding.ViewBindings;

public final class SwiftlyIdentityRegisterUserAssociateBinding {
  /**
   * Whatever view bind received; after inflate it is the parent, so getRoot returns a view this
   * binding did not create.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialCheckBox swiftlyIdentityRegisterUserAssociateCheckbox;

  @NonNull
  public final TextInputLayout swiftlyIdentityRegisterUserAssociateContainer;

  @NonNull
  public final TextInputEditText swiftlyIdentityRegisterUserAssociateInput;

  private SwiftlyIdentityRegisterUserAssociateBinding(@NonNull View rootView,
      @NonNull MaterialCheckBox swiftlyIdentityRegisterUserAssociateCheckbox,
      @NonNull TextInputLayout swiftlyIdentityRegisterUserAssociateContainer,
      @NonNull TextInputEditText swiftlyIdentityRegisterUserAssociateInput) {
    this.rootView = rootView;
    this.swiftlyIdentityRegisterUserAssociateCheckbox = swiftlyIdentityRegisterUserAssociateCheckbox;
    this.swiftlyIdentityRegisterUserAssociateContainer = swiftlyIdentityRegisterUserAssociateContainer;
    this.swiftlyIdentityRegisterUserAssociateInput = swiftlyIdentityRegisterUserAssociateInput;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SwiftlyIdentityRegisterUserAssociateBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // An explicit check despite @NonNull: a null parent fails here with the message "parent"
    // instead of inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent; its return value is ignored because
    // bind is called on parent directly.
    inflater.inflate(R.layout.swiftly_identity_register_user_associate, parent);
    // The lookups run from the parent, so they cover everything under it, including views that
    // were there before this inflation.
    return bind(parent);
  }

  @NonNull
  public static SwiftlyIdentityRegisterUserAssociateBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.swiftly_identity_register_user_associate_checkbox;
      MaterialCheckBox swiftlyIdentityRegisterUserAssociateCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityRegisterUserAssociateCheckbox == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_register_user_associate_container;
      TextInputLayout swiftlyIdentityRegisterUserAssociateContainer = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityRegisterUserAssociateContainer == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_register_user_associate_input;
      TextInputEditText swiftlyIdentityRegisterUserAssociateInput = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityRegisterUserAssociateInput == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any container can serve as the root.
      return new SwiftlyIdentityRegisterUserAssociateBinding(rootView,
          swiftlyIdentityRegisterUserAssociateCheckbox,
          swiftlyIdentityRegisterUserAssociateContainer, swiftlyIdentityRegisterUserAssociateInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
