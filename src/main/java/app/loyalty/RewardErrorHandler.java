/*
 * Logs a Throwable handed to it as an RxJava error Consumer, attaching a fixed "context" message
 * chosen by kind. The three shared instances cover reward clipping, product data store loading and
 * update event sending. They hold no other state, so each one can be reused across streams.
 */
package app.loyalty;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger2;

import kotlin.collections.MapsKt;
import kotlin.Pair;

public final class RewardErrorHandler implements Consumer {
    public static final RewardErrorHandler CLIP_REWARD = new RewardErrorHandler(0);
    public static final RewardErrorHandler PRODUCT_DATA_STORE = new RewardErrorHandler(1);
    public static final RewardErrorHandler SEND_UPDATE = new RewardErrorHandler(2);
    /**
     * 0 is clip reward, 1 is product data store, and any other value falls through to the send
     * update message.
     */
    public final int kind;

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        if (i == 0) {
            // The cast fails for non-Throwable input, and the null check throws before logging.
            Throwable it = (Throwable) obj;
            Intrinsics.checkExpressionValueIsNotNull(it, "t");
            Logger2.logException(it, MapsKt.mapOf(new Pair("context", "attempting to clip reward")));
        } else if (i == 1) {
            Throwable it2 = (Throwable) obj;
            Intrinsics.checkExpressionValueIsNotNull(it2, "t");
            Logger2.logException(it2, MapsKt.mapOf(new Pair("context", "retrieving productDataStore")));
        } else {
            Throwable it3 = (Throwable) obj;
            Intrinsics.checkExpressionValueIsNotNull(it3, "t");
            Logger2.logException(it3, MapsKt.mapOf(new Pair("context", "sending update event")));
        }
    }

    public RewardErrorHandler(int i) {
        this.kind = i;
    }
}
