/*
 * Publishes one update event to a repository's stream when run as an RxJava Action. Kind 0 sends a
 * product-detail update, built from a hero section and a variant number, to the product
 * repository's detailsSubject. Kind 1 sends a merchandised-category update to the same
 * repository's infoSubject. Kind 2 sends that category update to the filter repository's updates
 * stream. The constructor chosen fixes the kind and the receiving stream. The event carries the
 * stored user and chain values plus the extra value.
 */
package app.catalog;

import app.products.ProductFilterRepositoryImpl;
import app.product.Catalog;
import app.product.HeroSection;
import io.reactivex.functions.Action;
import product.search.MerchandizedProductCategoryInfoUpdateImpl;
import product.search.ProductUpdateImpl;

public final class EmitRunnable implements Action {
    public final int kind;
    /**
     * Either a ProductRepository, for kinds 0 and 1, or a ProductFilterRepositoryImpl, for kind 2.
     * run() casts it according to kind.
     */
    public final Object owner;
    public final Object payload;
    public final String userId;
    public final String chainId;
    /**
     * Holds the Integer variant for kind 0 and the taxonomy node id string for kinds 1 and 2. A
     * null variant is passed through unchanged.
     */
    public final Object extra;

    public EmitRunnable(ProductRepository repository, HeroSection heroSection, String userId, String chainId, Integer value) {
        kind = 0;
        owner = repository;
        payload = heroSection;
        this.userId = userId;
        this.chainId = chainId;
        this.extra = value;
    }

    public EmitRunnable(ProductRepository repository, Catalog catalog, String userId, String chainId, String taxonomyNodeId) {
        kind = 1;
        owner = repository;
        payload = catalog;
        this.userId = userId;
        this.chainId = chainId;
        this.extra = taxonomyNodeId;
    }

    public EmitRunnable(ProductFilterRepositoryImpl repository, Catalog catalog, String userId, String chainId, String taxonomyNodeId) {
        kind = 2;
        owner = repository;
        payload = catalog;
        this.userId = userId;
        this.chainId = chainId;
        this.extra = taxonomyNodeId;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ProductRepository productRepository = (ProductRepository) owner;
                HeroSection heroSection = (HeroSection) payload;
                String userId = this.userId;
                String chainId = this.chainId;
                Integer variantId = (Integer) extra;
                // Each run emits exactly one event, so running the action twice publishes the
                // update twice.
                productRepository.detailsSubject.onNext(new ProductUpdateImpl(userId, chainId, variantId, heroSection));
                break;
            case 1:
                ProductRepository productRepository2 = (ProductRepository) owner;
                Catalog catalog = (Catalog) payload;
                String name = this.userId;
                String chainId2 = this.chainId;
                String name2 = (String) extra;
                productRepository2.infoSubject.onNext(new MerchandizedProductCategoryInfoUpdateImpl(name, chainId2, name2, catalog));
                break;
            // Reached only through the filter-repository constructor, which sets kind 2.
            default:
                ProductFilterRepositoryImpl productFilterRepositoryImpl = (ProductFilterRepositoryImpl) owner;
                Catalog catalog2 = (Catalog) payload;
                String name3 = this.userId;
                String chainId3 = this.chainId;
                String name4 = (String) extra;
                productFilterRepositoryImpl.updates.onNext(new MerchandizedProductCategoryInfoUpdateImpl(name3, chainId3, name4, catalog2));
                break;
        }
    }
}
