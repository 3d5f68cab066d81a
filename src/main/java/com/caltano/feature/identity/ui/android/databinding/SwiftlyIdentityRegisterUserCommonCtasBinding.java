package com.caltano.feature.identity.ui.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.caltano.feature.identity.ui.android.R;

import androidx.viewbinding.ViewBindings;

import java.util.Objects;

/**
 * A view binding representing the <b>swiftly_identity_register_user_common_ctas.xml</b> file.
 */
@SuppressWarnings({"ALL", "DeprecatedIsStillUsed"})
public final class SwiftlyIdentityRegisterUserCommonCtasBinding {
    // For a merge layout this is the parent the layout was inflated into, not a view from the
    // layout itself.
    @NonNull
    private final View rootView;

    @NonNull
    public final Button swiftlyIdentityRegisterUserContinueCta;

    @NonNull
    public final TextView swiftlyIdentityRegisterUserLoginCta;

    // Private so that instances come only from inflate or bind, which check every required view
    // first.
    private SwiftlyIdentityRegisterUserCommonCtasBinding(@NonNull View rootView,
            @NonNull Button swiftlyIdentityRegisterUserContinueCta,
            @NonNull TextView swiftlyIdentityRegisterUserLoginCta) {
        this.rootView = rootView;
        this.swiftlyIdentityRegisterUserContinueCta = swiftlyIdentityRegisterUserContinueCta;
        this.swiftlyIdentityRegisterUserLoginCta = swiftlyIdentityRegisterUserLoginCta;

    }

    /**
     * @return the root view - which is the {@code <merge/>} element.
     */
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates an instance of {@link SwiftlyIdentityRegisterUserCommonCtasBinding} into the specified {@link ViewGroup}.
     *
     * @param inflater the {@link LayoutInflater} to use when inflating.
     * @param parent the {@link ViewGroup} to inflate into.
     * @return the {@link SwiftlyIdentityRegisterUserCommonCtasBinding} instance.
     */
    @NonNull
    public static SwiftlyIdentityRegisterUserCommonCtasBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A merge layout has no root of its own, so a parent is required. This fails fast here
        // rather than inside the inflater.
        Objects.requireNonNull(parent, "parent");

        // Inflating a merge layout attaches its children directly to the parent, so the parent
        // becomes the root for binding.
        inflater.inflate(R.layout.swiftly_identity_register_user_common_ctas, parent);
        return SwiftlyIdentityRegisterUserCommonCtasBinding.bind(parent);
    }

    /**
     * Binds an existing instance of {@link SwiftlyIdentityRegisterUserCommonCtasBinding}.
     *
     * @param rootView the root view.
     * @return the {@link SwiftlyIdentityRegisterUserCommonCtasBinding} instance.
     */
    @NonNull
    public static SwiftlyIdentityRegisterUserCommonCtasBinding bind(@NonNull View rootView) {
        // Each lookup assigns the id it is about to try. After a break, id holds the first view
        // that was not found, and the error message names it.
        int id;
        missingId: {
            // A null result means the layout lacks this view, so binding stops before any later
            // lookups run.
            Button swiftlyIdentityRegisterUserContinueCta = (Button) ViewBindings.findChildViewById(rootView, id = R.id.swiftly_identity_register_user_continue_cta);
            if (swiftlyIdentityRegisterUserContinueCta == null) {
                break missingId;
            }
            TextView swiftlyIdentityRegisterUserLoginCta = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.swiftly_identity_register_user_login_cta);
            if (swiftlyIdentityRegisterUserLoginCta == null) {
                break missingId;
            }
            return new SwiftlyIdentityRegisterUserCommonCtasBinding(rootView,
                     swiftlyIdentityRegisterUserContinueCta, swiftlyIdentityRegisterUserLoginCta);
        }
        // The message uses the resource name rather than the raw int so a missing view can be
        // found in the layout.
        String missingId = rootView.getResources().getResourceName(

        id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
