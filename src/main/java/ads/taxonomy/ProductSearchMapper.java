/*
 * Maps either a product search response or a store marker, depending on variant. Variant 0 takes a
 * GraphQL product search response and emits its data in a Single. When data is null, it instead
 * returns a failed Single whose ServiceException carries the query and the response's mapped
 * errors. Any other variant builds a StoreSearchMarker from a StoreMarker and marks it selected
 * when the store's id equals the user's store id held in query.
 */
package ads.taxonomy;

import com.caltano.feature.products.data.graphql.moshi.GraphqlProductSearchQueryResponse;
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductSearchResponse;

import java.time.DayOfWeek;

import java.util.List;

import product.search.ServiceException;

import app.store2.PhoneNumber;
import app.store2.StoreHours;
import app.store2.StoreMarker;
import app.store2.StoreSearchMarker;
import app.store2.StoreStatus;
import app.store2.StoreWithStatus;
import app.store2.Store;
import app.store2.ContactNumber;
import app.store2.DayHours;
import app.store2.SwiftlyLatLong;

import io.reactivex.functions.Function;

import io.reactivex.internal.operators.single.SingleJust;

import app.rx.DisposableExtensions;

import kotlin.jvm.internal.Intrinsics;

import mappers.ProductMappers;

import stores.IntMerge;

public final class ProductSearchMapper implements Function {
    // 0: maps a product search response, otherwise: maps a store marker for the user's store
    public final int variant;
    /**
     * Holds the search query in variant 0 and the user's store id otherwise; only the second
     * branch checks it for null.
     */
    public final String query;

    @Override
    public final Object apply(Object o) {
        switch (variant) {
            case 0:
                {
                    String searchQuery = this.query;
                    GraphqlProductSearchQueryResponse response = (GraphqlProductSearchQueryResponse) o;
                    Intrinsics.checkNotNullParameter(response, "response");
                    GraphqlProductSearchResponse data = response.data;
                    // Failure depends only on data being null; errors that arrive alongside data
                    // are ignored here.
                    return data == null ? DisposableExtensions.error(new ServiceException(searchQuery, ProductMappers.toErrors(response))) : new SingleJust<>(data);
                }
            default:
                {
                    String userStoreId = this.query;
                    StoreMarker storeMarker = (StoreMarker) o;
                    Intrinsics.checkNotNullParameter(userStoreId, "$userStoreId");
                    Intrinsics.checkNotNullParameter(storeMarker, "it");
                    // Compares with areEqual, so a null store id never counts as selected, because
                    // userStoreId has already been checked as non-null.
                    boolean selected = Intrinsics.areEqual(storeMarker.getStore().getStoreId(), userStoreId);
                    Store store = storeMarker.getStore();
                    boolean available = IntMerge.isAvailable(store);
                    Double distance = storeMarker.getDistance();
                    String distanceUnit = storeMarker.getDistanceUnit();
                    // The name, phone numbers, contact numbers, statuses and day hours all come
                    // from the primary department, not from the store itself.
                    String name = store.getPrimaryDepartment().getName();
                    String zipCode = store.getZipCode();
                    String storeId = store.getStoreId();
                    List<PhoneNumber> phoneNumbers = store.getPrimaryDepartment().getPhoneNumbers();
                    // Unboxes both coordinates, so a null longitude or latitude throws
                    // NullPointerException.
                    SwiftlyLatLong location = new SwiftlyLatLong(store.getLongitude().doubleValue(), store.getLatitude().doubleValue());
                    List<ContactNumber> contactNumbers = store.getPrimaryDepartment().getContactNumbers();
                    String city = store.getCity();
                    StoreStatus status = store.getPrimaryDepartment().getStatus();
                    StoreStatus secondaryStatus = store.getPrimaryDepartment().getSecondaryStatus();
                    Store markerStore = storeMarker.getStore();
                    Intrinsics.checkNotNullParameter(markerStore, "<this>");
                    // The store counts as open only when it is a StoreWithStatus whose isOpen
                    // returns true; any other Store is treated as closed.
                    boolean open = markerStore instanceof StoreWithStatus && ((StoreWithStatus) markerStore).isOpen();
                    int storeNumber = storeMarker.getStore().getStoreNumber();
                    List<DayHours> dayHours = store.getPrimaryDepartment().getDayHours();
                    // The day of week is computed from the marker's store and passed to the marker
                    // along with dayHours.
                    DayOfWeek week = StoreHours.currentDayOfWeek(storeMarker.getStore());
                    // The ninth argument is fixed at false for every marker built here.
                    return new StoreSearchMarker(available, name, zipCode, distance, distanceUnit, storeId, location, selected, false, city, open, storeNumber, week, phoneNumbers, dayHours, contactNumbers, status, secondaryStatus);
                }
        }
    }

    public ProductSearchMapper(String query, int variant) {
        this.variant = variant;
        this.query = query;
    }
}
