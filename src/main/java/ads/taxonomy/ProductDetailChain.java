/*
 * Implements an RxJava Function for loading product details, and the constructor used decides its
 * behavior. The constructor taking a ProductRepositoryImpl sets variant 0: apply receives a fetch
 * error and either fetches again, using the retry id and scope from a non-terminal
 * ApiErrors.RetryableError, or re-emits the error. The constructor taking a ProductsNavigator sets
 * variant 1: apply receives a loaded ProductDetail and, going by its promotion's deal product id,
 * emits a summary, the detail itself, or a chain that records the view, applies contextual data,
 * then loads and maps related products. The generic fields source and extra hold different types
 * in each variant and are cast to match.
 */
package ads.taxonomy;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.product.DealDetailInfo;
import app.product.HeroSection;
import app.product.ProductDetail;
import app.product.Promotion;

import app.product2.ChainedMapper;
import app.product2.SessionStepFunction;

import nativead.NativeItem;

import app.products.ProductsNavigator;

import calls.ApiAction;
import io.reactivex.Single;

import kotlin.NoWhenBranchMatchedException;

import kotlin.collections.EmptyList;

import io.reactivex.functions.Function;

import api.ApiErrors;

import app.rx.DisposableExtensions;

import actions.ContextualDataAction;

import io.reactivex.internal.operators.single.SingleDelayWithCompletable;
import io.reactivex.internal.operators.single.SingleResumeNext;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleMap;

import kotlin.jvm.internal.Intrinsics;

import mappers.ProductMappers;

public final class ProductDetailChain implements Function {
    // 0: retries a failed product fetch, 1: resolves a loaded product detail
    public final int variant;
    /**
     * Holds the product id being fetched in variant 0, and in variant 1 the currently shown id,
     * which is compared with the deal's product id.
     */
    public final String targetId;
    /**
     * Holds a ProductRepositoryImpl in variant 0 and a ProductsNavigator in variant 1; the casts
     * in apply depend on this pairing.
     */
    public final Object source;
    public final String userId;
    /**
     * Holds the ads site id in variant 0 and the chain id in variant 1.
     */
    public final String scopeId;
    public final Integer storeId;
    /**
     * Holds the ads screen name String in variant 0 and the contextual data Map in variant 1.
     */
    public final Object extra;
    /**
     * Holds the ads network id in variant 0, and in variant 1 the product id handed to the
     * fallback.
     */
    public final String tag;

