/*
 * Adds the password container layout's views to a caller-supplied parent and collects typed
 * references to the text field wrapper, its edit text and the validator layout. The layout's root
 * is a merge element, so the parent has to exist before inflation, and binding searches that
 * parent rather than a view of the layout's own. inflate must finish before bind can succeed; bind
 * can also be used alone on any view tree that already holds the three IDs.
 */
package com.caltano.feature.identity.ui.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.caltano.feature.identity.ui.android.R;
import com.caltano.feature.identity.ui.android.SwiftlyIdentityPasswordValidatorLayout;

import androidx.viewbinding.ViewBindings;

import java.util.Objects;

/**
 * A view binding representing the <b>swiftly_identity_register_user_password_container.xml</b> file.
 */
@SuppressWarnings({"ALL", "DeprecatedIsStillUsed"})
public final class SwiftlyIdentityRegisterUserPasswordContainerBinding {
    // Holds whatever view was passed to bind; after inflate this is the caller's parent ViewGroup,
    // not a view from the layout.
    @NonNull
    private final View rootView;

    @NonNull
    public final TextInputLayout swiftlyIdentityRegisterUserPasswordContainer;

    @NonNull
    public final TextInputEditText swiftlyIdentityRegisterUserPasswordInput;

    @NonNull
    public final SwiftlyIdentityPasswordValidatorLayout swiftlyIdentityRegisterUserPasswordValidations;

    // Only reached from bind, after all three lookups have returned non-null views, so every field
    // is set and non-null.
    private SwiftlyIdentityRegisterUserPasswordContainerBinding(@NonNull View rootView,
            @NonNull TextInputLayout swiftlyIdentityRegisterUserPasswordContainer,
            @NonNull TextInputEditText swiftlyIdentityRegisterUserPasswordInput,
            @NonNull SwiftlyIdentityPasswordValidatorLayout swiftlyIdentityRegisterUserPasswordValidations) {
        this.rootView = rootView;
        this.swiftlyIdentityRegisterUserPasswordContainer = swiftlyIdentityRegisterUserPasswordContainer;
        this.swiftlyIdentityRegisterUserPasswordInput = swiftlyIdentityRegisterUserPasswordInput;
        this.swiftlyIdentityRegisterUserPasswordValidations = swiftlyIdentityRegisterUserPasswordValidations;

    }

    /**
     * @return the root view - which is the {@code <merge/>} element.
     */
    @NonNull
    public View getRoot() {
        // Returning the parent means detaching this root removes everything else that parent
        // holds, not only these three views.
        return rootView;
    }

    /**
     * Inflates an instance of {@link SwiftlyIdentityRegisterUserPasswordContainerBinding} into the specified {@link ViewGroup}.
     *
     * @param inflater the {@link LayoutInflater} to use when inflating.
     * @param parent the {@link ViewGroup} to inflate into.
     * @return the {@link SwiftlyIdentityRegisterUserPasswordContainerBinding} instance.
     */
    @NonNull
    public static SwiftlyIdentityRegisterUserPasswordContainerBinding inflate(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A merge layout can only be inflated with a ViewGroup root, so a null parent is rejected
        // here with the name "parent" in the message.
        Objects.requireNonNull(parent, "parent");

        // The two-argument inflate attaches the merged children straight into parent.
        inflater.inflate(R.layout.swiftly_identity_register_user_password_container, parent);
        // Binding the parent works because the merged children now sit inside it.
        return SwiftlyIdentityRegisterUserPasswordContainerBinding.bind(parent);
    }

    /**
     * Binds an existing instance of {@link SwiftlyIdentityRegisterUserPasswordContainerBinding}.
     *
     * @param rootView the root view.
     * @return the {@link SwiftlyIdentityRegisterUserPasswordContainerBinding} instance.
     */
    @NonNull
    public static SwiftlyIdentityRegisterUserPasswordContainerBinding bind(@NonNull View rootView) {
        // Each lookup assigns its ID here before the null check, so after a break this holds the
        // ID of the first view that was not found.
        int id;
        missingId: {
            // The lookups run in a fixed order and stop at the first miss; a view found under an
            // ID but of another type fails the cast with ClassCastException instead.
            TextInputLayout swiftlyIdentityRegisterUserPasswordContainer = (TextInputLayout) ViewBindings.findChildViewById(rootView, id = R.id.swiftly_identity_register_user_password_container);
            if (swiftlyIdentityRegisterUserPasswordContainer == null) {
                break missingId;
            }
            TextInputEditText swiftlyIdentityRegisterUserPasswordInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id = R.id.swiftly_identity_register_user_password_input);
            if (swiftlyIdentityRegisterUserPasswordInput == null) {
                break missingId;
            }
            // For example, if the container and input are found but this lookup returns null, id
            // still holds the validations ID when control leaves the block.
            SwiftlyIdentityPasswordValidatorLayout swiftlyIdentityRegisterUserPasswordValidations = (SwiftlyIdentityPasswordValidatorLayout) ViewBindings.findChildViewById(rootView, id = R.id.swiftly_identity_register_user_password_validations);
            if (swiftlyIdentityRegisterUserPasswordValidations == null) {
                break missingId;
            }
            return new SwiftlyIdentityRegisterUserPasswordContainerBinding(rootView,
                     swiftlyIdentityRegisterUserPasswordContainer, swiftlyIdentityRegisterUserPasswordInput,
                     swiftlyIdentityRegisterUserPasswordValidations);
        }
        // Turns the missing ID into its full resource name so the message says which view was
        // absent.
        String missingId = rootView.getResources().getResourceName(

        id);
        // A missing view surfaces as a NullPointerException from bind, never as a binding with
        // null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
