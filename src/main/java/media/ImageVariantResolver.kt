package media

/**
 * Picks the variant for a density bucket (as ImageVariant.DensityMapper names it) and device
 * class: the one matching both, else one matching the density, else the first; null when there
 * are no variants.
 */
fun ImageVariantsProvider.resolveImageVariant(density: String, deviceType: String): ImageVariant? {
    val variants = getVariants()
    val wanted = ImageVariant.DensityMapper.normalizeDensity(density)
    return variants.firstOrNull { it.density == wanted && it.deviceClass == deviceType }
        ?: variants.firstOrNull { it.density == wanted }
        ?: variants.firstOrNull()
}
