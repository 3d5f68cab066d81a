/*
 * Completable body that adds one user's search term to the ProfileStore preferences or removes it,
 * chosen by kind. Both paths key the entry by normalizedKey(userId, term) and commit
 * synchronously. On success they emit a lookup key through getProducts().onNext so listeners see
 * the change: a PairLookupKey after an add, a NamedLookupKey after a remove. A failed commit is
 * logged in both paths, but only the add path also reports a CommitFailedException.
 */
package app.catalog;

import app.errors.CommitFailedException;
import logging.Logger2;
import app.taxonomy2.TaxonomyApiFactory;
import io.reactivex.internal.operators.completable.CompletableCreate;
import java.time.OffsetDateTime;
import product.search.NamedLookupKey;
import product.search.PairLookupKey;
import io.reactivex.plugins.RxJavaPlugins;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class SearchTermWriter implements CompletableOnSubscribe {

    public final int kind;

    public final ProfileStore store;

    public final String userId;

    public final String term;

    // kind 0 removes the term from the search history, any other kind adds it
    @Override
    public final void subscribe(CompletableEmitter completableEmitter) {
        if (this.kind != 0) {
            ProfileStore this$0 = this.store;
            String userId = this.userId;
            String term = this.term;
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(userId, "$userId");
            Intrinsics.checkNotNullParameter(term, "$term");
            Intrinsics.checkNotNullParameter(completableEmitter, "e");
            String normalizedKey = this$0.normalizedKey(userId, term);
            OffsetDateTime now = OffsetDateTime.now();
            Intrinsics.checkNotNullExpressionValue(now, "now()");
            // The stored value is the current timestamp, a '|' and the raw term. Re-adding a term
            // overwrites the same key, so its timestamp is refreshed rather than a second entry
            // being created.
            String str = TaxonomyApiFactory.formatTimestamp(now) + '|' + term;
            if (this$0.prefs().edit().putString(normalizedKey, str).commit()) {
                this$0.getProducts().onNext(new PairLookupKey(userId, term));
            } else {
                Logger2.log("could not add term to search history", MapsKt.mapOf(new Pair("term", term), new Pair("userId", userId)));
                CommitFailedException commitFailedException = new CommitFailedException(normalizedKey, str);
                // tryOnError returns false when the emitter is already disposed or terminated; the
                // error then goes to RxJavaPlugins.onError instead of being dropped.
                if (!completableEmitter.tryOnError(commitFailedException)) {
                    RxJavaPlugins.onError(commitFailedException);
                }
            }
            // Once an error has been delivered the emitter is terminated, so this onComplete has
            // no further effect on that path.
            completableEmitter.onComplete();
        } else {
            ProfileStore this$02 = this.store;
            String userId2 = this.userId;
            String term2 = this.term;
            Intrinsics.checkNotNullParameter(this$02, "this$0");
            Intrinsics.checkNotNullParameter(userId2, "$userId");
            Intrinsics.checkNotNullParameter(term2, "$term");
            Intrinsics.checkNotNullParameter(completableEmitter, "e");
            // Removal computes the same normalizedKey as the add path, so the term must normalize
            // identically to reach its entry.
            if (this$02.prefs().edit().remove(this$02.normalizedKey(userId2, term2)).commit()) {
                this$02.getProducts().onNext(new NamedLookupKey(userId2, term2));
            } else {
                // A failed removal is only logged, and the Completable still completes normally.
                Logger2.log("could not remove term from search history", MapsKt.mapOf(new Pair("term", term2), new Pair("userId", userId2)));
            }
            completableEmitter.onComplete();
        }
    }

    public SearchTermWriter(ProfileStore profileStore, String str, String str2, int i) {
        this.kind = i;
        this.store = profileStore;
        this.userId = str;
        this.term = str2;
    }
}
