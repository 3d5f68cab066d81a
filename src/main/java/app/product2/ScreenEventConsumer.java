/*
 * Dispatches six unrelated screen callbacks through one Consumer, with each constructor fixing the
 * kind and the types of owner and captured. Kind 0 fetches a category and resets the product view
 * state, and kind 1 selects a store search marker. Kind 2 forwards a taxonomy node choice, kind 3
 * dismisses store search and kind 4 changes the user's focus after account creation. The rewards
 * constructor's kind 5 records a reward clip. accept casts owner, captured and its argument from
 * the kind alone, so each stream must deliver the type its branch expects.
 */
package app.product2;

import app.storefront.BackNavFocusMapper;
import app.storefront.StorefrontPresenter;
import app.storefront.StoreContract;
import app.rewards.RewardsContract;
import app.rewards.RewardsPresenter;
import app.ads.AdsMenuPresenter;
import app.taxonomy.TaxonomyNode;
import scanning.RewardProgress;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import analytics.AnalyticsEvent;
import kotlin.jvm.functions.Function1;
import optional.OptionalValue;
import kotlin.Pair;
import kotlin.Triple;
import app.store2.StoreSearchMarker;
import session.SessionInfo;
import app.session.rx.StoreSearchPresenter;
import swiftly.data.UserFocus;

public final class ScreenEventConsumer implements Consumer {
    public final int kind;
    public final Object owner;
    public final Object captured;

    /**
     * This and the StoreSearchPresenter constructor both take a String first; the static type of
     * the second argument picks kind 3 or kind 1.
     */
    public ScreenEventConsumer(String str, StorefrontPresenter storefrontPresenter) {
        this.kind = 3;
        this.captured = str;
        this.owner = storefrontPresenter;
    }

    public ScreenEventConsumer(StorefrontPresenter storefrontPresenter, Function1 function1) {
        this.kind = 4;
        this.owner = storefrontPresenter;
        this.captured = function1;
    }

    public ScreenEventConsumer(String str, StoreSearchPresenter storeSearchPresenter) {
        this.kind = 1;
        this.captured = str;
        this.owner = storeSearchPresenter;
    }

    public ScreenEventConsumer(ProductPresenterImpl productPresenterImpl, String str) {
        this.kind = 0;
        this.owner = productPresenterImpl;
        this.captured = str;
    }

    public ScreenEventConsumer(RewardsPresenter rewardsPresenter, RewardProgress.StatefulReward statefulReward) {
        this.kind = 5;
        this.owner = rewardsPresenter;
        this.captured = statefulReward;
    }

    public ScreenEventConsumer(AdsMenuPresenter adsMenuPresenter, TaxonomyNode taxonomyNode) {
        this.kind = 2;
        this.owner = adsMenuPresenter;
        this.captured = taxonomyNode;
    }

