/*
 * Turns the result of a barcode or search lookup into an RxJava Single, acting as one of two
 * functions chosen by variant. With variant 0 it takes a product-by-barcode GraphQL response and
 * either emits its data or fails, choosing the exception from the response's error codes. With any
 * other variant it takes a Throwable and re-emits it as an error, swapping a
 * NoSuchElementException for a StoreLookupException that carries the query. The query field is the
 * only state and both branches read it.
 */
package ads.taxonomy;

import com.caltano.feature.products.data.graphql.moshi.GraphqlProductByBarcodeQueryResponse;
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductByBarcodeResponse;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import app.product.ProductDetail;

import io.reactivex.Single;

import kotlin.NoWhenBranchMatchedException;

import kotlin.collections.CollectionsKt;

import io.reactivex.functions.Function;

import app.rx.DisposableExtensions;

import kotlin.jvm.internal.Intrinsics;

import app.graphql.GraphqlError;

import mappers.ProductMappers;

import session.RemoteDataError;

import product.search.ServiceLookupException;

import app.session.rx.StoreLookupException;

public final class BarcodeLookupMapper implements Function {
    // 0: maps a barcode lookup response, otherwise: maps a search failure
    public final int variant;
    /**
     * Holds the barcode in variant 0 and the search query otherwise; both branches reject a null
     * value with checkNotNullParameter before using it.
     */
    public final String query;

    @Override
    public final Object apply(Object o) {
        switch (variant) {
            case 0:
                {
                    String barcode = this.query;
                    // The cast expects variant 0 to receive only barcode query responses; any
                    // other input throws ClassCastException.
                    GraphqlProductByBarcodeQueryResponse response = (GraphqlProductByBarcodeQueryResponse) o;
                    Intrinsics.checkNotNullParameter(barcode, "$barcode");
                    Intrinsics.checkNotNullParameter(response, "it");
                    GraphqlProductByBarcodeResponse data = response.data;
                    Single result;
                    // A missing data object and a data object whose productByBarcode is null are
                    // handled the same way: both take the error path.
                    if ((data == null ? null : data.productByBarcode) == null) {
                        Iterable<GraphqlError> errors = response.errors;
                        boolean hasNotFoundCode = false;
                        if (errors != null) {
                            // Each GraphqlError is mapped to a RemoteDataError first;
                            // collectionSizeOrDefault only sizes the list, using 10 when the
                            // Iterable is not a Collection.
                            ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(errors, 10));
                            for (GraphqlError error : errors) {
                                list.add(ProductMappers.toRemoteDataError(error));
                            }
                            // Stops at the first mapped error whose code equals "2100"; a null
                            // mapped error or a null code never matches, so codes [null, "500",
                            // "2100"] set the flag on the third item.
                            for (Object item : list) {
                                RemoteDataError remoteDataError = (RemoteDataError) item;
                                String code = remoteDataError == null ? null : remoteDataError.errorCode;
                                int defaultCode = ProductDetail.defaultCode;
                                if (Intrinsics.areEqual(code, "2100")) {
                                    hasNotFoundCode = true;
                                    break;
                                }
                            }
                        }
                        // Only the "2100" case yields a ServiceLookupException naming the barcode;
                        // null errors, an empty list or any other codes all give a plain
                        // Exception.
                        result = DisposableExtensions.error(hasNotFoundCode ? new ServiceLookupException(barcode, null, 2) : new Exception());
                    } else {
                        // Emits the whole data object, not just its productByBarcode field.
                        result = Single.just(data);
                    }
                    return result;
                }
            default:
                {
                    String searchQuery = this.query;
                    Throwable throwable = (Throwable) o;
                    Intrinsics.checkNotNullParameter(searchQuery, "$searchQuery");
                    Intrinsics.checkNotNullParameter(throwable, "t");
                    // Only NoSuchElementException is rewrapped; every other throwable is passed on
                    // unchanged, so downstream still sees the original failure.
                    boolean noSuchElement = throwable instanceof NoSuchElementException;
                    Single result;
                    if (noSuchElement) {
                        result = DisposableExtensions.error(new StoreLookupException(searchQuery));
                    } else {
                        if (noSuchElement) {
                            throw new NoWhenBranchMatchedException();
                        }
                        result = DisposableExtensions.error(throwable);
                    }
                    return result;
                }
        }
    }

    /**
     * The caller picks the branch here; nothing later checks that the variant matches the type of
     * object given to apply.
     */
    public BarcodeLookupMapper(String query, int variant) {
        this.variant = variant;
        this.query = query;
    }
}
