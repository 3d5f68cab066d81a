package app.product.compact

import androidx.compose.runtime.Composable

import app.theme2.LocalShapes as LocalShapeDefaults
import app.theme2.ShapeDefaults

import androidx.compose.material.Shapes

interface ContentTokens : ShapeDefaults {
    companion object {
        val baseline: ContentTokens = ContentImpl
    }

    object ContentImpl : ContentTokens {
        /**
         * This getter reads LocalShapeDefaults, so it can only be called from inside a
         * composition.
         */
        @Composable
        override fun getShape(): Shapes = when (this == LocalShapeDefaults.current) {
                // When this instance is the provided one, use the shared defaults to avoid recursing into itself.
                true -> ShapeDefaults.DefaultShapes.getShape()
                // When a different instance is provided, its shape is used. That means an override
                // placed higher in the tree takes precedence over this baseline.
                false -> LocalShapeDefaults.current.getShape()
            }
    }
}