    @Override
    public final Object apply(Object o) {
        switch (variant) {
            case 0:
                {
                    ProductRepositoryImpl repository = (ProductRepositoryImpl) this.source;
                    Integer storeId = this.storeId;
                    String productId = this.targetId;
                    String userId = this.userId;
                    String adsSiteId = this.scopeId;
                    String adsNetworkId = this.tag;
                    String adsScreenName = (String) this.extra;
                    Throwable throwable = (Throwable) o;
                    Intrinsics.checkNotNullParameter(repository, "this$0");
                    Intrinsics.checkNotNullParameter(productId, "$productId");
                    Intrinsics.checkNotNullParameter(adsSiteId, "$adsSiteId");
                    Intrinsics.checkNotNullParameter(adsNetworkId, "$adsNetworkId");
                    Intrinsics.checkNotNullParameter(adsScreenName, "$adsScreenName");
                    Intrinsics.checkNotNullParameter(throwable, "t");
                    Single result;
                    // Only a RetryableError can start a new fetch; any other throwable is
                    // re-emitted as it is.
                    if (throwable instanceof ApiErrors.RetryableError) {
                        ApiErrors.RetryableError retryableError = (ApiErrors.RetryableError) throwable;
                        boolean terminal = retryableError.isTerminal();
                        if (terminal) {
                            Throwable cause = throwable.getCause();
                            // A terminal retryable error is unwrapped to its cause when one
                            // exists, so downstream sees the underlying failure instead of the
                            // wrapper.
                            result = DisposableExtensions.error(cause != null ? cause : throwable);
                        } else {
                            if (terminal) {
                                throw new NoWhenBranchMatchedException();
                            }
                            // Passes the retry id and scope taken from the error, together with
                            // the captured store, product, user and ads values.
                            result = repository.fetchProductById(retryableError.retryId, retryableError.retryScope, 1, 0, storeId, productId, userId, adsSiteId, adsNetworkId, adsScreenName, EmptyList.INSTANCE);
                        }
                    } else {
                        result = DisposableExtensions.error(throwable);
                    }
                    return result;
                }
            default:
                {
                    String currentProductId = this.targetId;
                    ProductsNavigator navigator = (ProductsNavigator) this.source;
                    String userId = this.userId;
                    String chainId = this.scopeId;
                    Integer storeId = this.storeId;
                    Map contextualData = (Map) this.extra;
                    String productId = this.tag;
                    ProductDetail productDetailResult = (ProductDetail) o;
                    Intrinsics.checkNotNullParameter(navigator, "this$0");
                    Intrinsics.checkNotNullParameter(userId, "$userId");
                    Intrinsics.checkNotNullParameter(chainId, "$chainId");
                    Intrinsics.checkNotNullParameter(contextualData, "$contextualData");
                    Intrinsics.checkNotNullParameter(productId, "$productId");
                    Intrinsics.checkNotNullParameter(productDetailResult, "productDetailResult");
                    // The deal product id is null when the promotion or its deal info is missing,
                    // and that null selects the summary branch.
                    Promotion promotion = productDetailResult.getDetails().getPromotion();
                    String dealProductId;
                    DealDetailInfo dealInfo;
                    if (promotion != null && (dealInfo = promotion.getDealInfo()) != null) {
                        dealProductId = dealInfo.getProductId();
                    } else {
                        dealProductId = null;
                    }
                    Single result;
                    if (dealProductId == null) {
                        // With no deal, builds a Summary from the title, subtitle, native items
                        // and a hero section made from the details, with a null argument and an
                        // empty list; the rest of the detail is dropped.
                        HeroSection heroSection = ProductMappers.toHeroSection(productDetailResult.getDetails(), null, EmptyList.INSTANCE);
                        String title = productDetailResult.getTitle();
                        String subtitle = productDetailResult.getSubtitle();
                        List<NativeItem> nativeItems = productDetailResult.getNativeItems();
                        ProductDetail.Summary summary = new ProductDetail.Summary(title, subtitle, nativeItems, heroSection);
                        result = new SingleJust<>(summary);
                    } else if (Intrinsics.areEqual(dealProductId, currentProductId)) {
                        result = new SingleJust<>(productDetailResult);
                    } else {
                        // The view is recorded and contextual data applied before the
                        // related-products call, because SingleDelayWithCompletable subscribes to the result
                        // only after this action completes.
                        ApiAction recordView = navigator.viewTracker.record(userId, chainId, storeId, productDetailResult).thenRun(new ContextualDataAction(navigator, contextualData));
                        // Collects the related products for the deal product into a single list.
                        Single relatedProducts = navigator.productSource.loadRelated(storeId, dealProductId, 0, 10).toList();
                        // The ChainedMapper is built from the original detail and the deal id, and
                        // it maps the related-products list.
                        ChainedMapper mapper = new ChainedMapper(productDetailResult, dealProductId);
                        // Throws NullPointerException before the operator chain is built if toList
                        // returned null.
                        Objects.requireNonNull(relatedProducts);
                        SingleMap mapped = new SingleMap<>(relatedProducts, mapper);
                        SessionStepFunction fallback = new SessionStepFunction(productId, dealProductId);
                        // If loading or mapping fails, SessionStepFunction, built from the product
                        // id and the deal id, supplies the replacement Single.
                        SingleResumeNext withFallback = new SingleResumeNext<>(mapped, fallback);
                        // If recordView fails, the error goes downstream and the related-products
                        // Single is never subscribed.
                        result = new SingleDelayWithCompletable<>(withFallback, recordView);
                    }
                    return result;
                }
        }
    }

    /**
     * Sets variant 1 and stores the navigator as source and the contextual data map as extra.
     */
    public ProductDetailChain(String targetId, ProductsNavigator source, String userId, String scopeId, Integer storeId, Map extra, String tag) {
        variant = 1;
        this.targetId = targetId;
        this.source = source;
        this.userId = userId;
        this.scopeId = scopeId;
        this.storeId = storeId;
        this.extra = extra;
        this.tag = tag;
    }

    /**
     * Sets variant 0; tag gets the ads network id and extra gets the ads screen name, matching the
     * reads in the retry branch.
     */
    public ProductDetailChain(ProductRepositoryImpl source, Integer storeId, String targetId, String userId, String scopeId, String tag, String extra) {
        variant = 0;
        this.source = source;
        this.storeId = storeId;
        this.targetId = targetId;
        this.userId = userId;
        this.scopeId = scopeId;
        this.tag = tag;
        this.extra = extra;
    }
}
