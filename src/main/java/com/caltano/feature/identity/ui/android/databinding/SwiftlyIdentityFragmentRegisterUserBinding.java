/*
 * Binds a layout whose root is a SwiftlySwipeRefreshLayout holding a scroll view, a content
 * container and a title. inflate creates the layout and passes its root to bind. bind finds the
 * three children by ID, reuses the root as the swipe-refresh field, and throws naming the first
 * missing ID.
 */
package com.caltano.feature.identity.ui.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.caltano.feature.identity.ui.android.R;
import com.caltano.framework.ui.android.SwiftlySwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;

public final class SwiftlyIdentityFragmentRegisterUserBinding {
  @NonNull
  private final SwiftlySwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout swiftlyIdentityRegisterUserContentContainer;

  @NonNull
  public final ScrollView swiftlyIdentityRegisterUserScroll;

  @NonNull
  public final TextView swiftlyIdentityRegisterUserTitle;

  /**
   * Same object getRoot returns, since bind fills both from the root view.
   */
  @NonNull
  public final SwiftlySwipeRefreshLayout swiftlyIdentitySwipeRefreshLayout;

  private SwiftlyIdentityFragmentRegisterUserBinding(
      @NonNull SwiftlySwipeRefreshLayout rootView,
      @NonNull LinearLayout swiftlyIdentityRegisterUserContentContainer,
      @NonNull ScrollView swiftlyIdentityRegisterUserScroll,
      @NonNull TextView swiftlyIdentityRegisterUserTitle,
      @NonNull SwiftlySwipeRefreshLayout swiftlyIdentitySwipeRefreshLayout) {
    this.rootView = rootView;
    this.swiftlyIdentityRegisterUserContentContainer = swiftlyIdentityRegisterUserContentContainer;
    this.swiftlyIdentityRegisterUserScroll = swiftlyIdentityRegisterUserScroll;
    this.swiftlyIdentityRegisterUserTitle = swiftlyIdentityRegisterUserTitle;
    this.swiftlyIdentitySwipeRefreshLayout = swiftlyIdentitySwipeRefreshLayout;
  }

  @NonNull
  public SwiftlySwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwiftlyIdentityFragmentRegisterUserBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwiftlyIdentityFragmentRegisterUserBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout parameters; attachment happens below, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.swiftly_identity_fragment_register_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwiftlyIdentityFragmentRegisterUserBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    // Three lookups run in order; a break leaves id holding the ID that failed.
    missingId: {
      id = R.id.swiftly_identity_register_user_content_container;
      LinearLayout swiftlyIdentityRegisterUserContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityRegisterUserContentContainer == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_register_user_scroll;
      ScrollView swiftlyIdentityRegisterUserScroll = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityRegisterUserScroll == null) {
        break missingId;
      }

      id = R.id.swiftly_identity_register_user_title;
      TextView swiftlyIdentityRegisterUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (swiftlyIdentityRegisterUserTitle == null) {
        break missingId;
      }

      // The root is used directly, with no lookup or null check. A root of another class throws
      // ClassCastException here, after the three lookups have passed.
      SwiftlySwipeRefreshLayout swiftlyIdentitySwipeRefreshLayout = (SwiftlySwipeRefreshLayout) rootView;

      return new SwiftlyIdentityFragmentRegisterUserBinding((SwiftlySwipeRefreshLayout) rootView,
          swiftlyIdentityRegisterUserContentContainer, swiftlyIdentityRegisterUserScroll,
          swiftlyIdentityRegisterUserTitle, swiftlyIdentitySwipeRefreshLayout);
    }
    // Resolves the failed ID to its resource name for the message; for example, a missing title
    // gives a name ending in id/swiftly_identity_register_user_title.
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing child ends in this exception, so no partly filled binding exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