    @Override
    public final void accept(Object obj) {
        // Kind 5 is the only value that reaches default, since the constructors set only the
        // values 0 to 5.
        switch (this.kind) {
            case 0:
                ProductPresenterImpl productPresenterImpl = (ProductPresenterImpl) this.owner;
                String taxonomyNodeId = (String) this.captured;
                OptionalValue optionalSession = (OptionalValue) obj;
                Intrinsics.checkNotNullParameter(productPresenterImpl, "this$0");
                Intrinsics.checkNotNullParameter(taxonomyNodeId, "$taxonomyNodeId");
                SessionInfo sessionInfo = (SessionInfo) optionalSession.value;
                // Without a session nothing is fetched, but the EmptyEvent state is still emitted,
                // so the view state is reset either way.
                if (sessionInfo != null) {
                    productPresenterImpl.interactor.fetchCategory(sessionInfo.userId, sessionInfo.chainId, taxonomyNodeId);
                }
                ProductContract.ProductViewState productViewState = new ProductContract.ProductViewState(0, false, ProductContract.EmptyEvent.INSTANCE, null, null, null, 59);
                productPresenterImpl.viewStateSubject.onNext(productViewState);
                return;
            case 1:
                String productId = (String) this.captured;
                StoreSearchPresenter storeSearchPresenter = (StoreSearchPresenter) this.owner;
                StoreSearchMarker storeSearchMarker = (StoreSearchMarker) obj;
                Intrinsics.checkNotNullParameter(storeSearchPresenter, "this$0");
                // The captured string is compared with the marker's store id. Other markers are
                // ignored, so only the matching marker is shown as selected.
                if (Intrinsics.areEqual(storeSearchMarker.storeId, productId)) {
                    storeSearchPresenter.showSelectedStore(storeSearchMarker);
                    return;
                }
                return;
            case 2:
                AdsMenuPresenter adsMenuPresenter = (AdsMenuPresenter) this.owner;
                TaxonomyNode taxonomyNode = (TaxonomyNode) this.captured;
                SessionInfo sessionInfo2 = (SessionInfo) obj;
                Intrinsics.checkNotNullParameter(adsMenuPresenter, "this$0");
                Intrinsics.checkNotNullParameter(taxonomyNode, "$node");
                // The session supplies the user and chain ids that go with the selected node.
                adsMenuPresenter.actions.onNodeSelected(sessionInfo2.userId, sessionInfo2.chainId, taxonomyNode);
                return;
            case 3:
                String globalSearchContextId = (String) this.captured;
                StorefrontPresenter storefrontPresenter = (StorefrontPresenter) this.owner;
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(globalSearchContextId, "$globalSearchContextId");
                Intrinsics.checkNotNullParameter(storefrontPresenter, "this$0");
                // Only a focus whose search context id equals the captured one dismisses store
                // search; focus changes for other contexts emit nothing.
                if (Intrinsics.areEqual(((UserFocus) pair.getSecond()).searchContextId, globalSearchContextId)) {
                    StoreContract.StoreEvent storeEvent = new StoreContract.StoreEvent(null, 0, null, StoreContract.DismissStoreSearch.INSTANCE, null, null, false, null, null, false, null, null, null, 8183);

                    storefrontPresenter.eventSubject.onNext(storeEvent);
                    return;
                }
                return;
            case 4:
               StorefrontPresenter storefrontPresenter2 = (StorefrontPresenter) this.owner;
                Function1 function1 = (Function1) this.captured;
                Triple triple = (Triple) obj;
                Intrinsics.checkNotNullParameter(storefrontPresenter2, "this$0");
                Intrinsics.checkNotNullParameter(function1, "$accountCreationSuccessUserFocusModification");
                // Only the session in the Triple's first slot is read; the captured function is
                // wrapped in a BackNavFocusMapper to change that user's focus.
                storefrontPresenter2.interactor.modifyUserFocus(((SessionInfo) triple.getFirst()).userId, new BackNavFocusMapper(function1));
                return;
            default:
                RewardsPresenter rewardsPresenter = (RewardsPresenter) this.owner;
                RewardProgress.StatefulReward statefulReward = (RewardProgress.StatefulReward) this.captured;
                SessionInfo sessionInfo3 = (SessionInfo) obj;
                Intrinsics.checkNotNullParameter(rewardsPresenter, "this$0");
                Intrinsics.checkNotNullParameter(statefulReward, "$reward");
                // The clip is recorded first, then an analytics event with no attributes is
                // logged, and the reward is shown last, so the view event goes out after both.
                rewardsPresenter.interactor.recordRewardClip(sessionInfo3.userId, statefulReward);
                AnalyticsEvent.logEvent("reward_clip_view", kotlin.collections.MapsKt.emptyMap());
                RewardsContract.RewardsViewState rewardsViewState = new RewardsContract.RewardsViewState(0, null, null, null, null, new RewardsContract.ShowReward(statefulReward), null, null, null, null, 991);
                rewardsPresenter.eventSubject.onNext(rewardsViewState);
                return;
        }
    }
}
