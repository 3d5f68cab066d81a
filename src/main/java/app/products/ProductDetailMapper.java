/*
 * Turns a HeroSection into a result through the owning ProductsNavigator, using the user, chain
 * and optional id captured at construction. Kind 0 hands the section to productDetailEnricher, and
 * every other kind hands it to apiBuilder to build a request.
 */
package app.products;

import app.product.HeroSection;
import io.reactivex.functions.Function;

public final  class ProductDetailMapper implements Function {

    public ProductDetailMapper(final ProductsNavigator owner, final String userId, final String chainId,
        final Integer optionalId, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.userId = userId;
        this.chainId = chainId;
        this.optionalId = optionalId;
    }

    public final ProductsNavigator owner;

    public final String userId;

    public final String chainId;

    /**
     * Passed unchanged to whichever call the branch makes.
     */
    public final Integer optionalId;

    public final int kind;

    @Override
    public final Object apply(final Object o) {
        // Listing default first does not change matching: kind 0 still selects the enricher
        // branch, all other values the request builder.
        switch (this.kind) {
            default:{
            final ProductsNavigator owner = this.owner;
            final String userId = this.userId;
            final String chainId = this.chainId;
            final Integer optionalId = this.optionalId;
            final HeroSection productDetail = (HeroSection)o;

            return owner.apiBuilder.buildRequest(userId, chainId, optionalId, productDetail);
        }
        case 0: {
            final ProductsNavigator owner2 = this.owner;
            final String userId = this.userId;
            final String chainId = this.chainId;
            final Integer optionalId = this.optionalId;
            final HeroSection productDetail = (HeroSection)o;

            return owner2.productDetailEnricher.enrich(userId, chainId, optionalId, productDetail);
        }
        }
        
    }
}
