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
 * A view binding representing the <b>swiftly_identity_register_user_last_name_container.xml</b> file.
 */
@SuppressWarnings({"ALL", "DeprecatedIsStillUsed"})
public final class SwiftlyIdentityRegisterUserLastNameContainerBinding {
    // The layout's root is the TextInputLayout itself. The container field holds the same object.
    @NonNull
    private final TextInputLayout rootView;

    @NonNull
    public final TextInputLayout swiftlyIdentityRegisterUserLastNameContainer;

    @NonNull
    public final TextInputEditText swiftlyIdentityRegisterUserLastNameInput;

    private SwiftlyIdentityRegisterUserLastNameContainerBinding(@NonNull TextInputLayout rootView,
            @NonNull TextInputLayout swiftlyIdentityRegisterUserLastNameContainer,
            @NonNull TextInputEditText swiftlyIdentityRegisterUserLastNameInput) {
        this.rootView = rootView;
        this.swiftlyIdentityRegisterUserLastNameContainer = swiftlyIdentityRegisterUserLastNameContainer;
        this.swiftlyIdentityRegisterUserLastNameInput = swiftlyIdentityRegisterUserLastNameInput;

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
     * @return the {@link SwiftlyIdentityRegisterUserLastNameContainerBinding} instance.
     */
    @NonNull
    public static SwiftlyIdentityRegisterUserLastNameContainerBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With a null root and attachToRoot false, the view is inflated without layout params from
        // any parent.
        return SwiftlyIdentityRegisterUserLastNameContainerBinding.inflate(inflater, null, false);
    }
    /**
     * Inflates an instance of {@link SwiftlyIdentityRegisterUserLastNameContainerBinding} into the specified {@link ViewGroup}.
     *
     * @param inflater the {@link LayoutInflater} to use when inflating.
     * @param root the root {@link ViewGroup} for the layout.
     * @param attachToRoot whether to attach to the root {@link ViewGroup}.
     * @return the {@link SwiftlyIdentityRegisterUserLastNameContainerBinding} instance.
     */
    @NonNull
    public static SwiftlyIdentityRegisterUserLastNameContainerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        int layoutId = R.layout.swiftly_identity_register_user_last_name_container;
        // This always inflates with attachToRoot false and then adds the view by hand. The root
        // still supplies layout params, and bind receives the inflated view rather than the
        // parent.
        final View view = inflater.inflate(layoutId, root, false);
        if (attachToRoot) {
            // Passing attachToRoot true with a null root throws a NullPointerException here.
            root.addView(view);
        }
        return SwiftlyIdentityRegisterUserLastNameContainerBinding.bind(view);
    }

    /**
     * Binds an existing instance of {@link SwiftlyIdentityRegisterUserLastNameContainerBinding}.
     *
     * @param rootView the root view.
     * @return the {@link SwiftlyIdentityRegisterUserLastNameContainerBinding} instance.
     */
    @NonNull
    public static SwiftlyIdentityRegisterUserLastNameContainerBinding bind(@NonNull View rootView) {
        // id holds the last id tried, so after a break it names the missing input view in the
        // error.
        int id;
        missingId: {
            // The root is not looked up by id. A root of another type fails with a
            // ClassCastException, not the missing-view error.
            TextInputLayout swiftlyIdentityRegisterUserLastNameContainer = (TextInputLayout) rootView;

            TextInputEditText swiftlyIdentityRegisterUserLastNameInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id = R.id.swiftly_identity_register_user_last_name_input);
            // A null result means the layout lacks the input view, so binding stops before any
            // instance is built.
            if (swiftlyIdentityRegisterUserLastNameInput == null) {
                break missingId;
            }
            return new SwiftlyIdentityRegisterUserLastNameContainerBinding((TextInputLayout) rootView,
                     swiftlyIdentityRegisterUserLastNameContainer, swiftlyIdentityRegisterUserLastNameInput);
        }
        String missingId = rootView.getResources().getResourceName(

        id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
