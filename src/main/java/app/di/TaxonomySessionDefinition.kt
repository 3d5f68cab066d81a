/*
 * Koin definition that runs Checks.check on TaxonomyTree.Default and then builds a
 * TaxonomySelectionUpdater from the fixed string "Mobile/P+C" and three dependencies resolved by
 * type.
 */
package app.di

import app.taxonomy.TaxonomyTree
import app.taxonomy4.TaxonomySelectionUpdater
import app.util.Checks
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object TaxonomySessionDefinition : Function2<Scope, ParametersHolder, TaxonomySelectionUpdater> {
    override fun invoke(`$this$single`: Scope, it: ParametersHolder): TaxonomySelectionUpdater {
        // The check runs before construction, so if it throws, no updater is created.
        Checks.check(TaxonomyTree.Default)
        return TaxonomySelectionUpdater(
            "Mobile/P+C",
            `$this$single`.get(),
            `$this$single`.get(),
            `$this$single`.get(),
        )
    }
}
