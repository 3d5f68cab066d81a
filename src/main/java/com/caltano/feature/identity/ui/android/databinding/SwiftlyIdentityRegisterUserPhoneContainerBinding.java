/*
 * Inflates the phone container layout into a given parent and collects typed references to the
 * text field wrapper, the disambiguation checkbox and the phone edit text. The layout's root is a
 * merge element, so its children become direct children of the parent, and the binding's root is
 * that parent. bind searches the parent for the three IDs in order and throws with the first
 * missing ID's resource name, so a returned binding always has every field set.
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

import java.util.Objects;

/**
 * A view binding representing the <b>swiftly_identity_register_user_phone_container.xml</b> file.
 */
@SuppressWarnings({"ALL", "DeprecatedIsStillUsed"})
public final class SwiftlyIdentityRegisterUserPhoneContainerBinding {
    // After inflate this is the caller's parent ViewGroup, since a merge layout contributes no
    // root view of its own.
    @NonNull
    private final View rootView;

    @NonNull
    public final TextInputLayout swiftlyIdentityRegisterUserPhoneContainer;

    @NonNull
    public final MaterialCheckBox swiftlyIdentityRegisterUserPhoneDisambiguationCheckbox;

    @NonNull
    public final TextInputEditText swiftlyIdentityRegisterUserPhoneInput;

    // Called from bind only once all three views have been found and cast.
    private SwiftlyIdentityRegisterUserPhoneContainerBinding(@NonNull View rootView,
            @NonNull TextInputLayout swiftlyIdentityRegisterUserPhoneContainer,
            @NonNull MaterialCheckBox swiftlyIdentityRegisterUserPhoneDisambiguationCheckbox,
            @NonNull TextInputEditText swiftlyIdentityRegisterUserPhoneInput) {
        this.rootView = rootView;
        this.swiftlyIdentityRegisterUserPhoneContainer = swiftlyIdentityRegisterUserPhoneContainer;
        this.swiftlyIdentityRegisterUserPhoneDisambiguationCheckbox = swiftlyIdentityRegisterUserPhoneDisambiguationCheckbox;
        this.swiftlyIdentityRegisterUserPhoneInput = swiftlyIdentityRegisterUserPhoneInput;

    }

    /**
     * @return the root view - which is the {@code <merge/>} element.
     */
    @NonNull
    public View getRoot() {
        // The returned view may hold other children besides this layout's three views.
        return rootView;
    }

    /**
     * Inflates an instance of {@link SwiftlyIdentityRegisterUserPhoneContainerBinding} into the specified {@link ViewGroup}.
     *
     * @param inflater the {@link LayoutInflater} to use when inflating.
     * @param parent the {@link ViewGroup} to inflate into.
     * @return the {@link SwiftlyIdentityRegisterUserPhoneContainerBinding} instance.
     */
    @NonNull
    public static SwiftlyIdentityRegisterUserPhoneContainerBinding inflate(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflating a merge layout without a ViewGroup root fails, so a null parent is stopped
        // here with a named error.
        Objects.requireNonNull(parent, "parent");

        // With a non-null root this overload attaches the merged children to parent.
        inflater.inflate(R.layout.swiftly_identity_register_user_phone_container, parent);
        // The binding is built from parent because the merged children live there now.
        return SwiftlyIdentityRegisterUserPhoneContainerBinding.bind(parent);
    }

    /**
     * Binds an existing instance of {@link SwiftlyIdentityRegisterUserPhoneContainerBinding}.
     *
     * @param rootView the root view.
     * @return the {@link SwiftlyIdentityRegisterUserPhoneContainerBinding} instance.
     */
    @NonNull
    public static SwiftlyIdentityRegisterUserPhoneContainerBinding bind(@NonNull View rootView) {
        // Updated before each null check, so it always names the lookup that just failed when the
        // block is left early.
        int id;
        missingId: {
            // A found view of the wrong type throws ClassCastException at this cast rather than
            // reaching the missing-ID path.
            TextInputLayout swiftlyIdentityRegisterUserPhoneContainer = (TextInputLayout) ViewBindings.findChildViewById(rootView, id = R.id.swiftly_identity_register_user_phone_container);
            if (swiftlyIdentityRegisterUserPhoneContainer == null) {
                break missingId;
            }
            // If the container was found but the checkbox is absent, id holds the checkbox ID at
            // the break and the error names the checkbox.
            MaterialCheckBox swiftlyIdentityRegisterUserPhoneDisambiguationCheckbox = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id = R.id.swiftly_identity_register_user_phone_disambiguation_checkbox);
            if (swiftlyIdentityRegisterUserPhoneDisambiguationCheckbox == null) {
                break missingId;
            }
            TextInputEditText swiftlyIdentityRegisterUserPhoneInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id = R.id.swiftly_identity_register_user_phone_input);
            if (swiftlyIdentityRegisterUserPhoneInput == null) {
                break missingId;
            }
            return new SwiftlyIdentityRegisterUserPhoneContainerBinding(rootView,
                     swiftlyIdentityRegisterUserPhoneContainer, swiftlyIdentityRegisterUserPhoneDisambiguationCheckbox,
                     swiftlyIdentityRegisterUserPhoneInput);
        }
        // Resolves the numeric ID to its full resource name for a readable message.
        String missingId = rootView.getResources().getResourceName(

        id);
        // Callers get an exception, not a partly filled binding, whenever any of the three views
        // is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
