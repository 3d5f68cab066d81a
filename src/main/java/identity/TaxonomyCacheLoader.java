/*
 * Maps reactive stream values for a session repository, with the int kind picking one of two jobs.
 * Kind 0 turns a SessionInfo into a Completable that runs a KeyFilter for the session's user and
 * chain on the background scheduler. Any other kind turns a stored TaxonomyCache protobuf into a
 * Single of TaxonomyTreeData by copying its nodes, images and image metadata into app model
 * objects, gated by the repository storage's expiry check. Instances hold only kind and
 * repository, so one instance can be reused across subscriptions.
 */
package identity;

import app.catalog.KeyFilter;
import app.taxonomy.TaxonomyGraphNode;
import app.taxonomy.TaxonomyTree;
import app.taxonomy2.TaxonomyApiFactory;
import app.taxonomy4.TaxonomyApi;
import kotlin.collections.CollectionsKt;
import com.google.protobuf.Internal;
import com.caltano.feature.identity.data.rx.ResponseMapper;
import com.caltano.feature.identity.data.rx.android.IdentityRxMapper;
import kotlin.NoWhenBranchMatchedException;
import app.rx.DisposableExtensions;
import media.ImageVariant;
import media.MediaItem;
import media.MediaType;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Single;
import io.reactivex.Completable;
import io.reactivex.functions.Function;
import rxschedulers.SchedulerProvider;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleMap;
import session.NotFoundException;
import session.SessionInfo;

public final class TaxonomyCacheLoader implements Function {
    /**
     * Selects the branch in apply: 0 for the session case, any other value for the cache case; it
     * is fixed at construction.
     */
    public final int kind;
    public final SessionRepository repository;
    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                SessionRepository repository = this.repository;
                SessionInfo session = (SessionInfo) obj;
                Intrinsics.checkNotNullParameter(repository, "");
                Intrinsics.checkNotNullParameter(session, "session");
                String userId = session.userId;
                String chainId = session.chainId;
                Intrinsics.checkNotNullParameter(userId, "userId");
                Intrinsics.checkNotNullParameter(chainId, "chainId");
                // The filter captures the repository and both ids; it runs lazily, only when the
                // Single is subscribed, and subscribeOn moves that call off the subscribing thread
                // onto SchedulerProvider.background.
                KeyFilter keyFilter = new KeyFilter(repository, userId, chainId);
                Single<?> predicate = new SingleFromCallable<>(keyFilter).subscribeOn(SchedulerProvider.background);

                IdentityRxMapper collectionPassThrough = IdentityRxMapper.collectionPassThrough;
                // The callable's result passes through collectionPassThrough, then
                // flatMapCompletable reduces it via DISPOSE_AND_RESULT, so callers receive no
                // value, only the completion or error signal.
                SingleMap mapped = new SingleMap(predicate, collectionPassThrough);
                Completable completable = mapped.flatMapCompletable(ResponseMapper.DISPOSE_AND_RESULT);
                Intrinsics.checkNotNullExpressionValue(completable, "fromCallable {\n         …tdownComplete()\n        }");
                return completable;
            default:
                SessionRepository repository2 = this.repository;
                TaxonomyCache cache = (TaxonomyCache) obj;
                Intrinsics.checkNotNullParameter(repository2, "");
                Intrinsics.checkNotNullParameter(cache, "");
                // Rebuilds a timestamp from the cached UTC millis and zone offset id and asks the
                // repository storage whether it has expired; that boolean alone chooses between
                // the rebuilt tree and the error below.
                TaxonomyApi.ExpiryCheck storage = repository2.storage;
                long cachedTimeMillisUtc = cache.cachedTimeMillisUtc_;
                String cachedTimeZoneOffsetId = cache.cachedTimeZoneOffsetId_;
                Intrinsics.checkNotNullExpressionValue(cachedTimeZoneOffsetId, "cachedTimeZoneOffsetId");
                boolean expired = storage.isExpired(TaxonomyApiFactory.timestampOf(cachedTimeMillisUtc, cachedTimeZoneOffsetId));

