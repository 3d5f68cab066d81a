/*
 * Turns a taxonomy load result into a merchandized-category product request, or into an error
 * Single when the load failure matters. apply first settles the rendering template, taking the
 * tree node's template when none was given, and asks the repository's authorizer for the ads
 * screen name. It then packs the captured values into a MerchandizedCategoryRequest and builds a
 * GraphQL query document named MerchandizedCategory with seven top-level fields, five of them
 * gated by include directives derived from that template. The document, its variable values and
 * logging headers go to a ProductApiClient, and the response is mapped through a DispatchingMapper
 * holding the request.
 */
package ads.taxonomy;

import app.display.FragmentNameCheck;
import app.display.FragmentSpreadFactory;
import app.display.FragmentValueFactory;
import app.rx.DisposableExtensions;
import app.graphql.Argument;
import app.graphql.Directive;
import app.graphql.FieldSelection;
import app.graphql.FragmentDefinition;
import app.graphql.NameOnlyFragmentSpreadValue;
import app.graphql.Names;
import app.graphql.NonNullNamedType;
import app.graphql.QueryDocument;
import app.graphql.QueryOperation;
import app.graphql.Selection;
import app.graphql.VariableDefinition;
import app.product.FieldFacet;
import app.product.ProductMatch;
import app.product.filter.FilterUtils;
import app.product.filter.MatchQueries;
import app.support.ProductMappers;
import app.taxonomy.TaxonomyNode;
import app.taxonomy.TaxonomyTree;
import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.MapsKt;
import kotlin.collections.EmptyList;
import com.caltano.feature.identity.azureb2c.app.android.rx.DispatchingMapper;
import directives.IncludeDirectives;
import documents.DocumentBuilder;
import fragments.SharedFragments;
import io.reactivex.functions.Function;
import logging.AdLoggingUtils;
import loyalty.data.UuidGenerator;
import queries.FieldFactory;
import io.reactivex.Single;
import results.TaxonomyLoadResult;
import kotlin.jvm.internal.Intrinsics;
import session.RequestHeaders;
import templates.CategoryTemplates;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TaxonomyProductsMapper implements Function {

    /**
     * May be null; apply then falls back to the template stored on the taxonomy node whose id is
     * taxonomyNodeId.
     */
    public final String renderingTemplate;

    public final String taxonomyNodeId;

    public final ProductRepositoryImpl repository;

    public final String userId;

    public final String chainId;

    public final String adsSiteId;

    public final String adsNetworkId;

    public final String taxonomyId;

    public final String categoryPreviewHeroAdPosition;

    public final int limit;

    public final int offset;

    public final String sortBy;

    /**
     * Nullable: when null, neither the previewCategories field nor the products field gets a
     * storeId argument.
     */
    public final Integer storeId;

    /**
     * traceId is never checked and may be null, while requestId must be non-null; both feed the
     * logging headers of the final query.
     */
    public final String traceId;

    public final String requestId;

    public final List fieldFacets;

    /**
     * Chooses the ProductApiClient that ProductMappers.getComponent returns for the repository
     * session.
     */
    public final String baseUrl;

    public TaxonomyProductsMapper(String renderingTemplate, String taxonomyNodeId, ProductRepositoryImpl repository, String userId, String chainId, String adsSiteId, String adsNetworkId, String taxonomyId, String categoryPreviewHeroAdPosition, int limit, int offset, String sortBy, Integer storeId, String traceId, String requestId, List fieldFacets, String baseUrl) {
        this.renderingTemplate = renderingTemplate;
        this.taxonomyNodeId = taxonomyNodeId;
        this.repository = repository;
        this.userId = userId;
        this.chainId = chainId;
        this.adsSiteId = adsSiteId;
        this.adsNetworkId = adsNetworkId;
        this.taxonomyId = taxonomyId;
        this.categoryPreviewHeroAdPosition = categoryPreviewHeroAdPosition;
        this.limit = limit;
        this.offset = offset;
        this.sortBy = sortBy;
        this.storeId = storeId;
        this.traceId = traceId;
        this.requestId = requestId;
        this.fieldFacets = fieldFacets;
        this.baseUrl = baseUrl;
    }

    @Override
    public final Object apply(Object obj) {
        Single apiCallMapOrError;
        String renderingTemplate = this.renderingTemplate;
        String taxonomyNodeId = this.taxonomyNodeId;
        ProductRepositoryImpl this$0 = this.repository;
        String userId = this.userId;
        String chainId = this.chainId;
        String adsSiteId = this.adsSiteId;
        String adsNetworkId = this.adsNetworkId;
        String taxonomyId = this.taxonomyId;
        String categoryPreviewHeroAdPosition = this.categoryPreviewHeroAdPosition;
        int limit = this.limit;
        int offset = this.offset;
        String sortBy = this.sortBy;
        Integer storeId = this.storeId;
        String traceId = this.traceId;
        String requestId = this.requestId;
        List fieldFacets = this.fieldFacets;
        String baseUrl = this.baseUrl;
        // The input carries the loaded TaxonomyTree in data, which the code allows to be null, and
        // any load failure in error.
        TaxonomyLoadResult taxonomy = (TaxonomyLoadResult) obj;
        Intrinsics.checkNotNullParameter(taxonomyNodeId, "$taxonomyNodeId");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(userId, "$userId");
        Intrinsics.checkNotNullParameter(chainId, "$chainId");
        Intrinsics.checkNotNullParameter(adsSiteId, "$adsSiteId");
        Intrinsics.checkNotNullParameter(adsNetworkId, "$adsNetworkId");
        Intrinsics.checkNotNullParameter(taxonomyId, "$taxonomyId");
        Intrinsics.checkNotNullParameter(categoryPreviewHeroAdPosition, "$categoryPreviewHeroAdPosition");
        Intrinsics.checkNotNullParameter(requestId, "$requestId");
        Intrinsics.checkNotNullParameter(fieldFacets, "$fieldFacets");
        Intrinsics.checkNotNullParameter(baseUrl, "$baseUrl");
        Intrinsics.checkNotNullParameter(taxonomy, "taxonomy");
        // A failed taxonomy load only matters when no template is given or the template is an item list.
        Throwable th2 = (renderingTemplate != null && !Intrinsics.areEqual(renderingTemplate, "itemList")) ? null : taxonomy.error;
        // When no template was given, it is read from the node with taxonomyNodeId; a missing tree
        // or node leaves it null, and every later template check then receives null.
        if (renderingTemplate == null) {
            TaxonomyTree taxonomyTree = (TaxonomyTree) taxonomy.data;
            TaxonomyNode taxonomyNodeFindNodeById = taxonomyTree != null ? taxonomyTree.findNodeById(taxonomyNodeId) : null;
            renderingTemplate = taxonomyNodeFindNodeById != null ? taxonomyNodeFindNodeById.getRenderingTemplate() : null;
        }
        // The screen name is computed after the template is settled, so a template found in the
        // tree affects it, and it is computed even when the load error is about to be returned.
        String adsScreenName = this$0.authorizer.invoke(taxonomyNodeId, renderingTemplate);
        if (th2 == null) {
            TaxonomyTree taxonomyTree2 = (TaxonomyTree) taxonomy.data;
            // The request snapshot carries the possibly null tree, which later decides both the
            // product node ids and whether the query asks for the taxonomy field.
            ProductRepositoryImpl.MerchandizedCategoryRequest request = new ProductRepositoryImpl.MerchandizedCategoryRequest(userId, chainId, adsSiteId, adsNetworkId, adsScreenName, taxonomyId, taxonomyNodeId, renderingTemplate, categoryPreviewHeroAdPosition, limit, offset, sortBy, storeId, taxonomyTree2, traceId, requestId, fieldFacets);
            Intrinsics.checkNotNullParameter(request, "<this>");
            Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
            // The client is looked up on each call from the repository session and the captured
            // baseUrl.
            ProductApiClient client = ProductMappers.getComponent(this$0.session, baseUrl);
            String siteId = request.adsSiteId;
            String networkId = request.adsNetworkId;
            String screenName = request.adsScreenName;
            String nodeId = request.taxonomyNodeId;
            String requestTaxonomyId = request.taxonomyId;
            // showsProducts and includeProducts below both come from FieldFactory.showsProducts on
            // the same template, so the match ids and the products directive always agree.
            boolean showsProducts = FieldFactory.showsProducts(TaxonomyNode.Templates.INSTANCE, request.renderingTemplate);
            List productNodeIds;
            // For templates that show products, the match covers the ids of the product nodes
            // found under this node, in the order the tree returns them. Without a tree, the
            // shared EmptyList.INSTANCE value is used instead.
            if (showsProducts) {
                TaxonomyTree tree = request.taxonomy;
                Iterable iterable;
                if (tree != null && (iterable = tree.findProductNodes(request.taxonomyNodeId)) != null) {
                    // collectionSizeOrDefault sizes the list from the iterable when it is a
                    // Collection, and otherwise starts it at 10.
                    ArrayList ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (TaxonomyNode node : (Iterable<TaxonomyNode>) iterable) {
                        ids.add(node.getId());
                    }
                    productNodeIds = ids;
                } else {
                    productNodeIds = null;
                }
                if (productNodeIds == null) {
                    productNodeIds = EmptyList.INSTANCE;
                }
            } else {
                if (showsProducts) {
                    throw new NoWhenBranchMatchedException();
                }
                productNodeIds = EmptyList.INSTANCE;
            }
            int requestLimit = request.limit;
            int requestOffset = request.offset;
            Integer requestStoreId = request.storeId;
            String requestSortBy = request.sortBy;
            // The repository's image density is checked non-null and later becomes the value of
            // the desiredDensity variable.
            String imageDensity = this$0.imageDensity;
            TaxonomyNode.Templates templates = TaxonomyNode.Templates.INSTANCE;
            // Each of these flags comes from the settled template, which may still be null when
            // neither the caller nor the tree supplied one.
            boolean showsPreviewCategories = CategoryTemplates.showsPreviewCategories(templates, request.renderingTemplate);
            boolean showsBrowseSubcategories = CategoryTemplates.showsBrowseSubcategories(templates, request.renderingTemplate);
            boolean showsNavOptions = CategoryTemplates.showsNavOptions(templates, request.renderingTemplate);
            boolean includeProducts = FieldFactory.showsProducts(templates, request.renderingTemplate);
            // True when the request holds no tree; it is the only switch for the taxonomy field of
            // the query.
            boolean taxonomyMissing = request.taxonomy == null;
            // The single hero ad position becomes a one-element array that is later sent as the
            // positions list of previewCategories.
            String[] heroAdPositions = {request.categoryPreviewHeroAdPosition};
            List<FieldFacet> facets = request.fieldFacets;
            Intrinsics.checkNotNullParameter(siteId, "adsSiteId");
            Intrinsics.checkNotNullParameter(networkId, "adsNetworkId");
            Intrinsics.checkNotNullParameter(screenName, "adsScreenName");
            Intrinsics.checkNotNullParameter(nodeId, "taxonomyNodeId");
            Intrinsics.checkNotNullParameter(productNodeIds, "taxonomyNodeIdsForProducts");
            Intrinsics.checkNotNullParameter(requestTaxonomyId, "taxonomyId");
            Intrinsics.checkNotNullParameter("AD_PANTHER_1", "adCapabilityPackId");
            Intrinsics.checkNotNullParameter(imageDensity, "imageDensity");
            Intrinsics.checkNotNullParameter(facets, "fieldFacets");
            Intrinsics.checkNotNullParameter(heroAdPositions, "categoryPreviewAdPositions");
            String[] positions = Arrays.copyOf(heroAdPositions, 1);
            Intrinsics.checkNotNullParameter(screenName, "adsScreenName");
            Intrinsics.checkNotNullParameter(nodeId, "taxonomyNodeId");
            Intrinsics.checkNotNullParameter(productNodeIds, "taxonomyNodeIdsForProducts");
            Intrinsics.checkNotNullParameter(requestTaxonomyId, "taxonomyId");
            Intrinsics.checkNotNullParameter(facets, "fieldFacets");
            Intrinsics.checkNotNullParameter(positions, "categoryPreviewAdPositions");
            VariableDefinition.Factory variables = VariableDefinition.Factory.INSTANCE;
            // The base variable definitions are extended with desiredDensity of the non-null type
            // SwiftlyImageDensity; its value is supplied from imageDensity in the map passed to
            // DocumentBuilder.build.
            List variableDefinitions = ProductMappers.variableDefinitions(variables, false, false);
            Intrinsics.checkNotNullParameter("SwiftlyImageDensity", "name");
            Intrinsics.checkNotNullParameter("SwiftlyImageDensity", "value");
            Intrinsics.checkNotNullParameter("SwiftlyImageDensity", "value");
            List allVariables = CollectionsKt.plus(variableDefinitions, variables.define("desiredDensity", new NonNullNamedType("SwiftlyImageDensity")));
            // Seven top-level selections in order: the two ad fields, previewCategories,
            // browseSubcategories, products, navOptionsCategories and taxonomy.
            FieldSelection[] selections = new FieldSelection[7];
            FieldSelection.Factory fields = FieldSelection.Factory.INSTANCE;
            // Both ad fields get the authorizer's screen name and the node id; the remaining
            // arguments are left null.
            selections[0] = FieldFactory.buildAdsField(fields, null, null, null, null, null, screenName, nodeId, null, null, 415);
            selections[1] = FieldFactory.buildAdListField(fields, null, null, null, null, null, screenName, nodeId, null, null, 415);
            Intrinsics.checkNotNullParameter("ProductCategoryPreview", "name");
            Intrinsics.checkNotNullParameter("ProductCategoryPreview", "value");
            Intrinsics.checkNotNullParameter("ProductCategoryPreview", "value");
            NonNullNamedType previewType = new NonNullNamedType("ProductCategoryPreview");
            FragmentDefinition.Factory fragments = FragmentDefinition.Factory.INSTANCE;
            Intrinsics.checkNotNullParameter(fragments, "<this>");
            Intrinsics.checkNotNullParameter("productCategoryPreviewFragment", "name");
            Intrinsics.checkNotNullParameter("productCategoryPreviewFragment", "name");
            Names.Validator names = Names.Validator.INSTANCE;
            // The fragment name is validated and the name on is rejected before the spread is
            // built; the same check guards each later spread.
            names.validate("productCategoryPreviewFragment");
            if (Intrinsics.areEqual("productCategoryPreviewFragment", "on")) {
                throw new IllegalArgumentException("Cannot name a fragment 'on'");
            }
            Intrinsics.checkNotNullParameter("productCategoryPreviewFragment", "value");
            Intrinsics.checkNotNullParameter("productCategoryPreviewFragment", "value");
            List previewSpread = CollectionsKt.listOf(new NameOnlyFragmentSpreadValue("productCategoryPreviewFragment"));
            Intrinsics.checkNotNullParameter(previewSpread, "selectionSet");
            Intrinsics.checkNotNullParameter(previewType, "typeCondition");
            if (previewSpread.isEmpty()) {
                throw new IllegalArgumentException("Selection set must contain at least one selection");
            }
            String storeIdText = null;
            // The spread of productCategoryPreviewFragment is wrapped in an inline fragment on
            // ProductCategoryPreview, so that fragment must be defined in the document built
            // below.
            List previewSelections = CollectionsKt.listOf(new Selection.InlineFragment(null, previewSpread, previewType));
            // storeIdText stays null without a store; with store 42 it becomes the text 42 and is
            // sent as an id argument.
            if (requestStoreId != null) {
                storeIdText = requestStoreId.toString();
            }
            String[] positionsCopy = Arrays.copyOf(positions, positions.length);
            List<Directive> previewDirectives = IncludeDirectives.includeIf(showsPreviewCategories);
            Intrinsics.checkNotNullParameter(fields, "<this>");
            Intrinsics.checkNotNullParameter(previewSelections, "additionalSelections");
            Intrinsics.checkNotNullParameter(nodeId, "taxonomyNodeId");
            Intrinsics.checkNotNullParameter(positionsCopy, "positions");
            ArrayList previewArguments = new ArrayList<>();
            Argument.Factory arguments = Argument.Factory.INSTANCE;
            Intrinsics.checkNotNullParameter(arguments, "<this>");
            // previewCategories takes id, then the optional storeId, then positions; for example,
            // node n1, store 42 and hero position top give id n1, storeId 42 and positions [top].
            previewArguments.add(arguments.idArgument("id", nodeId));
            if (storeIdText != null) {
                Intrinsics.checkNotNullParameter(arguments, "<this>");
                previewArguments.add(arguments.idArgument("storeId", storeIdText));
            }
            previewArguments.add(arguments.stringListArgument("positions", Arrays.copyOf(positionsCopy, positionsCopy.length)));
            FieldSelection[] previewFields = new FieldSelection[3];
            // previewCategories selects its type name, an ads field spreading adListFragment and
            // categoryId, followed by the inline preview fragment.
            previewFields[0] = fields.typenameField();
            if (FragmentNameCheck.isReserved("adListFragment", "name", "adListFragment", "name", names, "adListFragment", "adListFragment",
                    "on")) {
                throw new IllegalArgumentException("Cannot name a fragment 'on'");
            }
            previewFields[1] = FieldSelection.Factory.fieldOf(fields, null, null, "ads", null,
                    FragmentSpreadFactory.spreadSelections("adListFragment", "value", "adListFragment", "value", "adListFragment"), 11);
            previewFields[2] = fields.scalarField("categoryId");
            // The preview field is included only when the template shows preview categories.
            selections[2] = fields.field(null, previewArguments, "previewCategories", previewDirectives, CollectionsKt.plus(CollectionsKt.listOf(previewFields), previewSelections));
            List<Directive> subcategoryDirectives = IncludeDirectives.includeIf(showsBrowseSubcategories);
            Intrinsics.checkNotNullParameter(fields, "<this>");
            Intrinsics.checkNotNullParameter(nodeId, "taxonomyNodeId");
            ArrayList subcategoryArguments = new ArrayList<>();
            Intrinsics.checkNotNullParameter(arguments, "<this>");
            subcategoryArguments.add(arguments.idArgument("id", nodeId));
            // browseSubcategories takes only the node id and is included only for templates that
            // show browse subcategories.
            selections[3] = FieldSelection.Factory.fieldOf(fields, null, subcategoryArguments, "browseSubcategories", subcategoryDirectives, null, 17);
            ProductMatch match;
            // When products are shown, the match lists the product node ids and the field facets;
            // otherwise a match without ids or facets is built, and the products field is excluded
            // by its directive anyway.
            if (includeProducts) {
                match = FilterUtils.buildMatch(ProductMatch.Factory.INSTANCE, null, null, productNodeIds, null, facets, 11);
            } else {
                if (includeProducts) {
                    throw new NoWhenBranchMatchedException();
                }
                match = FilterUtils.buildMatch(ProductMatch.Factory.INSTANCE, null, null, null, null, null, 31);
            }
            List<Directive> productDirectives = IncludeDirectives.includeIf(includeProducts);
            Intrinsics.checkNotNullParameter(fields, "<this>");
            Intrinsics.checkNotNullParameter(match, "match");
            // Limit and offset are boxed from ints, so both arguments are always added after the
            // match; for example, limit 20 and offset 40 give limit 20 and offset 40.
            Number limitNumber = requestLimit;
            Number offsetNumber = requestOffset;
            Intrinsics.checkNotNullParameter(arguments, "<this>");
            ArrayList productArguments = new ArrayList<>();
            productArguments.add(MatchQueries.matchArgument(arguments, match, null, 2));
            if (limitNumber != null) {
                int intValue = limitNumber.intValue();
                Intrinsics.checkNotNullParameter(arguments, "<this>");
                Intrinsics.checkNotNullParameter(arguments, "<this>");
                productArguments.add(arguments.intArgument("limit", Integer.valueOf(intValue)));
            }
            if (offsetNumber != null) {
                int intValue = offsetNumber.intValue();
                Intrinsics.checkNotNullParameter(arguments, "<this>");
                Intrinsics.checkNotNullParameter(arguments, "<this>");
                productArguments.add(arguments.intArgument("offset", Integer.valueOf(intValue)));
            }
            // sortBy is sent as an enum argument and storeId through MatchQueries only when
            // present, and taxonomyId is always appended last.
            if (requestSortBy != null) {
                Intrinsics.checkNotNullParameter(arguments, "<this>");
                Intrinsics.checkNotNullParameter(arguments, "<this>");
                productArguments.add(arguments.enumArgument("sortBy", requestSortBy));
            }
            if (requestStoreId != null) {
                productArguments.add(MatchQueries.storeIdArgument(arguments, Integer.valueOf(requestStoreId.intValue())));
            }
            Intrinsics.checkNotNullParameter(arguments, "<this>");
            Intrinsics.checkNotNullParameter(arguments, "<this>");
            productArguments.add(arguments.idArgument("taxonomyId", requestTaxonomyId));
            FieldSelection[] productFields = new FieldSelection[8];
            // Each products result asks for its type name, cookie, three counts, prefix products,
            // products and a conditional field that includeIf(true) always includes.
            productFields[0] = fields.typenameField();
            productFields[1] = fields.scalarField("cookie");
            productFields[2] = fields.scalarField("count");
            productFields[3] = fields.scalarField("overlapCount");
            productFields[4] = fields.scalarField("prefixCount");
            Intrinsics.checkNotNullParameter(fields, "<this>");
            Intrinsics.checkNotNullParameter("prefixProducts", "name");
            productFields[5] = FieldSelection.Factory.fieldOf(fields, null, null, "prefixProducts", null, CollectionsKt.listOf(ProductMappers.productField(fields, null, null, "product", 3)),
                    2);
            productFields[6] = ProductMappers.productField(fields, null, null, "products", 3);
            productFields[7] = ProductMappers.conditionalField(fields, IncludeDirectives.includeIf(true));
            selections[4] = fields.field(null, productArguments, "products", productDirectives, CollectionsKt.listOf(productFields));
            List<Directive> navDirectives = IncludeDirectives.includeIf(showsNavOptions);
            Intrinsics.checkNotNullParameter(fields, "<this>");
            Intrinsics.checkNotNullParameter(nodeId, "taxonomyNodeId");
            ArrayList navArguments = new ArrayList<>();
            Intrinsics.checkNotNullParameter(arguments, "<this>");
            navArguments.add(arguments.idArgument("id", nodeId));
            // navOptionsCategories takes the node id and is included only when the template shows
            // nav options.
            selections[5] = FieldSelection.Factory.fieldOf(fields, null, navArguments, "navOptionsCategories", navDirectives, null, 16);
            // The taxonomy field is requested by taxonomy id, spreads taxonomyFragment and is
            // included only when the request had no tree.
            List taxonomyArguments = CollectionsKt.listOf(arguments.idArgument("id", requestTaxonomyId));
            List<Directive> taxonomyDirectives = IncludeDirectives.includeIf(taxonomyMissing);
            Object[] taxonomyFields = new Object[2];
            taxonomyFields[0] = fields.typenameField();
            if (FragmentNameCheck.isReserved("taxonomyFragment", "name", "taxonomyFragment", "name", names, "taxonomyFragment",
                    "taxonomyFragment", "on")) {
                throw new IllegalArgumentException("Cannot name a fragment 'on'");
            }
            taxonomyFields[1] = FragmentValueFactory.spread("taxonomyFragment", "value", "taxonomyFragment", "value", "taxonomyFragment");
            selections[6] = FieldSelection.Factory.fieldOf(fields, null, taxonomyArguments, "taxonomy", taxonomyDirectives, CollectionsKt.listOf(taxonomyFields), 1);
            List selectionSet = CollectionsKt.listOf(selections);
            Intrinsics.checkNotNullParameter("MerchandizedCategory", "name");
            Intrinsics.checkNotNullParameter(selectionSet, "selectionSet");
            names.validate("MerchandizedCategory");
            Intrinsics.checkNotNullParameter(selectionSet, "selectionSet");
            if (selectionSet.isEmpty()) {
                throw new IllegalArgumentException("selection set must not be empty");
            }
            QueryOperation.Query operation = new QueryOperation.Query(null, "MerchandizedCategory", selectionSet, allVariables);
            // Fragment definitions are joined in this order: product fragments, then the preview
            // fragment with the extra category fragments, then the shared fragments.
            List productFragments = FieldFactory.productFragments(fragments, false, false, false, false, false, false, false, false, false, false, 255);
            Intrinsics.checkNotNullParameter(fragments, "<this>");
            FragmentDefinition[] previewFragments = new FragmentDefinition[1];
            Intrinsics.checkNotNullParameter(fragments, "<this>");
            Intrinsics.checkNotNullParameter(fragments, "<this>");
            Intrinsics.checkNotNullParameter("ProductCategoryPreview", "name");
            Intrinsics.checkNotNullParameter("ProductCategoryPreview", "value");
            Intrinsics.checkNotNullParameter("ProductCategoryPreview", "value");
            NonNullNamedType previewFragmentType = new NonNullNamedType("ProductCategoryPreview");
            FieldSelection[] previewFragmentFields = new FieldSelection[2];
            if (FragmentNameCheck.isReserved("productSummaryFragment", "name", "productSummaryFragment", "name", names,
                    "productSummaryFragment", "productSummaryFragment", "on")) {
                throw new IllegalArgumentException("Cannot name a fragment 'on'");
            }
            previewFragmentFields[0] = FieldSelection.Factory.fieldOf(fields, null, null, "items", null,
                    FragmentSpreadFactory.spreadSelections("productSummaryFragment", "value", "productSummaryFragment", "value",
                    "productSummaryFragment"), 11);
            if (FragmentNameCheck.isReserved("productSummaryFragment", "name", "productSummaryFragment", "name", names,
                    "productSummaryFragment", "productSummaryFragment", "on")) {
                throw new IllegalArgumentException("Cannot name a fragment 'on'");
            }
            previewFragmentFields[1] = FieldSelection.Factory.fieldOf(fields, null, null, "prefixItems", null,
                    CollectionsKt.listOf(FieldSelection.Factory.fieldOf(fields, null, null, "product", null,
                    FragmentSpreadFactory.spreadSelections("productSummaryFragment", "value", "productSummaryFragment", "value",
                    "productSummaryFragment"), 11)), 11);
            // productCategoryPreviewFragment is defined on ProductCategoryPreview with items and
            // prefixItems.product, both spreading productSummaryFragment; it backs the spread
            // inside previewCategories.
            previewFragments[0] = fragments.define("productCategoryPreviewFragment", CollectionsKt.listOf(previewFragmentFields), previewFragmentType);
            List fragmentList = CollectionsKt.mutableListOf(previewFragments);
            Intrinsics.checkNotNullParameter(fragments, "<this>");
            fragmentList.addAll(CategoryTemplates.extraFragments(fragments, false, false, false, false, 15));
            // The variable values pair siteId and networkId with the request's ads ids, add a
            // fixed ad capability pack id, and set desiredDensity from the repository's image
            // density.
            QueryDocument document = DocumentBuilder.build(operation, CollectionsKt.plus(CollectionsKt.plus(productFragments, fragmentList), SharedFragments.definitions(fragments, false, false, false, 7)),
                    MapsKt.mapOf(new Pair<>("siteId", siteId), new Pair<>("networkId", networkId),
                    new Pair<>("adCapabilityPackId", "AD_PANTHER_1"), new Pair<>("desiredDensity", imageDensity)));
            RequestHeaders headers = RequestHeaders.INSTANCE;
            // The request id and trace id become logging headers through
            // AdLoggingUtils.createHeaders; a UUID's text form has five hyphen-separated groups,
            // so the segment sent has eight hex characters.
            String requestTraceId = request.traceId;
            // The last argument is the first segment of a random UUID.
            apiCallMapOrError = client.queryMerchandizedProductCategory(document, MapsKt.toMap(AdLoggingUtils.createHeaders(headers, request.requestId, requestTraceId, null, 4)),
                    (String) StringsKt.split(UuidGenerator.generate("randomUUID()", "uuid4().toString()"), new String[]{"-"}, false, 0)
                    .get(0)).map(new DispatchingMapper(request));
        } else {
            // Reached only when the template is null or itemList and the taxonomy load reported an
            // error; in that case no query is built or sent.
            apiCallMapOrError = DisposableExtensions.toErrorCall(th2);
        }
        return apiCallMapOrError;
    }
}
