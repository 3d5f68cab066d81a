/*
 * Maps one upstream item to the next asynchronous step. Kind 0 turns a ValueOrError holding a
 * RewardCaption into a save of the reward's purchase state in the LoyaltyEventSinkImpl cache. Kind
 * 1 fetches a Catalog through one of two ProductsNavigator fetchers. Kind 2 requests notification
 * preferences for a NotificationUpdateWorker. Each constructor fixes kind and reuses the same five
 * fields for different data, so what a field holds depends on kind.
 */
package loyalty.data2;

import app.common.ValueOrError;
import app.rx.DisposableExtensions;
import app.loyalty.data.RewardRepository;
import app.notifications.AirshipBridge;
import app.preferences.UpdateResult;
import app.product.Catalog;
import app.product2.ChainedMapper;
import app.products.ProductsNavigator;
import com.caltano.feature.identity.ui.android.rx.RxEventConsumer;
import com.caltano.x99only.mobileapp.data.notifications.NotificationUpdateWorker;
import java.util.List;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import scanning.RewardCaption;
import io.reactivex.Completable;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleFlatMapCompletable;
import io.reactivex.functions.Function;

// One function object shared by three call sites; kind selects which captured chain is applied.
public final class ChainLambda implements Function {
    /**
     * Set to 0, 1 or 2 by the chosen constructor; any value other than 0 or 1 takes the default
     * branch.
     */
    public final int kind;
    /**
     * LoyaltyEventSinkImpl for kind 0, the facet List for kind 1, NotificationUpdateWorker for
     * kind 2.
     */
    public final Object owner;
    /**
     * User id for kinds 0 and 1, but the legacy base URL for kind 2.
     */
    public final String userId;
    /**
     * Chain id for kinds 0 and 1, but the user id for kind 2.
     */
    public final String chainId;
    /**
     * Taxonomy node id for kinds 0 and 1, but the subscription for kind 2.
     */
    public final String taxonomyNodeId;
    /**
     * rewardCanonicalId for kind 0, the ProductsNavigator for kind 1, the access token for kind 2.
     */
    public final Object value;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0: {
                LoyaltyEventSinkImpl loyaltyEventSinkImpl = (LoyaltyEventSinkImpl) this.owner;
                String userId = this.userId;
                String chainId = this.chainId;
                String taxonomyNodeId = this.taxonomyNodeId;
                String rewardCanonicalId = (String) this.value;
                // The upstream item is a ValueOrError whose value, when present, is a
                // RewardCaption.
                ValueOrError result = (ValueOrError) obj;
                // taxonomyNodeId is the one captured string not null-checked on this path; it is
                // passed to the cache as is.
                Intrinsics.checkNotNullParameter(loyaltyEventSinkImpl, "this$0");
                Intrinsics.checkNotNullParameter(userId, "$userId");
                Intrinsics.checkNotNullParameter(chainId, "$chainId");
                Intrinsics.checkNotNullParameter(rewardCanonicalId, "$rewardCanonicalId");
                Intrinsics.checkNotNullParameter(result, "result");
                RewardCaption rewardCaption = (RewardCaption) result.value;
                // With a caption, the cache stores PurchaseStateAdded built from its subtitle,
                // title and expiry millis, and that save Completable is returned.
                Completable completable = rewardCaption == null ? null : loyaltyEventSinkImpl.cache.savePurchaseState(userId, chainId, taxonomyNodeId, rewardCanonicalId, new RewardRepository.PurchaseStateAdded(rewardCaption.getSubtitle(), rewardCaption.getTitle(), rewardCaption.getExpiryMillis()));
                if (completable == null) {
                    RewardRepository rewardRepository = loyaltyEventSinkImpl.cache;
                    Completable removal = rewardRepository.savePurchaseState(userId, chainId, taxonomyNodeId, rewardCanonicalId, RewardRepository.PurchaseStateRemoved.INSTANCE);
                    Throwable error = result.error;
                    // A ValueOrError with neither value nor error throws IllegalStateException out
                    // of apply, which fails the surrounding stream.
                    if (error == null) {
                        throw new IllegalStateException("Expected ValueOrError.error to be non-null".toString());
                    }
                    // With no caption, the stored purchase state is set to removed and the removal
                    // is joined through andThen with a Completable built from result.error.
                    completable = removal.andThen(DisposableExtensions.tryOnErrorCompletable(error));
                }
                return completable;
            }
            case 1: {
                List fieldFacets = (List) this.owner;
                ProductsNavigator productsNavigator = (ProductsNavigator) this.value;
                String userId = this.userId;
                String chainId = this.chainId;
                String taxonomyNodeId = this.taxonomyNodeId;
                // The upstream item is the Catalog handed to whichever fetcher the facet list
                // selects, along with the captured user, chain and node ids.
                Catalog catalog = (Catalog) obj;
                Intrinsics.checkNotNullParameter(fieldFacets, "$fieldFacets");
                Intrinsics.checkNotNullParameter(productsNavigator, "this$0");
                Intrinsics.checkNotNullParameter(userId, "$userId");
                Intrinsics.checkNotNullParameter(chainId, "$chainId");
                Intrinsics.checkNotNullParameter(taxonomyNodeId, "$taxonomyNodeId");
                Intrinsics.checkNotNullParameter(catalog, "value");
                // An empty facet list fetches through apiBuilder and a non-empty one through
                // eventLogger. Either result goes through onErrorComplete() before it is returned.
                return (fieldFacets.isEmpty() ? productsNavigator.apiBuilder.fetch(userId, chainId, taxonomyNodeId, catalog) : productsNavigator.eventLogger.fetch(userId, chainId, taxonomyNodeId, catalog)).onErrorComplete();
            }
            default: {
                NotificationUpdateWorker notificationUpdateWorker = (NotificationUpdateWorker) this.owner;
                String legacyBaseUrl = this.userId;
                String userId = this.chainId;
                String subscription = this.taxonomyNodeId;
                String accessToken = (String) this.value;
                // The upstream item is an UpdateResult whose status decides whether any request is
                // made.
                UpdateResult updateResult = (UpdateResult) obj;
                Intrinsics.checkNotNullParameter(notificationUpdateWorker, "this$0");
                Intrinsics.checkNotNullParameter(legacyBaseUrl, "$legacyBaseUrl");
                Intrinsics.checkNotNullParameter(userId, "$userId");
                Intrinsics.checkNotNullParameter(subscription, "$subscription");
                Intrinsics.checkNotNullParameter(accessToken, "$accessToken");
                Intrinsics.checkNotNullExpressionValue(updateResult, "it");
                // Status 1 skips the preferences request and returns CompletableEmpty.INSTANCE. The
                // lazy bridge is only resolved on the other path.
                if (!(updateResult.status == 1)) {
                    AirshipBridge value = (AirshipBridge) notificationUpdateWorker.airshipBridgeLazy.getValue();
                    int stability = AirshipBridge.STABILITY;
                    // The URL is the base URL plus the GetUserNotificationPreferences path, and
                    // the token becomes the header value Bearer followed by the token. A null
                    // Single from the bridge throws NullPointerException; each successful response
                    // goes first to RxEventConsumer, then through ChainedMapper with the user id
                    // to yield the Completable.
                    return new SingleFlatMapCompletable(new SingleDoOnSuccess(Objects.requireNonNull(value.getUserNotificationPreferences(Intrinsics.stringPlus(legacyBaseUrl, "/RetailAPI.V2.Token/RetailAPI/api/Notification/GetUserNotificationPreferences"), userId, subscription, Intrinsics.stringPlus("Bearer ", accessToken))), new RxEventConsumer(notificationUpdateWorker)), new ChainedMapper(notificationUpdateWorker, userId));
                }
                return CompletableEmpty.INSTANCE;
            }
        }
    }

    /**
     * Kind 0: the sink and the reward identifiers for the purchase-state save path.
     */
    public ChainLambda(LoyaltyEventSinkImpl loyaltyEventSinkImpl, String userId, String chainId, String taxonomyNodeId, String rewardCanonicalId) {
        this.kind = 0;
        this.owner = loyaltyEventSinkImpl;
        this.userId = userId;
        this.chainId = chainId;
        this.taxonomyNodeId = taxonomyNodeId;
        this.value = rewardCanonicalId;
    }

    /**
     * Kind 1: the facet list picks the fetcher, and the navigator is stored in value.
     */
    public ChainLambda(List fieldFacets, ProductsNavigator productsNavigator, String userId, String chainId, String taxonomyNodeId) {
        this.kind = 1;
        this.owner = fieldFacets;
        this.value = productsNavigator;
        this.userId = userId;
        this.chainId = chainId;
        this.taxonomyNodeId = taxonomyNodeId;
    }

    /**
     * Kind 2: the arguments land in the fields under their kind 2 meanings, with the base URL in
     * userId and the user id in chainId.
     */
    public ChainLambda(NotificationUpdateWorker notificationUpdateWorker, String legacyBaseUrl, String userId, String subscription, String accessToken) {
        this.kind = 2;
        this.owner = notificationUpdateWorker;
        this.userId = legacyBaseUrl;
        this.chainId = userId;
        this.taxonomyNodeId = subscription;
        this.value = accessToken;
    }
}