                Single custom;
                // When isExpired returns true, the whole cache is copied into model objects and
                // emitted at once with SingleJust; nothing in this branch is lazy, so the mapping
                // cost is paid inside apply itself.
                if (expired) {
                    Internal.ProtobufList<String> allowedTypes = cache.allowedTypes_;
                    Intrinsics.checkNotNullExpressionValue(allowedTypes, "allowedTypesList");
                    String displayName = cache.displayName_;
                    Intrinsics.checkNotNullExpressionValue(displayName, "displayName");
                    Iterable graph = cache.graph_;
                    Intrinsics.checkNotNullExpressionValue(graph, "graphList");
                    // Presized to the graph size, since collectionSizeOrDefault returns the size
                    // for any Collection and 10 only for other iterables. Output keeps graph order
                    // one-to-one: a cache with 2 nodes yields 2 TaxonomyGraphNodeData in the same
                    // order.
                    ArrayList nodes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(graph, 10));
                    for (TaxonomyNode node : (Iterable<TaxonomyNode>) graph) {
                        Intrinsics.checkNotNullExpressionValue(node, "");
                        Internal.ProtobufList<String> children = node.children_;
                        Intrinsics.checkNotNullExpressionValue(children, "childrenList");
                        String nodeDisplayName = node.displayName_;
                        Intrinsics.checkNotNullExpressionValue(nodeDisplayName, "displayName");
                        String nodeKey = node.nodeKey_;
                        Intrinsics.checkNotNullExpressionValue(nodeKey, "");
                        Iterable images = node.images_;
                        Intrinsics.checkNotNullExpressionValue(images, "imagesList");
                        // Each ImageEntry becomes one MediaItemData; for example a node with 3
                        // images, each carrying 2 metadata entries, gives 3 media items each
                        // holding 2 ImageVariantData.
                        ArrayList mediaItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(images, 10));
                        for (ImageEntry image : (Iterable<ImageEntry>) images) {
                            Intrinsics.checkNotNullExpressionValue(image, "");
                            String imageKey = image.imageKey_;
                            Intrinsics.checkNotNullExpressionValue(imageKey, "");
                            String caption = image.caption_;
                            Intrinsics.checkNotNullExpressionValue(caption, "caption");
                            boolean isDefault = image.isDefault_;
                            Iterable metadata = image.metadata_;
                            Intrinsics.checkNotNullExpressionValue(metadata, "metadataList");
                            ArrayList variants = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(metadata, 10));
                            // Copies density, device class and url as they are, with no filtering
                            // or deduplication, so repeated metadata entries stay repeated in the
                            // variants list.
                            for (ImageMetadata entry : (Iterable<ImageMetadata>) metadata) {
                                Intrinsics.checkNotNullExpressionValue(entry, "");
                                String density = entry.density_;
                                Intrinsics.checkNotNullExpressionValue(density, "density");
                                String deviceClass = entry.deviceClass_;
                                Intrinsics.checkNotNullExpressionValue(deviceClass, "deviceClass");
                                String url = entry.url_;
                                Intrinsics.checkNotNullExpressionValue(url, "url");
                                variants.add(new ImageVariant.ImageVariantData(density, deviceClass, url));
                            }
                            String use = image.use_;
                            Intrinsics.checkNotNullExpressionValue(use, "use");
                            ImageDescriptor type = image.type_;
                            // An unset type message reads as null here; falling back to
                            // ImageDescriptor.DEFAULT_INSTANCE keeps the field reads below from
                            // failing and yields a MediaTypeData with zero height and width.
                            if (type == null) {
                                type = ImageDescriptor.DEFAULT_INSTANCE;
                            }
                            String description = type.description_;
                            Intrinsics.checkNotNullExpressionValue(description, "description");
                            int height = type.height_;
                            String name = type.name_;
                            Intrinsics.checkNotNullExpressionValue(name, "name");
                            int width = type.width_;
                            // Argument order follows the descriptor fields: description, height,
                            // name, width.
                            MediaType.MediaTypeData mediaType = new MediaType.MediaTypeData(description, height, name, width);
                            mediaItems.add(new MediaItem.MediaItemData(imageKey, caption, isDefault, variants, use, mediaType));
                        }
                        Internal.ProtobufList<String> parents = node.parents_;
                        Intrinsics.checkNotNullExpressionValue(parents, "parentsList");
                        String renderingTemplate = node.renderingTemplate_;
                        Intrinsics.checkNotNullExpressionValue(renderingTemplate, "renderingTemplate");
                        String nodeType = node.type_;
                        Intrinsics.checkNotNullExpressionValue(nodeType, "type");
                        // Children and parents are handed over as the protobuf string lists, while
                        // the images list is replaced by the mediaItems built above.
                        nodes.add(new TaxonomyGraphNode.TaxonomyGraphNodeData(children, nodeDisplayName, nodeKey, mediaItems, parents, renderingTemplate, nodeType));
                    }
                    String treeKey = cache.treeKey_;
                    Intrinsics.checkNotNullExpressionValue(treeKey, "");
                    TaxonomyTree.TaxonomyTreeData treeData = new TaxonomyTree.TaxonomyTreeData(allowedTypes, displayName, nodes, treeKey);
                    custom = new SingleJust<>(treeData);
                } else {
                    if (expired) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // Otherwise the caller receives an error Single carrying NotFoundException
                    // with the message "expired cache" and no cause, so downstream sees a failure
                    // rather than an empty value.
                    custom = DisposableExtensions.errorSingle(new NotFoundException("expired cache", null));
                }
                return custom;
        }
    }
    /**
     * kind is stored as given; apply treats only 0 specially, so every other value selects the
     * cache-mapping branch.
     */
    public TaxonomyCacheLoader(SessionRepository repository, int kind) {
        this.kind = kind;
        this.repository = repository;
    }
}
