/*
 * A success consumer that saves each tree it receives through the repository under the user, chain
 * and taxonomy ids fixed when it was built.
 */
package app.taxonomy2

import app.taxonomy.TaxonomyTree
import io.reactivex.functions.Consumer

internal class TaxonomyResultConsumer(private val repository: TaxonomyRepository,
                                      private val userId: String,
                                      private val chainId: String,
                                      private val taxonomyId: String) : Consumer<TaxonomyTree> {
    override fun accept(result: TaxonomyTree) {
        repository.saveTaxonomy(userId, chainId, taxonomyId, result)
    }
}
