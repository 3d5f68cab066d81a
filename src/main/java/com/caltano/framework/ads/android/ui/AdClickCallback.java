/*
 * Logs an ad event when a carousel image finishes loading. It combines the carousel's logging
 * delegate and wrapper, the container's context, and the image id from the metadata entry at the
 * captured position, then passes them to the shared logging helper.
 */
package com.caltano.framework.ads.android.ui;

import android.content.Context;
import android.widget.FrameLayout;
import kotlin.jvm.internal.Intrinsics;

import adlogging.AdLoggingUtils;
import nativead.NativeAdLayout;

public final class AdClickCallback implements RoundedImageView.RoundedImageLoadListener {

    public final ImageCarouselView owner;
    public final RoundedImageView container;
    public final NativeAdLayout carousel;
    public final int position;

    public AdClickCallback(ImageCarouselView view, RoundedImageView frameLayout, NativeAdLayout nativeAdLayout, int i) {

        this.owner = view;
        this.container = frameLayout;
        this.carousel = nativeAdLayout;
        this.position = i;
    }

    @Override
    public final void onLoaded(String str) {
        ImageCarouselView imageCarouselView = this.owner;
        FrameLayout frameLayout = this.container;
        NativeAdLayout nativeAdLayout = this.carousel;
        int i = this.position;

        // Every captured value and the loaded string are checked for null first, so a missing one
        // fails here before any logging.
        Intrinsics.checkNotNullParameter(imageCarouselView, "this$0");
        Intrinsics.checkNotNullParameter(frameLayout, "$this_with");
        Intrinsics.checkNotNullParameter(nativeAdLayout, "$carousel");
        Intrinsics.checkNotNullParameter(str, "it");

        AdImpressionLogger adLoggingDelegate = imageCarouselView.getAdLoggingDelegate();
        Context context = frameLayout.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");

        // The position indexes the metadata list, so it must be within that list's bounds. The
        // loaded string is not used beyond its null check.
        AdLoggingUtils.logAdEvent(adLoggingDelegate, context, imageCarouselView.getWrapper()
, nativeAdLayout.getMetadata().get(i).getImage().getId());
    }
}
