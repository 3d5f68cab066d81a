/*
 * View binding for the auth progress screen: it holds typed references to the root
 * SwipeRefreshLayout and its child views so callers need no repeated lookups. Callers either
 * inflate the layout through inflate() or wrap a view that is already inflated through bind().
 * Both paths end in bind(), which resolves every child by id and only builds the binding when all
 * of them are found.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caltano.feature.identity.ui.android.R;

import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and is set only by the private constructor, so a binding instance always
 * refers to one fixed view tree.
 */
public final class SwiftlyIdentityAzureb2cFragmentAuthProgressBinding {
  private final SwipeRefreshLayout rootView;

  public final ConstraintLayout registrationInterstitialContent;

  public final Button swiftlyIdentityAuthProgressButton;

  public final ImageView swiftlyIdentityAuthProgressImage;

  /**
   * Holds the same object as rootView, because bind() casts the root itself here rather than
   * looking up a child.
   */
  public final SwipeRefreshLayout swiftlyIdentityAuthProgressLoadingSpinner;

  public final Barrier swiftlyIdentityAuthProgressSubtitleButtonBarrier;

  public final TextView swiftlyIdentityAuthProgressSubtitleText;

  public final TextView swiftlyIdentityAuthProgressTitleText;

  private SwiftlyIdentityAzureb2cFragmentAuthProgressBinding(SwipeRefreshLayout rootView,
      ConstraintLayout registrationInterstitialContent,
      Button swiftlyIdentityAuthProgressButton, ImageView swiftlyIdentityAuthProgressImage,
      SwipeRefreshLayout swiftlyIdentityAuthProgressLoadingSpinner,
      Barrier swiftlyIdentityAuthProgressSubtitleButtonBarrier,
      TextView swiftlyIdentityAuthProgressSubtitleText,
      TextView swiftlyIdentityAuthProgressTitleText) {
    this.rootView = rootView;
    this.registrationInterstitialContent = registrationInterstitialContent;
    this.swiftlyIdentityAuthProgressButton = swiftlyIdentityAuthProgressButton;
    this.swiftlyIdentityAuthProgressImage = swiftlyIdentityAuthProgressImage;
    this.swiftlyIdentityAuthProgressLoadingSpinner = swiftlyIdentityAuthProgressLoadingSpinner;
    this.swiftlyIdentityAuthProgressSubtitleButtonBarrier = swiftlyIdentityAuthProgressSubtitleButtonBarrier;
    this.swiftlyIdentityAuthProgressSubtitleText = swiftlyIdentityAuthProgressSubtitleText;
    this.swiftlyIdentityAuthProgressTitleText = swiftlyIdentityAuthProgressTitleText;
  }

  /**
   * Returns the root typed as a plain View by delegating to getRootLayout(), so both getters
   * return the same object.
   */
  public View getRoot() {
    return getRootLayout();
  }

  public SwipeRefreshLayout getRootLayout() {
    return rootView;
  }

  public static SwiftlyIdentityAzureb2cFragmentAuthProgressBinding inflate(
      LayoutInflater inflater) {
    // Passes no parent and attachToParent false, so the inflated root is left detached.
    return inflate(inflater, null, false);
  }

  public static SwiftlyIdentityAzureb2cFragmentAuthProgressBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment turned off and adds the view by hand below. The parent is still
    // passed so the inflater can build layout params for the root. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.swiftly_identity_azureb2c_fragment_auth_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SwiftlyIdentityAzureb2cFragmentAuthProgressBinding bind(View rootView) {
    int id;
    // Each lookup sets id before it searches, so a break leaves id holding the first view that was
    // not found. Only a full run of the block reaches the return.
    missingId: {
      id = R.id.registration_interstitial_content;
      ConstraintLayout registrationInterstitialContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (registrationInterstitialContent == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_auth_progress_button;
      Button swiftlyIdentityAuthProgressButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityAuthProgressButton == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_auth_progress_image;
      ImageView swiftlyIdentityAuthProgressImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityAuthProgressImage == null) {
        break missingId;
      }

      // No lookup is made here. If the root is not a SwipeRefreshLayout, this cast throws
      // ClassCastException instead of the missing-view error.
      SwipeRefreshLayout swiftlyIdentityAuthProgressLoadingSpinner = (SwipeRefreshLayout) rootView;

      id = R.id.swiftly_identity_auth_progress_subtitle_button_barrier;
      Barrier swiftlyIdentityAuthProgressSubtitleButtonBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityAuthProgressSubtitleButtonBarrier == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_auth_progress_subtitle_text;
      TextView swiftlyIdentityAuthProgressSubtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityAuthProgressSubtitleText == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_auth_progress_title_text;
      TextView swiftlyIdentityAuthProgressTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityAuthProgressTitleText == null) {
        break missingId;
      }

      return new SwiftlyIdentityAzureb2cFragmentAuthProgressBinding((SwipeRefreshLayout) rootView,
          registrationInterstitialContent, swiftlyIdentityAuthProgressButton,
          swiftlyIdentityAuthProgressImage, swiftlyIdentityAuthProgressLoadingSpinner,
          swiftlyIdentityAuthProgressSubtitleButtonBarrier, swiftlyIdentityAuthProgressSubtitleText,
          swiftlyIdentityAuthProgressTitleText);
    }
    // Reached only through a break. It turns the failing id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
