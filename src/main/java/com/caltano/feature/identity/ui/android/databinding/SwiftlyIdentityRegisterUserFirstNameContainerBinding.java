package com.caltano.feature.identity.ui.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.caltano.feature.identity.ui.android.R;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding representing the <b>swiftly_identity_register_user_first_name_container.xml</b> file.
 */
@SuppressWarnings({"ALL", "DeprecatedIsStillUsed"})
public final class SwiftlyIdentityRegisterUserFirstNameContainerBinding {
    // The layout's root is the TextInputLayout itself. The container field holds the same object.
    @NonNull
    private final TextInputLayout rootView;

    @NonNull
    public final TextInputLayout swiftlyIdentityRegisterUserFirstNameContainer;

    @NonNull
    public final TextInputEditText swiftlyIdentityRegisterUserFirstNameInput;

    private SwiftlyIdentityRegisterUserFirstNameContainerBinding(@NonNull TextInputLayout rootView,
            @NonNull TextInputLayout swiftlyIdentityRegisterUserFirstNameContainer,
            @NonNull TextInputEditText swiftlyIdentityRegisterUserFirstNameInput) {
        this.rootView = rootView;
        this.swiftlyIdentityRegisterUserFirstNameContainer = swiftlyIdentityRegisterUserFirstNameContainer;
        this.swiftlyIdentityRegisterUserFirstNameInput = swiftlyIdentityRegisterUserFirstNameInput;

    }

    /**
     * @return the root view - which is the view containing the given layout.
     */
    @NonNull
    public TextInputLayout getRoot() {
        return rootView;
    }

    /**
     * A convenience method to inflate binding from the given layout.
     *
     * @param inflater the {@link LayoutInflater} to use when inflating.
     * @return the {@link SwiftlyIdentityRegisterUserFirstNameContainerBinding} instance.
     */
    @NonNull
    public static SwiftlyIdentityRegisterUserFirstNameContainerBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With a null root and attachToRoot false, the view is inflated without layout params from
        // any parent.
        return SwiftlyIdentityRegisterUserFirstNameContainerBinding.inflate(inflater, null, false);
    }
    /**
     * Inflates an instance of {@link SwiftlyIdentityRegisterUserFirstNameContainerBinding} into the specified {@link ViewGroup}.
     *
     * @param inflater the {@link LayoutInflater} to use when inflating.
     * @param root the root {@link ViewGroup} for the layout.
     * @param attachToRoot whether to attach to the root {@link ViewGroup}.
     * @return the {@link SwiftlyIdentityRegisterUserFirstNameContainerBinding} instance.
     */
    @NonNull
    public static SwiftlyIdentityRegisterUserFirstNameContainerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        int layoutId = R.layout.swiftly_identity_register_user_first_name_container;
        // This always inflates with attachToRoot false and then adds the view by hand. The root
        // still supplies layout params, and bind receives the inflated view rather than the
        // parent.
        final View view = inflater.inflate(layoutId, root, false);
        if (attachToRoot) {
            // Passing attachToRoot true with a null root throws a NullPointerException here.
            root.addView(view);
        }
        return SwiftlyIdentityRegisterUserFirstNameContainerBinding.bind(view);
    }

    /**
     * Binds an existing instance of {@link SwiftlyIdentityRegisterUserFirstNameContainerBinding}.
     *
     * @param rootView the root view.
     * @return the {@link SwiftlyIdentityRegisterUserFirstNameContainerBinding} instance.
     */
    @NonNull
    public static SwiftlyIdentityRegisterUserFirstNameContainerBinding bind(@NonNull View rootView) {
        // id holds the last id tried, so after a break it names the missing input view in the
        // error.
        int id;
        missingId: {
            // The root is not looked up by id. A root of another type fails with a
            // ClassCastException, not the missing-view error.
            TextInputLayout swiftlyIdentityRegisterUserFirstNameContainer = (TextInputLayout) rootView;

            TextInputEditText swiftlyIdentityRegisterUserFirstNameInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id = R.id.swiftly_identity_register_user_first_name_input);
            // A null result means the layout lacks the input view, so binding stops before any
            // instance is built.
            if (swiftlyIdentityRegisterUserFirstNameInput == null) {
                break missingId;
            }
            return new SwiftlyIdentityRegisterUserFirstNameContainerBinding((TextInputLayout) rootView,
                     swiftlyIdentityRegisterUserFirstNameContainer, swiftlyIdentityRegisterUserFirstNameInput);
        }
        // The resource name, rather than the raw int, makes the missing view easy to find in the
        // layout.
        String missingId = rootView.getResources().getResourceName(

        id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
