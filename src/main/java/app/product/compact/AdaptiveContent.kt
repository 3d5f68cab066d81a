/*
 * Builds a constraints-aware box's content by emitting layout nodes directly into a Composer. The
 * constructor captures the product, the selection state, required and nullable slot lambdas, and
 * two packed Int masks, changed and changed1. invoke slices those masks into the flag argument of
 * each slot call. Each node is emitted with one fixed sequence: open groups, build a measure
 * policy, read density, layout direction and view configuration, create or reuse the node, apply
 * updates and the modifier, emit children, then close everything in reverse order. Group starts
 * and ends must stay paired one for one.
 */
package app.product.compact

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.unit.Dp

import kotlin.jvm.internal.Lambda

import app.product.Product
import app.product.Promotion

import nodes.LayoutNodeUpdates

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import y.j1_2

/**
 * Content of a BoxWithConstraints: a card column with header, text and promotion slots,
 * followed by a row aligned inside the box with the leading slot and the detail scaffold.
 */
class AdaptiveContent(
    val leadingContent: ((Product, Composer, Int) -> Unit)?,
    val backgroundColor: Color?,
    val headerContent: (Product, Composer, Int) -> Unit,
    val product: Product,
    val changed: Int,
    val titleContent: (Product, Composer, Int) -> Unit,
    val subtitleContent: (Product, Composer, Int) -> Unit,
    val changed1: Int,
    val promotionContent: ((Promotion?, Composer, Int) -> Unit)?,
    val selectionContent: (Product, Boolean, Composer, Int) -> Unit,
    val selected: Boolean,
    val trailingContent: ((Product, Composer, Int) -> Unit)?,
    val badgeContent: ((Promotion, Composer, Int) -> Unit)?,
    val onSelectedChange: (Product, Boolean) -> Unit,
    val detailContent: (Product, Composer, Int) -> Unit
) : Lambda<Unit>(3), (BoxWithConstraintsScope, Composer, Int) -> Unit {
    /**
     * Called on every composition or recomposition of the box content. boxScope is used only to
     * build the align modifier of the second row. dirty starts as flag. When bits 1-3 of flag
     * (mask 14) are all zero, the composer is asked whether boxScope changed: 4 is or-ed in if it
     * did, 2 if it did not. For example, flag 0 with an unchanged scope gives dirty 2.
     */
    override fun invoke(boxScope: BoxWithConstraintsScope, composer: Composer, flag: Int) {
        var dirty = flag
        if ((flag and 14) == 0) {
            dirty = flag or (if (composer.changed(boxScope)) 4 else 2)
        }
        // The body runs unless the bits of dirty under mask 91 (bits 0, 1, 3, 4, 6) equal exactly
        // 18 (bits 1 and 4) and the composer is skipping. Example: dirty 18 gives 18 and 91 = 18,
        // and 18 xor 18 = 0, so a skipping composer goes to skipToGroupEnd. Dirty 20 gives 16 xor
        // 18 = 2, so the tree is emitted again.
        if (((dirty and 91) xor 18) != 0 || !composer.skipping) {
            // Padding for the header box is 20 when a leading slot is supplied and 8 otherwise.
            // The Int is converted to Float so it can be wrapped in Dp when the header box
            // modifier is built.
            val contentPadding: Float = if (leadingContent != null) {
                20
            } else {
                8
            }.toFloat()
            // The outermost column fills the width. It is fully closed before the aligned row is
            // emitted, so that row becomes its sibling inside the box, not its child.
            val modifier = Modifier.fillMaxWidth()
            // Opens this column's outer group. It is matched by the last two endReplaceableGroup
            // calls after this column's endNode, near the end of the card section.
            composer.startReplaceableGroup(-1113030915)
            val alignment2 = Arrangement.Top
            val vertical = Alignment.Start
            // Children are stacked top to bottom with Arrangement.Top and Alignment.Start.
            // alignment2 and vertical are reused by every later column except the one that takes
            // Arrangement.a().
            val measurePolicy = columnMeasurePolicy(alignment2, vertical, composer, 0)
            composer.startReplaceableGroup(1376089394)
            // The composition locals are read before the node exists, so applyNodeUpdates receives
            // the current values. Every nested node repeats these three reads instead of reusing
            // these values.
            val localDensity = composer.consume(LocalDensity)
            val localLayoutDirection = composer.consume(LocalLayoutDirection)
            val localViewConfiguration = composer.consume(LocalViewConfiguration)
            // The ComposeUiNode companion supplies the node factory (Constructor). It is also
            // passed to every applyNodeUpdates call in this method.
            val layoutNodeConstructor = ComposeUiNode.Companion
            val tNode = layoutNodeConstructor.Constructor
            // materializerOf returns a function that takes the node updater and applies the
            // modifier for the current composition. It is called right after the node's properties
            // are set.
            val modifierOf = materializerOf(modifier)
            if (composer.applier is Applier<*>) {
                // When the composer is inserting, a new layout node is created from the factory.
                // On recomposition, the existing node at this position is reused instead. So the
                // emission order of nodes and groups must stay the same between passes.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(tNode)
                } else {
                    composer.useNode()
                }
                // The measure policy, density, layout direction and view configuration are handed
                // over together with the composer. The returned updater is then consumed by the
                // modifier materializer.
                val updater = LayoutNodeUpdates.applyNodeUpdates(
                    composer,
                    layoutNodeConstructor,
                    composer,
                    measurePolicy,
                    composer,
                    localDensity,
                    composer,
                    localLayoutDirection,
                    composer,
                    localViewConfiguration,
                    composer
                )
                // The modifier is applied after the node properties and before any child is
                // emitted. 0 is passed as the flag.
                modifierOf(updater, composer, 0)
                // Content groups for this node's children. Everything emitted between here and the
                // matching endNode becomes a child of this node in the layout tree.
                composer.startReplaceableGroup(2058660585)
                composer.startReplaceableGroup(276693625)
                // A full-width row using Arrangement.Start and Alignment.Top. Its only child is
                // the inner column opened below.
                val fillMaxSize2 = Modifier.fillMaxWidth()
                composer.startReplaceableGroup(-1989997165)
                val alignment4 = Arrangement.Start
                val vertical2 = Alignment.Top
                val measurePolicy2 = rowMeasurePolicy(alignment4, vertical2, composer, 0)
                composer.startReplaceableGroup(1376089394)
                val localDensity2 = composer.consume(LocalDensity)
                val localLayoutDirection2 = composer.consume(LocalLayoutDirection)
                val localViewConfiguration2 = composer.consume(LocalViewConfiguration)
                val tNode2 = layoutNodeConstructor.Constructor
                val modifierOf2 = materializerOf(fillMaxSize2)
                if (composer.applier is Applier<*>) {
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(tNode2)
                    } else {
                        composer.useNode()
                    }
                    val updater2 = LayoutNodeUpdates.applyNodeUpdates(
                        composer,
                        layoutNodeConstructor,
                        composer,
                        measurePolicy2,
                        composer,
                        localDensity2,
                        composer,
                        localLayoutDirection2,
                        composer,
                        localViewConfiguration2,
                        composer
                    )
                    // Same sequence as for the outer column. The row node is created or reused,
                    // then its policy, locals and modifier are applied before its content groups
                    // open.
                    modifierOf2(updater2, composer, 0)
                    composer.startReplaceableGroup(2058660585)
                    composer.startReplaceableGroup(-326682362)
                    // The inner column, also full width, holds the header box above the padded
                    // text column.
                    val fillMaxSize3 = Modifier.fillMaxWidth()
                    composer.startReplaceableGroup(-1113030915)
                    val measurePolicy3 = columnMeasurePolicy(alignment2, vertical, composer, 0)
                    composer.startReplaceableGroup(1376089394)
                    val localDensity3 = composer.consume(LocalDensity)
                    val localLayoutDirection3 = composer.consume(LocalLayoutDirection)
                    val localViewConfiguration3 = composer.consume(LocalViewConfiguration)
                    val tNode3 = layoutNodeConstructor.Constructor
                    val modifierOf3 = materializerOf(fillMaxSize3)
                    if (composer.applier is Applier<*>) {
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(tNode3)
                        } else {
                            composer.useNode()
                        }
                        val updater3 = LayoutNodeUpdates.applyNodeUpdates(
                            composer,
                            layoutNodeConstructor,
                            composer,
                            measurePolicy3,
                            composer,
                            localDensity3,
                            composer,
                            localLayoutDirection3,
                            composer,
                            localViewConfiguration3,
                            composer
                        )
                        modifierOf3(updater3, composer, 0)
                        composer.startReplaceableGroup(2058660585)
                        composer.startReplaceableGroup(276693625)
                        // The header box's background is backgroundColor when one is given,
                        // otherwise the value from Color.a(). Padding is contentPadding, for
                        // example 20 dp when leadingContent is non-null.
                        val pModifier = Modifier
                            .background(backgroundColor ?: Color.a())
                            .padding(Dp(contentPadding))
                        composer.startReplaceableGroup(-1990474327)
                        val topStart = Alignment.TopStart
                        // The box policy places children at TopStart. false is passed as the
                        // propagate-min-constraints argument.
                        val measurePolicy4 = rememberBoxMeasurePolicy(topStart, false, composer, 0)
                        composer.startReplaceableGroup(1376089394)
                        val localDensity4 = composer.consume(LocalDensity)
                        val localLayoutDirection4 = composer.consume(LocalLayoutDirection)
                        val localViewConfiguration4 = composer.consume(LocalViewConfiguration)
                        val tNode4 = layoutNodeConstructor.Constructor
                        val modifierOf4 = materializerOf(pModifier)
                        if (composer.applier is Applier<*>) {
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(tNode4)
                            } else {
                                composer.useNode()
                            }
                            val updater4 = LayoutNodeUpdates.applyNodeUpdates(
                                composer,
                                layoutNodeConstructor,
                                composer,
                                measurePolicy4,
                                composer,
                                localDensity4,
                                composer,
                                localLayoutDirection4,
                                composer,
                                localViewConfiguration4,
                                composer
                            )
                            // The header box is the innermost node of this branch. Its content
                            // groups hold only the header slot call.
                            modifierOf4(updater4, composer, 0)
                            composer.startReplaceableGroup(2058660585)
                            composer.startReplaceableGroup(-1253629305)
                            // The header slot gets bits 22-24 of changed moved into bits 4-6 (shr
                            // 18, mask 112), plus bit 3 (or 8). Example: changed = 1 shl 22 gives
                            // 16, or 8 gives 24.
                            headerContent.invoke(product, composer, ((changed shr 18) and 112) or 8)
                            // Closes the header box in reverse order: two content groups, then the
                            // node, then the policy group and the box's outer group.
                            composer.endReplaceableGroup()
                            composer.endReplaceableGroup()
                            composer.endNode()
                            composer.endReplaceableGroup()
                            composer.endReplaceableGroup()
                            // A spacing of 8 is reused for the text column padding, the spacer's
                            // modifier and the top padding of the detail scaffold.
                            val spacing = 8f
                            // The padded column is a sibling of the header box inside the inner
                            // column. It holds the title, the subtitle and the slot column.
                            val paddedModifier = Modifier.padding(Dp(spacing))
                            composer.startReplaceableGroup(-1113030915)
                            val measurePolicy5 = columnMeasurePolicy(alignment2, vertical, composer, 0)
                            composer.startReplaceableGroup(1376089394)
                            val localDensity5 = composer.consume(LocalDensity)
                            val localLayoutDirection5 = composer.consume(LocalLayoutDirection)
                            val localViewConfiguration5 = composer.consume(LocalViewConfiguration)
                            val tNode5 = layoutNodeConstructor.Constructor
                            val modifierOf5 = materializerOf(paddedModifier)
                            if (composer.applier is Applier<*>) {
                                composer.startReusableNode()
                                if (composer.inserting) {
                                    composer.createNode(tNode5)
                                } else {
                                    composer.useNode()
                                }
                                val updater5 = LayoutNodeUpdates.applyNodeUpdates(
                                    composer,
                                    layoutNodeConstructor,
                                    composer,
                                    measurePolicy5,
                                    composer,
                                    localDensity5,
                                    composer,
                                    localLayoutDirection5,
                                    composer,
                                    localViewConfiguration5,
                                    composer
                                )
                                modifierOf5(updater5, composer, 0)
                                composer.startReplaceableGroup(2058660585)
                                composer.startReplaceableGroup(276693625)
                                // The title gets bits 28-30 of changed (shr 24, mask 112), plus
                                // bit 3.
                                titleContent.invoke(product, composer, ((changed shr 24) and 112) or 8)
                                // The subtitle gets bits 1-3 of changed1, shifted up to bits 4-6
                                // (shl 3, mask 112), plus bit 3. Example: changed1 = 2 gives 16,
                                // or 8 gives 24.
                                subtitleContent.invoke(product, composer, ((changed1 shl 3) and 112) or 8)
                                // Height is set to the content's minimum intrinsic height, and
                                // width fills the parent. So the children of this column are also
                                // measured intrinsically.
                                val intrinsicModifier = Modifier.height(IntrinsicSize.Min).fillMaxWidth()
                                val horizontalArrangement = Arrangement.a()
                                composer.startReplaceableGroup(-1113030915)
                                // Unlike the other columns, this one takes its arrangement from
                                // Arrangement.a() and passes 6, not 0, as the flag.
                                val measurePolicy6 = columnMeasurePolicy(horizontalArrangement, vertical, composer, 6)
                                composer.startReplaceableGroup(1376089394)
                                val localDensity6 = composer.consume(LocalDensity)
                                val localLayoutDirection6 = composer.consume(LocalLayoutDirection)
                                val localViewConfiguration6 = composer.consume(LocalViewConfiguration)
                                val tNode6 = layoutNodeConstructor.Constructor
                                val modifierOf6 = materializerOf(intrinsicModifier)
                                if (composer.applier is Applier<*>) {
                                    composer.startReusableNode()
                                    if (composer.inserting) {
                                        composer.createNode(tNode6)
                                    } else {
                                        composer.useNode()
                                    }
                                    val updater6 = LayoutNodeUpdates.applyNodeUpdates(
                                        composer,
                                        layoutNodeConstructor,
                                        composer,
                                        measurePolicy6,
                                        composer,
                                        localDensity6,
                                        composer,
                                        localLayoutDirection6,
                                        composer,
                                        localViewConfiguration6,
                                        composer
                                    )
                                    modifierOf6(updater6, composer, 0)
                                    composer.startReplaceableGroup(2058660585)
                                    composer.startReplaceableGroup(276693625)
                                    // The nullable promotion call sits in its own group. The slot
                                    // table therefore keeps the same structure whether or not the
                                    // call runs.
                                    composer.startReplaceableGroup(1488560093)
                                    // product.price is passed as the Promotion? argument, so the
                                    // slot runs even when price is null. The flag is bits 4-6 of
                                    // changed1, plus bit 3.
                                    promotionContent?.invoke(product.price, composer, (changed1 and 112) or 8)
                                    composer.endReplaceableGroup()
                                    // The selection slot always runs. Its flag combines bits 4-6
                                    // of changed, bit 3, and bits 7-9 of changed1. Example:
                                    // changed = 16 and changed1 = 128 give 16 or 8 or 128 = 152.
                                    selectionContent.invoke(
                                        product,
                                        selected,
                                        composer,
                                        (changed and 112) or 8 or (changed1 and 896)
                                    )
                                    // price is read into a local so the null check and the badge
                                    // call use the same value.
                                    val promotion = product.price
                                    composer.startReplaceableGroup(1488560243)
                                    // The badge runs only when both price and badgeContent are
                                    // non-null. Otherwise its group opens and closes empty. The
                                    // flag takes bits 10-12 of changed1 (shr 6, mask 112), plus
                                    // bit 3.
                                    if (promotion != null && badgeContent != null) {
                                        badgeContent.invoke(
                                            promotion,
                                            composer,
                                            ((changed1 shr 6) and 112) or 8
                                        )
                                    }
                                    composer.endReplaceableGroup()
                                    composer.startReplaceableGroup(-1103183788)
                                    // The trailing slot runs only when it is non-null. Its flag is
                                    // built from bits 13-15 of changed1 (shr 9, mask 112), plus
                                    // bit 3.
                                    trailingContent?.invoke(product, composer, ((changed1 shr 9) and 112) or 8)
                                    // Closes the trailing group, then unwinds five nodes,
                                    // innermost first: the intrinsic column, the padded column,
                                    // the inner column, the row and the outer column. Each node
                                    // gets four group ends and one endNode, so any added or
                                    // removed start must be matched here.
                                    composer.endReplaceableGroup()
                                    composer.endReplaceableGroup()
                                    composer.endReplaceableGroup()
                                    composer.endNode()
                                    composer.endReplaceableGroup()
                                    composer.endReplaceableGroup()
                                    composer.endReplaceableGroup()
                                    composer.endReplaceableGroup()
                                    composer.endNode()
                                    composer.endReplaceableGroup()
                                    composer.endReplaceableGroup()
                                    composer.endReplaceableGroup()
                                    composer.endReplaceableGroup()
                                    composer.endNode()
                                    composer.endReplaceableGroup()
                                    composer.endReplaceableGroup()
                                    composer.endReplaceableGroup()
                                    composer.endReplaceableGroup()
                                    composer.endNode()
                                    composer.endReplaceableGroup()
                                    composer.endReplaceableGroup()
                                    composer.endReplaceableGroup()
                                    composer.endReplaceableGroup()
                                    composer.endNode()
                                    composer.endReplaceableGroup()
                                    composer.endReplaceableGroup()
                                    // align is a BoxScope modifier, so the row modifier is built
                                    // inside boxScope. The result of the j1_2.q call on a
                                    // full-width modifier is aligned with Alignment.c.
                                    val alignedRowModifier = with(boxScope) {
                                        j1_2.q(Modifier.fillMaxWidth(), null, false, 3).align(Alignment.c)
                                    }
                                    // The second row takes its arrangement from Arrangement.b(),
                                    // reuses vertical2, and passes 6 as the flag.
                                    val verticalAlignment = Arrangement.b()
                                    composer.startReplaceableGroup(-1989997165)
                                    val measurePolicy7 = rowMeasurePolicy(verticalAlignment, vertical2, composer, 6)
                                    composer.startReplaceableGroup(1376089394)
                                    val localDensity7 = composer.consume(LocalDensity)
                                    val localLayoutDirection7 = composer.consume(LocalLayoutDirection)
                                    val localViewConfiguration7 = composer.consume(LocalViewConfiguration)
                                    val tNode7 = layoutNodeConstructor.Constructor
                                    val modifierOf7 = materializerOf(alignedRowModifier)
                                    if (composer.applier is Applier<*>) {
                                        composer.startReusableNode()
                                        if (composer.inserting) {
                                            composer.createNode(tNode7)
                                        } else {
                                            composer.useNode()
                                        }
                                        val updater7 = LayoutNodeUpdates.applyNodeUpdates(
                                            composer,
                                            layoutNodeConstructor,
                                            composer,
                                            measurePolicy7,
                                            composer,
                                            localDensity7,
                                            composer,
                                            localLayoutDirection7,
                                            composer,
                                            localViewConfiguration7,
                                            composer
                                        )
                                        // The aligned row's children, in order, are the leading
                                        // box, a spacer and the detail box.
                                        modifierOf7(updater7, composer, 0)
                                        composer.startReplaceableGroup(2058660585)
                                        composer.startReplaceableGroup(-326682362)
                                        // The leading box's modifier comes from j1_2 calls with
                                        // 48f and 112f. The box node is emitted whatever
                                        // leadingContent is; only the slot call inside it is
                                        // conditional.
                                        val leadingBoxModifier = j1_2.p(j1_2.s(Modifier, null, false, 3), 48f, 112f)
                                        composer.startReplaceableGroup(-1990474327)
                                        val measurePolicy10 = rememberBoxMeasurePolicy(topStart, false, composer, 0)
                                        composer.startReplaceableGroup(1376089394)
                                        val localDensity10 = composer.consume(LocalDensity)
                                        val localLayoutDirection10 = composer.consume(LocalLayoutDirection)
                                        val localViewConfiguration10 = composer.consume(LocalViewConfiguration)
                                        val tNode10 = layoutNodeConstructor.Constructor
                                        val modifierOf10 = materializerOf(leadingBoxModifier)
                                        if (composer.applier is Applier<*>) {
                                            composer.startReusableNode()
                                            if (composer.inserting) {
                                                composer.createNode(tNode10)
                                            } else {
                                                composer.useNode()
                                            }
                                            val updater10 = LayoutNodeUpdates.applyNodeUpdates(
                                                composer,
                                                layoutNodeConstructor,
                                                composer,
                                                measurePolicy10,
                                                composer,
                                                localDensity10,
                                                composer,
                                                localLayoutDirection10,
                                                composer,
                                                localViewConfiguration10,
                                                composer
                                            )
                                            modifierOf10(updater10, composer, 0)
                                            composer.startReplaceableGroup(2058660585)
                                            composer.startReplaceableGroup(-1253629305)
                                            // The nullable leading call gets its own group, as the
                                            // promotion call does. Its flag is built from bits
                                            // 25-27 of changed (shr 21, mask 112), plus bit 3.
                                            composer.startReplaceableGroup(1270936947)
                                            leadingContent?.invoke(product, composer, ((changed shr 21) and 112) or 8)
                                            composer.endReplaceableGroup()
                                            composer.endReplaceableGroup()
                                            composer.endReplaceableGroup()
                                            composer.endNode()
                                            composer.endReplaceableGroup()
                                            composer.endReplaceableGroup()
                                            // The spacer separates the leading box from the detail
                                            // box. Its modifier is built from spacing (8), and 6
                                            // is passed as the flag.
                                            Spacer(j1_2.e(j1_2.o(Modifier, spacing), 0f, 1), composer, 6)
                                            // The detail box's modifier comes from a j1_2.p call
                                            // with 24f and 41f on a plain Modifier.
                                            val detailBoxModifier = j1_2.p(Modifier, 24f, 41f)
                                            composer.startReplaceableGroup(-1990474327)
                                            val measurePolicy11 = rememberBoxMeasurePolicy(topStart, false, composer, 0)
                                            composer.startReplaceableGroup(1376089394)
                                            val localDensity11 = composer.consume(LocalDensity)
                                            val localLayoutDirection11 = composer.consume(LocalLayoutDirection)
                                            val localViewConfiguration11 = composer.consume(LocalViewConfiguration)
                                            val tNode11 = layoutNodeConstructor.Constructor
                                            val modifierOf11 = materializerOf(detailBoxModifier)
                                            if (composer.applier is Applier<*>) {
                                                composer.startReusableNode()
                                                if (composer.inserting) {
                                                    composer.createNode(tNode11)
                                                } else {
                                                    composer.useNode()
                                                }
                                                val updater11 = LayoutNodeUpdates.applyNodeUpdates(
                                                    composer, layoutNodeConstructor, composer,
                                                    measurePolicy11, composer, localDensity11,
                                                    composer, localLayoutDirection11, composer,
                                                    localViewConfiguration11, composer
                                                )
                                                modifierOf11(updater11, composer, 0)
                                                composer.startReplaceableGroup(2058660585)
                                                composer.startReplaceableGroup(-1253629305)
                                                // The scaffold gets top padding equal to spacing,
                                                // that is 8 dp.
                                                val modifier5 = Modifier.padding(top = Dp(spacing))
                                                // Shifting by 9 moves bits 16-18 of changed under
                                                // mask 896 and bits 19-21 under mask 7168.
                                                val shiftedFlag = changed shr 9
                                                // The scaffold's flag keeps bits 4-6 of changed in
                                                // place, sets bits 3, 13 and 14 through 24584, and
                                                // moves bits 16-21 of changed into bits 7-12. The
                                                // final argument is 0. Example: changed = 0 gives
                                                // 24584.
                                                PromoDetailScaffold(
                                                    product,
                                                    selected,
                                                    onSelectedChange,
                                                    detailContent,
                                                    modifier5,
                                                    composer,
                                                    (shiftedFlag and 7168) or ((changed and 112) or 24584 or (shiftedFlag and 896)),
                                                    0
                                                )
                                                // Closes the detail box, then the aligned row. The
                                                // row's ends here match the groups opened before the
                                                // leading box.
                                                composer.endReplaceableGroup()
                                                composer.endReplaceableGroup()
                                                composer.endNode()
                                                composer.endReplaceableGroup()
                                                composer.endReplaceableGroup()
                                                composer.endReplaceableGroup()
                                                composer.endReplaceableGroup()
                                                composer.endNode()
                                                composer.endReplaceableGroup()
                                                composer.endReplaceableGroup()
                                            } else {
                                                invalidApplier()
                                            }
                                        } else {
                                            invalidApplier()
                                        }
                                    } else {
                                        invalidApplier()
                                    }
                                } else {
                                    invalidApplier()
                                }
                            } else {
                                invalidApplier()
                            }
                        } else {
                            invalidApplier()
                        }
                    } else {
                        invalidApplier()
                    }
                } else {
                    invalidApplier()
                }
            } else {
                invalidApplier()
            }
        } else {
            // On a skipped pass, the composer jumps past this group. The existing nodes stay as
            // they are and no slot lambda is invoked.
            composer.skipToGroupEnd()
        }
    }
}
