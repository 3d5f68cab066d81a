/*
 * Converts one input object into its cached form on whichever thread runs call(). A hero section
 * or a catalog becomes a cache record stamped with the current wall-clock millis. A taxonomy tree
 * becomes a TaxonomyCache protobuf message. A push status yields the app's notifications-enabled
 * flag. The taxonomy branch builds nested messages from the bottom up: image variants into image
 * entries, entries into nodes, and nodes into the cache. Each child is built before it is appended
 * to its parent's repeated field. ProductMapper and ValueMapper create the hero-section and
 * catalog forms and subscribe them on the background scheduler.
 */
package app.catalog;

import android.content.Context;

import app.product.Catalog;
import app.product.HeroSection;
import app.push.PushStatus;
import app.taxonomy.TaxonomyNode;
import app.taxonomy.TaxonomyTree;
import app.taxonomy2.TaxonomyApiFactory;
import kotlin.collections.CollectionsKt;
import com.urbanairship.UAirship;
import identity.TaxonomyCache;
import java.time.OffsetDateTime;
import media.ImageVariant;
import media.MediaItem;
import product.search.CachedMerchandizedProductCategoryInfo;
import product.search.CachedProductDetailResultImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs one of four conversions chosen by the constructor used; kind selects the branch and payload
 * holds its single input.
 */
public final class CatalogCallable implements Callable {
    /**
     * Takes the values 0, 1, 3 or 4, one per constructor. No constructor assigns 2.
     */
    public final int kind;
    /**
     * The object is cast back to the type that matches kind inside call(). Because both final
     * fields are set together in each constructor, the cast always matches.
     */
    public final Object payload;
    public CatalogCallable(HeroSection heroSection) {
    this.kind = 0;
    this.payload = heroSection;
   }

    public CatalogCallable(Catalog catalog) {
    this.kind = 1;
    this.payload = catalog;
   }

    public CatalogCallable(PushStatus pushStatus) {
    // Kind 4 falls to the default branch, so any kind other than 0, 1 and 3 is treated as a push
    // status.
    this.kind = 4;
    this.payload = pushStatus;
   }

    public CatalogCallable(TaxonomyTree taxonomyTree) {
    this.kind = 3;
    this.payload = taxonomyTree;
   }

