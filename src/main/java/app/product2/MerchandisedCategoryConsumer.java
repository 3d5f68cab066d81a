/*
 * Reacts to each (Catalog, Integer, facet box) triple by pushing view states through
 * ProductPresenterImpl.emit. It shows the category straight away only when the menu is enabled, a
 * catalog is present and no facets are selected. That display is either a merchandized menu or
 * category data. In every other case it reports the view to the interactor's trackEvent, using the
 * session and ad settings held in its fields. On both paths it then emits the selected facets as a
 * further view state, so every triple ends with a facet-list state.
 */
package app.product2;

import app.fields.FieldFactory;
import app.product.Catalog;
import app.taxonomy.TaxonomyTree;
import app.value.ValueBox;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import session.SessionInfo;
import io.reactivex.functions.Consumer;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

/**
 * All settings are fixed at construction, so one instance applies the same session, ad ids and
 * template override to each triple it receives.
 */
public final class MerchandisedCategoryConsumer implements Consumer {
    public final boolean menuEnabled;
    public final String adsNetworkId;
    public final String adsSiteId;
    public final String categoryPreviewHeroAdPosition;
    public final ProductPresenterImpl owner;
    /**
     * When non-null, overrides the catalog's own rendering template. It is also passed to
     * trackEvent as is, null included.
     */
    public final String renderingTemplate;
    public final SessionInfo session;
    public final String taxonomyNodeId;
    /**
     * Sent to trackEvent in the context map under the sync-user-initiated key.
     */
    public final boolean syncInitiated;

    public MerchandisedCategoryConsumer(boolean menuEnabled, ProductPresenterImpl productPresenterImpl, SessionInfo sessionInfo, boolean syncInitiated, String adsSiteId, String adsNetworkId, String categoryPreviewHeroAdPosition, String taxonomyNodeId, String renderingTemplate) {
        this.menuEnabled = menuEnabled;
        this.owner = productPresenterImpl;
        this.session = sessionInfo;
        this.syncInitiated = syncInitiated;
        this.adsSiteId = adsSiteId;
        this.adsNetworkId = adsNetworkId;
        this.categoryPreviewHeroAdPosition = categoryPreviewHeroAdPosition;
        this.taxonomyNodeId = taxonomyNodeId;
        this.renderingTemplate = renderingTemplate;
    }

    @Override
    public final void accept(Object input) {
        boolean menuEnabled = this.menuEnabled;
        ProductPresenterImpl productPresenterImpl = this.owner;
        SessionInfo sessionInfo = this.session;
        boolean syncInitiated = this.syncInitiated;
        String adsSiteId = this.adsSiteId;
        String adsNetworkId = this.adsNetworkId;
        String categoryPreviewHeroAdPosition = this.categoryPreviewHeroAdPosition;
        String taxonomyNodeId = this.taxonomyNodeId;
        String renderingTemplate = this.renderingTemplate;
        // Has the same shape as the triple SessionStepFunction kind 0 builds: a Catalog that may
        // be null, an Integer, and a ValueBox whose value is the selected facet list or null.
        Triple triple = (Triple) input;
        Intrinsics.checkNotNullParameter(productPresenterImpl, "this$0");
        Intrinsics.checkNotNullParameter(sessionInfo, "$session");
        Intrinsics.checkNotNullParameter(adsSiteId, "$adsSiteId");
        Intrinsics.checkNotNullParameter(adsNetworkId, "$adsNetworkId");
        Intrinsics.checkNotNullParameter(categoryPreviewHeroAdPosition, "$categoryPreviewHeroAdPosition");
        Intrinsics.checkNotNullParameter(taxonomyNodeId, "$taxonomyNodeId");
        Catalog catalog = (Catalog) triple.getFirst();
        Integer num = (Integer) triple.getSecond();
        ValueBox valueBox = (ValueBox) triple.getThird();
        // The labeled block lets the direct-display path skip the tracking call with break while
        // still reaching the facet emission after the block.
        tracking: {
            if (menuEnabled && catalog != null) {
                // valueBox itself is dereferenced here and again after the block, so a null third
                // element fails; only the box's value may be null.
                Collection facets = (List) valueBox.value;
                // without selected facets the category is shown directly and no tracking request is sent
                if (!(facets != null && !facets.isEmpty())) {
                    ProductContract.ProductViewState viewState;
                    // The constructor's template wins when set. For example, an override of null
                    // with a catalog template of menu selects the menu state, while any other
                    // non-null override selects category data whatever the catalog says.
                    if (Intrinsics.areEqual(renderingTemplate == null ? catalog.getRenderingTemplate() : renderingTemplate, "menu")) {
                        Intrinsics.checkNotNullParameter(taxonomyNodeId, "id");
                        Intrinsics.checkNotNullParameter("menu", "renderingTemplate");
                        viewState = new ProductContract.ProductViewState(0, false, new ProductContract.ShowMerchandizedCategory(taxonomyNodeId, "menu"), null, null, null, 59);
                    } else {
                        ProductContract.CategoryData categoryData = new ProductContract.CategoryData(catalog, num);
                        Intrinsics.checkNotNullParameter(categoryData, "categoryData");
                        viewState = new ProductContract.ProductViewState(0, false, null, categoryData, null, null, 55);
                    }
                    productPresenterImpl.emit(viewState);
                    break tracking;
                }
            }
            // Reached when the menu is disabled, the catalog is null, or at least one facet is
            // selected.
            ProductContract.ProductInteractor interactor = productPresenterImpl.interactor;
            String userId = sessionInfo.userId;
            String chainId = sessionInfo.chainId;
            int versionMarker = TaxonomyTree.VERSION_MARKER;
            FieldFactory.register(TaxonomyTree.Companion.INSTANCE);
            Boolean userInitiated = syncInitiated;
            // Stores syncInitiated under the same key that StateUpdateConsumer kind 2 reads from a
            // SessionState to choose its load state.
            Map contextMap = MapsKt.mapOf(new Pair<>("com.caltano.feature.products.app.rx.CONTEXT_KEY_SYNC_USER_INITIATED", userInitiated));
            List selected = (List) valueBox.value;
            // A null facet value is sent as an empty list, so trackEvent is never given null for
            // the selections.
            interactor.trackEvent(userId, chainId, true, adsSiteId, adsNetworkId, categoryPreviewHeroAdPosition, "Mobile/P+C", taxonomyNodeId, renderingTemplate, num, 1000, selected == null ? EmptyList.INSTANCE : selected, contextMap);
        }
        // Runs on both paths. For example, a null box value emits an empty list rather than null.
        List selectedValue = (List) valueBox.value;
        List selectedFieldFacets = selectedValue == null ? EmptyList.INSTANCE : selectedValue;
        Intrinsics.checkNotNullParameter(selectedFieldFacets, "selectedFieldFacets");
        productPresenterImpl.emit(new ProductContract.ProductViewState(0, false, null, null, selectedFieldFacets, null, 47));
    }
}
