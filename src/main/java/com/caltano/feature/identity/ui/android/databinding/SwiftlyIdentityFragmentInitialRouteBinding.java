/*
 * Binds the views of the initial-route identity layout. inflate builds the view tree from the
 * layout, and bind looks up each required child by id and gathers them into one object, whose
 * fields give direct access to the guideline, the content container, the texts, the logo and the
 * register button. Lookups run in a fixed order and stop at the first missing view, which is
 * reported by its resource name in a NullPointerException. The root is cast to ConstraintLayout,
 * so the layout's top view must be one.
 */
package com.caltano.feature.identity.ui.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.caltano.feature.identity.ui.android.R;

import androidx.viewbinding.ViewBindings;

public final class SwiftlyIdentityFragmentInitialRouteBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final Guideline splashSignUpVertMidGuideline;

    public final FrameLayout swiftlyIdentityInitialRouteCustomContentContainer;

    public final TextView swiftlyIdentityInitialRouteLoginCtaText;

    public final ImageView swiftlyIdentityInitialRouteLogo;

    public final Button swiftlyIdentityInitialRouteRegisterButton;

    public final TextView swiftlyIdentityInitialRouteSkipText;

    public final TextView swiftlyIdentityLoginInitialRoutePrefixText;

    /**
     * Private, so instances come only from bind, after every view has been found non-null.
     */
    private SwiftlyIdentityFragmentInitialRouteBinding(ConstraintLayout rootView, Guideline splashSignUpVertMidGuideline,
            FrameLayout swiftlyIdentityInitialRouteCustomContentContainer, TextView swiftlyIdentityInitialRouteLoginCtaText,
            ImageView swiftlyIdentityInitialRouteLogo, Button swiftlyIdentityInitialRouteRegisterButton,
            TextView swiftlyIdentityInitialRouteSkipText, TextView swiftlyIdentityLoginInitialRoutePrefixText) {
        this.rootView = rootView;
        this.splashSignUpVertMidGuideline = splashSignUpVertMidGuideline;
        this.swiftlyIdentityInitialRouteCustomContentContainer = swiftlyIdentityInitialRouteCustomContentContainer;
        this.swiftlyIdentityInitialRouteLoginCtaText = swiftlyIdentityInitialRouteLoginCtaText;
        this.swiftlyIdentityInitialRouteLogo = swiftlyIdentityInitialRouteLogo;
        this.swiftlyIdentityInitialRouteRegisterButton = swiftlyIdentityInitialRouteRegisterButton;
        this.swiftlyIdentityInitialRouteSkipText = swiftlyIdentityInitialRouteSkipText;
        this.swiftlyIdentityLoginInitialRoutePrefixText = swiftlyIdentityLoginInitialRoutePrefixText;
    }

    public final ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static SwiftlyIdentityFragmentInitialRouteBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false and then added by hand, so the parent still supplies
        // layout parameters while attaching stays optional. If attachToParent is true the parent
        // must not be null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.swiftly_identity_fragment_initial_route, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static SwiftlyIdentityFragmentInitialRouteBinding inflate(LayoutInflater inflater) {
        // Passes no parent and no attach, so the root gets no layout parameters from a parent and
        // stays detached.
        return inflate(inflater, (ViewGroup)null, false);
    }

    /**
     * Each lookup runs only after the previous view was found, so in a layout missing both the
     * logo and the skip text only the logo is reported.
     */
    public static SwiftlyIdentityFragmentInitialRouteBinding bind(View rootView) {
        // id tracks the view currently being looked up so a missing one can be reported
        int id = R.id.splashSignUpVertMidGuideline;
        Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
        if (guideline != null) {
            id = R.id.swiftly_identity_initial_route_custom_content_container;
            FrameLayout contentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentContainer != null) {
                id = R.id.swiftly_identity_initial_route_login_cta_text;
                TextView loginCtaText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (loginCtaText != null) {
                    id = R.id.swiftly_identity_initial_route_logo;
                    ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (logo != null) {
                        id = R.id.swiftly_identity_initial_route_register_button;
                        Button registerButton = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (registerButton != null) {
                            id = R.id.swiftly_identity_initial_route_skip_text;
                            TextView skipText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (skipText != null) {
                                id = R.id.swiftly_identity_login_initial_route_prefix_text;
                                TextView prefixText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (prefixText != null) {
                                    return new SwiftlyIdentityFragmentInitialRouteBinding((ConstraintLayout)rootView, guideline, contentContainer, loginCtaText, logo, registerButton, skipText, prefixText);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Control reaches here on the first null lookup, and that view's resource name is appended
        // to the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
