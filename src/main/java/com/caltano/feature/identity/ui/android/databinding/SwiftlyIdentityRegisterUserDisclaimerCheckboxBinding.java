package com.caltano.feature.identity.ui.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.caltano.feature.identity.ui.android.R;

import java.util.Objects;

/**
 * A view binding representing the <b>swiftly_identity_register_user_disclaimer_checkbox.xml</b> file.
 */
@SuppressWarnings({"ALL", "DeprecatedIsStillUsed"})
public final class SwiftlyIdentityRegisterUserDisclaimerCheckboxBinding {
    // The layout's root is the checkbox itself, so this field and the public checkbox field always
    // hold the same object.
    @NonNull
    private final MaterialCheckBox rootView;

    @NonNull
    public final MaterialCheckBox swiftlyIdentityRegisterUserDisclaimerCheckbox;

    private SwiftlyIdentityRegisterUserDisclaimerCheckboxBinding(@NonNull MaterialCheckBox rootView,
            @NonNull MaterialCheckBox swiftlyIdentityRegisterUserDisclaimerCheckbox) {
        this.rootView = rootView;
        this.swiftlyIdentityRegisterUserDisclaimerCheckbox = swiftlyIdentityRegisterUserDisclaimerCheckbox;

    }

    /**
     * @return the root view - which is the view containing the given layout.
     */
    @NonNull
    public MaterialCheckBox getRoot() {
        return rootView;
    }

    /**
     * A convenience method to inflate binding from the given layout.
     *
     * @param inflater the {@link LayoutInflater} to use when inflating.
     * @return the {@link SwiftlyIdentityRegisterUserDisclaimerCheckboxBinding} instance.
     */
    @NonNull
    public static SwiftlyIdentityRegisterUserDisclaimerCheckboxBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With a null root and attachToRoot false, the view is inflated without layout params from
        // any parent.
        return SwiftlyIdentityRegisterUserDisclaimerCheckboxBinding.inflate(inflater, null, false);
    }
    /**
     * Inflates an instance of {@link SwiftlyIdentityRegisterUserDisclaimerCheckboxBinding} into the specified {@link ViewGroup}.
     *
     * @param inflater the {@link LayoutInflater} to use when inflating.
     * @param root the root {@link ViewGroup} for the layout.
     * @param attachToRoot whether to attach to the root {@link ViewGroup}.
     * @return the {@link SwiftlyIdentityRegisterUserDisclaimerCheckboxBinding} instance.
     */
    @NonNull
    public static SwiftlyIdentityRegisterUserDisclaimerCheckboxBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        int layoutId = R.layout.swiftly_identity_register_user_disclaimer_checkbox;
        // This always inflates with attachToRoot false and attaches by hand below. The root still
        // supplies layout params, and bind always gets the inflated view, never the parent.
        final View view = inflater.inflate(layoutId, root, false);
        if (attachToRoot) {
            // Passing attachToRoot true with a null root throws a NullPointerException here.
            root.addView(view);
        }
        return SwiftlyIdentityRegisterUserDisclaimerCheckboxBinding.bind(view);
    }

    /**
     * Binds an existing instance of {@link SwiftlyIdentityRegisterUserDisclaimerCheckboxBinding}.
     *
     * @param rootView the root view.
     * @return the {@link SwiftlyIdentityRegisterUserDisclaimerCheckboxBinding} instance.
     */
    @NonNull
    public static SwiftlyIdentityRegisterUserDisclaimerCheckboxBinding bind(@NonNull View rootView) {
        // There are no child lookups. A root that is not a MaterialCheckBox fails with a
        // ClassCastException on the casts below.
        Objects.requireNonNull(rootView, "rootView");

        return new SwiftlyIdentityRegisterUserDisclaimerCheckboxBinding(
            (MaterialCheckBox) rootView,
            (MaterialCheckBox) rootView
        );
    }
}