    @Override
    public final Object call() {
        Object obj;
        switch (this.kind) {
            case 0:
                final HeroSection productDetail = (HeroSection) this.payload;
                // The time is read when call() runs, not when the callable is built. A deferred
                // subscription therefore stamps the record with the later time.
                final long currentTimeMillis = System.currentTimeMillis();
                // The ad list, both hero ad references and the product are copied into the record
                // as its first four arguments, with the timestamp last.
                final CachedProductDetailResultImpl cachedProductDetailResultImpl = new CachedProductDetailResultImpl(productDetail.getAdList(), productDetail.getHeroTopAdRef(), productDetail.getHeroBottomAdRef(), productDetail.getProduct(), currentTimeMillis);
                return cachedProductDetailResultImpl;
            case 1:
                final Catalog catalog = (Catalog) this.payload;
                final long currentTimeMillis2 = System.currentTimeMillis();
                // The catalog's fields go into the record in constructor order, with the timestamp
                // fifth, between related nodes and categories.
                final CachedMerchandizedProductCategoryInfo cachedMerchandizedProductCategoryInfo = new CachedMerchandizedProductCategoryInfo(catalog.getAdList(), catalog.getHeroTopAdRef(), catalog.getHeroBottomAdRef(), catalog.getRelatedNodes(), currentTimeMillis2, catalog.getCategories(), catalog.getKey(), catalog.getTaxonomyNodes(), catalog.getProducts(), catalog.getSections(), catalog.getSortOrder());
                return cachedMerchandizedProductCategoryInfo;
            case 3:
                final TaxonomyTree taxonomyTree = (TaxonomyTree) this.payload;
                // One instant feeds both the offset id and the UTC millis, so the two stored
                // values describe the same moment.
                final OffsetDateTime now = OffsetDateTime.now();
                final com.google.protobuf.GeneratedMessageLite.Builder rawBuilder = TaxonomyCache.DEFAULT_INSTANCE.createBuilder();
                final TaxonomyCache.Builder builder = (TaxonomyCache.Builder) rawBuilder;
                // ZoneOffset ids look like "+02:00", or "Z" at UTC. This string is stored as the
                // cached time-zone offset id.
                final String id = now.getOffset().getId();
                // Each field write goes through copyOnWrite() first and then through builder.instance, so every
                // setter below repeats that pair before touching the message.
                builder.copyOnWrite();
                final TaxonomyCache taxonomyCache = (TaxonomyCache) builder.instance;
                final TaxonomyCache default_INSTANCE = TaxonomyCache.DEFAULT_INSTANCE;
                // requireNonNull throws NullPointerException on null, which aborts the whole
                // conversion. The same guard comes before every required string field below.
                java.util.Objects.requireNonNull((Object) taxonomyCache);
                java.util.Objects.requireNonNull((Object) id);
                taxonomyCache.cachedTimeZoneOffsetId = id;
                final long utcMillis = TaxonomyApiFactory.toUtcMillis(now);
                builder.copyOnWrite();
                ((TaxonomyCache)builder.instance).cachedTimeMillisUtc = utcMillis;
                // The allowed types are copied as plain strings, in the tree's order. An empty
                // list leaves the field empty.
                final List<String> allowedTypes = taxonomyTree.getAllowedTypes();
                builder.copyOnWrite();
                final TaxonomyCache taxonomyCache2 = (TaxonomyCache)builder.instance;
                com.google.protobuf.Internal.ProtobufList<String> allowedTypes2 = taxonomyCache2.allowedTypes;
                // On a fresh message a repeated field starts as an unmodifiable list. It is
                // swapped for a mutable copy before addAll appends, and every repeated field below
                // is handled the same way.
                if (!allowedTypes2.isModifiable()) {
                    taxonomyCache2.allowedTypes = (com.google.protobuf.Internal.ProtobufList<String>)com.google.protobuf.GeneratedMessageLite.mutableCopy((com.google.protobuf.Internal.ProtobufList)allowedTypes2);
                }
                com.google.protobuf.AbstractMessageLite.addAll((Iterable)allowedTypes, taxonomyCache2.allowedTypes);
                final String displayName = taxonomyTree.getDisplayName();
                builder.copyOnWrite();
                final TaxonomyCache taxonomyCache3 = (TaxonomyCache)builder.instance;
                java.util.Objects.requireNonNull((Object)taxonomyCache3);
                java.util.Objects.requireNonNull((Object)displayName);
                taxonomyCache3.displayName = displayName;
                // Each graph node becomes an identity.TaxonomyNode message. The messages are
                // collected here and appended to the cache's graph field in one step after the
                // loop.
                final Iterable<TaxonomyNode> list = (Iterable<TaxonomyNode>)taxonomyTree.getGraph();
                // Pre-sizes the list from the graph, with 10 passed to collectionSizeOrDefault as the fallback
                // size.
                final Collection<Object> list2 = (Collection<Object>)new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                // The output graph keeps the input's iteration order, and an empty graph still
                // produces a valid cache message.
                for (final TaxonomyNode taxonomyNode : list) {
                    // A new builder for each node keeps fields set for one node out of the next.
                    final com.google.protobuf.GeneratedMessageLite.Builder rawBuilder2 = identity.TaxonomyNode.DEFAULT_INSTANCE.createBuilder();
                    final identity.TaxonomyNode.Builder builder2 = (identity.TaxonomyNode.Builder)rawBuilder2;
                    // Children and parents are copied as string lists, unchanged and in their
                    // given order, so the graph links stay as strings.
                    final List<String> children = taxonomyNode.getChildren();
                    builder2.copyOnWrite();
                    final identity.TaxonomyNode taxonomyNode2 = (identity.TaxonomyNode)builder2.instance;
                    com.google.protobuf.Internal.ProtobufList<String> children2 = taxonomyNode2.children;
                    if (!children2.isModifiable()) {
                        taxonomyNode2.children = (com.google.protobuf.Internal.ProtobufList<String>)com.google.protobuf.GeneratedMessageLite.mutableCopy((com.google.protobuf.Internal.ProtobufList)children2);
                    }
                    com.google.protobuf.AbstractMessageLite.addAll((Iterable)children, taxonomyNode2.children);
                    final String displayName2 = taxonomyNode.getDisplayName();
                    builder2.copyOnWrite();
                    final identity.TaxonomyNode taxonomyNode3 = (identity.TaxonomyNode)builder2.instance;
                    java.util.Objects.requireNonNull((Object)taxonomyNode3);
                    java.util.Objects.requireNonNull((Object)displayName2);
                    taxonomyNode3.displayName = displayName2;
                    final String id2 = taxonomyNode.getId();
                    builder2.copyOnWrite();
                    final identity.TaxonomyNode taxonomyNode4 = (identity.TaxonomyNode)builder2.instance;
                    java.util.Objects.requireNonNull((Object)taxonomyNode4);
                    java.util.Objects.requireNonNull((Object)id2);
                    taxonomyNode4.id = id2;
                    // Images are converted one level further down. Each MediaItem becomes an
                    // ImageEntry whose variants and dimensions are nested messages.
                    final Iterable<MediaItem> list3 = (Iterable<MediaItem>)taxonomyNode.getImages();
                    // The same size hint is used as for the node list: the image list's size, or
                    // 10 when it is not a Collection.
                    final Collection<Object> list4 = (Collection<Object>)new ArrayList(CollectionsKt.collectionSizeOrDefault(list3, 10));
                    for (final MediaItem mediaItem : list3) {
                        final com.google.protobuf.GeneratedMessageLite.Builder rawBuilder3 = identity.ImageEntry.DEFAULT_INSTANCE.createBuilder();
                        final identity.ImageEntry.Builder builder3 = (identity.ImageEntry.Builder)rawBuilder3;
                        final String altText = mediaItem.getAltText();
                        // Alt text and caption may be null. In that case their setters are skipped
                        // and the proto default stays, whereas a null in the other string fields
                        // throws.
                        if (altText != null) {
                            builder3.copyOnWrite();
                            final identity.ImageEntry imageEntry = (identity.ImageEntry)builder3.instance;
                            final identity.ImageEntry default_INSTANCE2 = identity.ImageEntry.DEFAULT_INSTANCE;
                            java.util.Objects.requireNonNull((Object)imageEntry);
                            imageEntry.url = altText;
                        }
                        final String caption = mediaItem.getCaption();
                        if (caption != null) {
                            builder3.copyOnWrite();
                            final identity.ImageEntry imageEntry2 = (identity.ImageEntry)builder3.instance;
                            final identity.ImageEntry default_INSTANCE3 = identity.ImageEntry.DEFAULT_INSTANCE;
                            java.util.Objects.requireNonNull((Object)imageEntry2);
                            imageEntry2.caption = caption;
                        }
                        // The flag is a primitive boolean, so it is written every time, including
                        // when false.
                        final boolean default2 = mediaItem.isDefault();
                        builder3.copyOnWrite();
                        ((identity.ImageEntry)builder3.instance).isDefault = default2;
                        // Each ImageVariant becomes an ImageMetadata holding density, device class
                        // and url. All three must be non-null.
                        final Iterable<ImageVariant> list5 = (Iterable<ImageVariant>)mediaItem.getItems();
                        final Collection<Object> list6 = (Collection<Object>)new ArrayList(CollectionsKt.collectionSizeOrDefault(list5, 10));
                        for (final ImageVariant imageVariant : list5) {
                            final com.google.protobuf.GeneratedMessageLite.Builder rawBuilder4 = identity.ImageMetadata.DEFAULT_INSTANCE.createBuilder();
                            final identity.ImageMetadata.Builder builder4 = (identity.ImageMetadata.Builder)rawBuilder4;
                            final String density = imageVariant.getDensity();
                            builder4.copyOnWrite();
                            final identity.ImageMetadata imageMetadata = (identity.ImageMetadata)builder4.instance;
                            final identity.ImageMetadata default_INSTANCE4 = identity.ImageMetadata.DEFAULT_INSTANCE;
                            java.util.Objects.requireNonNull((Object)imageMetadata);
                            java.util.Objects.requireNonNull((Object)density);
                            imageMetadata.density = density;
                            final String deviceClass = imageVariant.getDeviceClass();
                            builder4.copyOnWrite();
                            final identity.ImageMetadata imageMetadata2 = (identity.ImageMetadata)builder4.instance;
                            java.util.Objects.requireNonNull((Object)imageMetadata2);
                            java.util.Objects.requireNonNull((Object)deviceClass);
                            imageMetadata2.deviceClass = deviceClass;
                            final String url = imageVariant.getUrl();
                            builder4.copyOnWrite();
                            final identity.ImageMetadata imageMetadata3 = (identity.ImageMetadata)builder4.instance;
                            java.util.Objects.requireNonNull((Object)imageMetadata3);
                            java.util.Objects.requireNonNull((Object)url);
                            imageMetadata3.url = url;
                            // Each variant message is built before it is collected, in input
                            // order.
                            list6.add(builder4.build());
                        }
                        builder3.copyOnWrite();
                        final identity.ImageEntry imageEntry3 = (identity.ImageEntry)builder3.instance;
                        com.google.protobuf.Internal.ProtobufList<identity.ImageMetadata> metadata = imageEntry3.metadata;
                        if (!metadata.isModifiable()) {
                            imageEntry3.metadata = (com.google.protobuf.Internal.ProtobufList<identity.ImageMetadata>)com.google.protobuf.GeneratedMessageLite.mutableCopy((com.google.protobuf.Internal.ProtobufList)metadata);
                        }
                        // The variants are appended in one call. A media item with no variants
                        // ends up with an empty metadata list.
                        com.google.protobuf.AbstractMessageLite.addAll((Iterable)list6, imageEntry3.metadata);
                        final String use = mediaItem.getUse();
                        builder3.copyOnWrite();
                        final identity.ImageEntry imageEntry4 = (identity.ImageEntry)builder3.instance;
                        final identity.ImageEntry default_INSTANCE5 = identity.ImageEntry.DEFAULT_INSTANCE;
                        java.util.Objects.requireNonNull((Object)imageEntry4);
                        // The use string is required, so a media item without one throws here and
                        // stops the conversion.
                        java.util.Objects.requireNonNull((Object)use);
                        imageEntry4.use = use;
                        // The media item's type supplies a separate ImageDescriptor. It is
                        // completely built before being set as the entry's dimensions.
                        final com.google.protobuf.GeneratedMessageLite.Builder rawBuilder5 = identity.ImageDescriptor.DEFAULT_INSTANCE.createBuilder();
                        final identity.ImageDescriptor.Builder builder5 = (identity.ImageDescriptor.Builder)rawBuilder5;
                        final String description = mediaItem.getType().getDescription();
                        builder5.copyOnWrite();
                        final identity.ImageDescriptor imageDescriptor = (identity.ImageDescriptor)builder5.instance;
                        final identity.ImageDescriptor default_INSTANCE6 = identity.ImageDescriptor.DEFAULT_INSTANCE;
                        java.util.Objects.requireNonNull((Object)imageDescriptor);
                        java.util.Objects.requireNonNull((Object)description);
                        imageDescriptor.description = description;
                        // Height and width are copied as ints with no range check, so zero or
                        // negative sizes pass through unchanged.
                        final int height = mediaItem.getType().getHeight();
                        builder5.copyOnWrite();
                        ((identity.ImageDescriptor)builder5.instance).height = height;
                        final String name = mediaItem.getType().getName();
                        builder5.copyOnWrite();
                        final identity.ImageDescriptor imageDescriptor2 = (identity.ImageDescriptor)builder5.instance;
                        java.util.Objects.requireNonNull((Object)imageDescriptor2);
                        java.util.Objects.requireNonNull((Object)name);
                        imageDescriptor2.name = name;
                        final int width = mediaItem.getType().getWidth();
                        builder5.copyOnWrite();
                        ((identity.ImageDescriptor)builder5.instance).width = width;
                        final identity.ImageDescriptor imageDescriptor3 = (identity.ImageDescriptor)builder5.build();
                        builder3.copyOnWrite();
                        final identity.ImageEntry imageEntry5 = (identity.ImageEntry)builder3.instance;
                        java.util.Objects.requireNonNull((Object)imageEntry5);
                        imageEntry5.dimensions = imageDescriptor3;
                        // The finished entry joins the node's image list in the order of the media
                        // items.
                        list4.add(builder3.build());
                    }
                    builder2.copyOnWrite();
                    final identity.TaxonomyNode taxonomyNode5 = (identity.TaxonomyNode)builder2.instance;
                    com.google.protobuf.Internal.ProtobufList<identity.ImageEntry> images = taxonomyNode5.images;
                    if (!images.isModifiable()) {
                        taxonomyNode5.images = (com.google.protobuf.Internal.ProtobufList<identity.ImageEntry>)com.google.protobuf.GeneratedMessageLite.mutableCopy((com.google.protobuf.Internal.ProtobufList)images);
                    }
                    // A node with no images gets an empty images field; building does not fail.
                    com.google.protobuf.AbstractMessageLite.addAll((Iterable)list4, taxonomyNode5.images);
                    final List<String> parents = taxonomyNode.getParents();
                    builder2.copyOnWrite();
                    final identity.TaxonomyNode taxonomyNode6 = (identity.TaxonomyNode)builder2.instance;
                    com.google.protobuf.Internal.ProtobufList<String> parents2 = taxonomyNode6.parents;
                    if (!parents2.isModifiable()) {
                        taxonomyNode6.parents = (com.google.protobuf.Internal.ProtobufList<String>)com.google.protobuf.GeneratedMessageLite.mutableCopy((com.google.protobuf.Internal.ProtobufList)parents2);
                    }
                    com.google.protobuf.AbstractMessageLite.addAll((Iterable)parents, taxonomyNode6.parents);
                    final String renderingTemplate = taxonomyNode.getRenderingTemplate();
                    builder2.copyOnWrite();
                    final identity.TaxonomyNode taxonomyNode7 = (identity.TaxonomyNode)builder2.instance;
                    java.util.Objects.requireNonNull((Object)taxonomyNode7);
                    // The rendering template and the type are both required. A null in either
                    // throws before the node is added.
                    java.util.Objects.requireNonNull((Object)renderingTemplate);
                    taxonomyNode7.renderingTemplate = renderingTemplate;
                    final String type = taxonomyNode.getType();
                    builder2.copyOnWrite();
                    final identity.TaxonomyNode taxonomyNode8 = (identity.TaxonomyNode)builder2.instance;
                    java.util.Objects.requireNonNull((Object)taxonomyNode8);
                    java.util.Objects.requireNonNull((Object)type);
                    taxonomyNode8.type = type;
                    // The node is built only after all of its fields are set, and that built
                    // message is what goes into the graph.
                    list2.add(builder2.build());
                }
                builder.copyOnWrite();
                final TaxonomyCache taxonomyCache4 = (TaxonomyCache)builder.instance;
                com.google.protobuf.Internal.ProtobufList<identity.TaxonomyNode> graph = taxonomyCache4.graph;
                if (!graph.isModifiable()) {
                    taxonomyCache4.graph = (com.google.protobuf.Internal.ProtobufList<identity.TaxonomyNode>)com.google.protobuf.GeneratedMessageLite.mutableCopy((com.google.protobuf.Internal.ProtobufList)graph);
                }
                // All converted nodes are appended together, in the graph's order.
                com.google.protobuf.AbstractMessageLite.addAll((Iterable)list2, taxonomyCache4.graph);
                final String id3 = taxonomyTree.getId();
                builder.copyOnWrite();
                final TaxonomyCache taxonomyCache5 = (TaxonomyCache)builder.instance;
                java.util.Objects.requireNonNull((Object)taxonomyCache5);
                java.util.Objects.requireNonNull((Object)id3);
                // The root id is taken from the tree's own id and is required non-null like the
                // other strings.
                taxonomyCache5.rootId = id3;
                // build() builds the finished message from the builder.
                return (TaxonomyCache) builder.build();
            default:
                final PushStatus pushStatus = (PushStatus) this.payload;
                // Reads whether notifications are enabled for the app, using the context carried
                // by the push status.
                final boolean areNotificationsEnabled = androidx.core.app.NotificationManagerCompat.from(pushStatus.context).areNotificationsEnabled();
                // The same flag passed to UAirship.m().i.t is returned, boxed as a Boolean.
                UAirship.m().i.t(areNotificationsEnabled);
                return areNotificationsEnabled;
        }
    }
}
