/*
 * Writes layout settings onto a Compose UI node within one composer update, then returns an
 * updater that wraps a separate composer for the node's later changes.
 */
package app.reward;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import java.util.Objects;

public final class ProviderFactory {

    // Writes the node's measure policy, density, layout direction and view configuration.
    public static SkippableUpdater createProvider(Composer composer, ComposeUiNode.Companion companion,
            Composer policyComposer, MeasurePolicy measurePolicy, Composer densityComposer, Density density,
            Composer directionComposer, LayoutDirection layoutDirection, Composer configurationComposer,
            ViewConfiguration viewConfiguration, Composer updaterComposer) {
        // All four writes fall between beginUpdate and endUpdate, and each Updater.set applies its
        // setter to the node when the value is new or has changed.
        composer.beginUpdate();
        // A null companion throws NullPointerException here, after the update has begun and before
        // any value is written.
        Objects.requireNonNull(companion);
        Updater.set(policyComposer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy);
        Updater.set(densityComposer, density, ComposeUiNode.Companion.SetDensity);
        Updater.set(directionComposer, layoutDirection, ComposeUiNode.Companion.SetLayoutDirection);
        Updater.set(configurationComposer, viewConfiguration, ComposeUiNode.Companion.SetViewConfiguration);
        composer.endUpdate();
        // The returned updater wraps updaterComposer, not the composer used for the writes above.
        return new SkippableUpdater<>(updaterComposer);
    }
}
