/*
 * Converts a taxonomy tree into its protobuf cache record and back by writing and reading the
 * generated message fields directly. The filledWith helper turns each Kotlin collection into a
 * sized, sealed protobuf list. The write stamps the record with epoch millis and an offset id, so
 * cachedAt can rebuild the time in its original offset. A null image alt text, caption or parent
 * id is stored as an empty string, so it reads back as "" and not null.
 */
package identity

import app.taxonomy.TaxonomyTree
import com.google.protobuf.Internal
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import media.ImageVariant
import media.MediaItem
import media.MediaType

// Conversions between the taxonomy tree and its on-device protobuf cache record.

private fun <T> Internal.ProtobufList<T>.filledWith(values: Collection<T>): Internal.ProtobufList<T> =
    mutableCopyWithCapacity(values.size).apply {
        // Any elements the receiver already holds stay in front of values; every call here starts
        // from a newly made message's list.
        addAll(values)
        // Seals the list once it is filled, so later adds to the stored list fail.
        makeImmutable()
    }

/**
 * When the record was written, in the offset it was written in.
 */
internal fun TaxonomyCache.cachedAt(): OffsetDateTime =
    OffsetDateTime.ofInstant(Instant.ofEpochMilli(cachedTimeMillisUtc_), ZoneOffset.of(cachedTimeZoneOffsetId_))

/**
 * The record of this tree, stamped with now.
 */
internal fun TaxonomyTree.toTaxonomyCache(now: OffsetDateTime): TaxonomyCache = TaxonomyCache().also { cache ->
    cache.cachedTimeZoneOffsetId_ = now.offset.id
    // The instant and offset are stored separately. For example, 12:00 at +02:00 stores the millis
    // of 10:00Z with "+02:00", and cachedAt rebuilds 12:00+02:00.
    cache.cachedTimeMillisUtc_ = now.toInstant().toEpochMilli()
    cache.allowedTypes_ = cache.allowedTypes_.filledWith(allowedTypes)
    cache.displayName_ = displayName
    // The tree's id is kept as treeKey_ and comes back as id in toTaxonomyTree.
    cache.treeKey_ = id
    // Each graph node becomes one TaxonomyNode entry, in the graph's order.
    cache.graph_ = cache.graph_.filledWith(graph.map { node ->
        TaxonomyNode().also { entry ->
            entry.children_ = entry.children_.filledWith(node.children)
            entry.displayName_ = node.displayName
            entry.nodeKey_ = node.id
            entry.images_ = entry.images_.filledWith(node.images.map { image ->
                ImageEntry().also { imageEntry ->
                    imageEntry.imageKey_ = image.altText.orEmpty()
                    // Like the alt text, which is stored under imageKey_, a null caption is stored
                    // as an empty string.
                    imageEntry.caption_ = image.caption.orEmpty()
                    imageEntry.isDefault_ = image.isDefault
                    // Each image variant keeps its density, device class and URL as one
                    // ImageMetadata entry.
                    imageEntry.metadata_ = imageEntry.metadata_.filledWith(image.items.map { variant ->
                        ImageMetadata().also {
                            it.density_ = variant.density
                            it.deviceClass_ = variant.deviceClass
                            it.url_ = variant.url
                        }
                    })
                    imageEntry.use_ = image.use
                    // The type is always written here, but the read side still falls back to a
                    // default descriptor when a record has none.
                    imageEntry.type_ = ImageDescriptor().also {
                        it.description_ = image.type.description
                        it.height_ = image.type.height
                        it.name_ = image.type.name
                        it.width_ = image.type.width
                    }
                }
            })
            // Null parent ids become empty strings, so the list keeps its length and position.
            entry.parents_ = entry.parents_.filledWith(node.parents.map { it.orEmpty() })
            entry.renderingTemplate_ = node.renderingTemplate
            entry.type_ = node.type
        }
    })
}

/**
 * The tree this record holds.
 */
internal fun TaxonomyCache.toTaxonomyTree(): TaxonomyTree = TaxonomyTree.Data(
    allowedTypes = allowedTypes_.toList(),
    displayName = displayName_,
    graph = graph_.map { node ->
        app.taxonomy.TaxonomyNode.Data(
            children = node.children_.toList(),
            displayName = node.displayName_,
            id = node.nodeKey_,
            images = node.images_.map { image ->
                val type = image.type_ ?: ImageDescriptor.DEFAULT_INSTANCE
                // Alt text is read back from imageKey_, mirroring the write. A missing type gives
                // a MediaType built from the default descriptor's empty values.
                MediaItem.Data(
                    altText = image.imageKey_,
                    caption = image.caption_,
                    isDefault = image.isDefault_,
                    metadata = image.metadata_.map { ImageVariant.Data(it.density_, it.deviceClass_, it.url_) },
                    use = image.use_,
                    type = MediaType.Data(type.description_, type.height_, type.name_, type.width_)
                )
            },
            parents = node.parents_.toList(),
            renderingTemplate = node.renderingTemplate_,
            type = node.type_
        )
    },
    id = treeKey_
)
