/*
 * Rx consumer for the storefront presenter whose kind code, 0 to 5 plus a default, selects one
 * handler. The handlers turn session, focus, store, filter and loyalty data into store events on
 * the presenter's event subject or into interactor calls. They cover: opening store search for a
 * given store, clearing loyalty data when the focus is not flagged as relevant, skipping sign-in
 * only for an unknown user, and resolving the favorite store after login. Others build filter
 * groups with their selection state and show a loyalty prompt by its source. The default branch
 * only publishes the login state.
 */
package app.storefront;

import kotlin.collections.CollectionsKt;
import com.caltano.feature.products.ui.android.FilterProductView;

import app.product.CountedEntry;
import app.product.Section;
import app.store2.StoreSummary;
import cards.ProductCardBuilder;
import focusutil.UserFocusExtKt;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import logging.Logger2;
import loyalty.LoyaltyPrompt;
import loyalty.PrimarySource;
import loyalty.SecondarySource;
import app.support.ProductMappers;
import optional.OptionalValue;
import product.search.FilterAdContext;
import kotlin.jvm.internal.Intrinsics;
import session.SessionInfo;
import kotlin.Pair;
import kotlin.Triple;
import swiftly.data.UserFocus;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptyMap;
import kotlin.collections.EmptySet;
import io.reactivex.functions.Consumer;

public final class StateUpdateConsumer implements Consumer<Object> {
    public final int kind;
    public final StorefrontPresenter viewModel;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                StorefrontPresenter viewModel = this.viewModel;
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // Only the second element, the store summary, is used; the first element of the
                // pair is ignored.
                StoreSummary storeSummary = (StoreSummary) pair.getSecond();
                viewModel.eventSubject.onNext(new StoreContract.StoreEvent(null, 0, null, new StoreContract.ShowStoreSearch(storeSummary), null, null, false, null, null, false, null, null, null, 8183));
                return;
            }
            case 1: {
                StorefrontPresenter viewModel = this.viewModel;
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                SessionInfo sessionInfo = (SessionInfo) pair.getFirst();
                UserFocus userFocus = (UserFocus) pair.getSecond();
                Intrinsics.checkNotNullExpressionValue(userFocus, "userFocus");
                UserFocus defaultFocus = UserFocusExtKt.DEFAULT_FOCUS;
                // The flag is looked up on the focus by its key; a missing value comes back as
                // null and counts as not flagged.
                Number number = (Integer) ProductCardBuilder.getFocusValue(userFocus,
                        "com.caltano.nnco.userfocus.USER_FOCUS_KEY_LOYALTY_DATA_RELEVANT", null, 2);
                // Only when the focus is not flagged as loyalty-data relevant (flag value 1)
                if ((number == null || number.intValue() != 1 ? 0 : 1) == 0) {
                    // Example: a flag value of 1 skips this, while null, 0 or 2 clear the user's
                    // loyalty data.
                    viewModel.interactor.clearLoyaltyData(sessionInfo.userId);
                }
                return;
            }
            case 2: {
                StorefrontPresenter viewModel = this.viewModel;
                SessionInfo sessionInfo = (SessionInfo) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullExpressionValue(sessionInfo, "session");
                // Only a session whose user id equals the string unknown gets the skip event with
                // its flag set to true; any other id is only logged.
                boolean areEqual = Intrinsics.areEqual(sessionInfo.userId, "unknown");
                if (areEqual) {
                    viewModel.eventSubject.onNext(new StoreContract.StoreEvent(null, 0, null, null, null, null, true, null, null, false, null, null, null, 8127));
                } else if (!areEqual) {
                    Logger2.log("attempted skip login and registration when not unknown user", null);
                }
                return;
            }
            case 3: {
                StorefrontPresenter viewModel = this.viewModel;
                Triple triple = (Triple) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                SessionInfo sessionInfo = (SessionInfo) triple.getFirst();
                // Unboxing the login flag throws NullPointerException if the triple holds null
                // there.
                boolean booleanValue = (Boolean) triple.getSecond();
                OptionalValue favoriteStore = (OptionalValue) triple.getThird();
                StoreContract.ConclusiveFavoriteStoreUpdate update;
                // An authenticated session always gets an update, even when the optional holds no
                // store. A guest gets one only when a store is present, and any other session gets
                // none.
                if (ProductMappers.isAuthenticated(sessionInfo)) {
                    update = new StoreContract.ConclusiveFavoriteStoreUpdate((StoreSummary) favoriteStore.value);
                } else if (ProductMappers.isGuest(sessionInfo)) {
                    StoreSummary storeSummary = (StoreSummary) favoriteStore.value;
                    if (storeSummary != null) {
                        update = new StoreContract.ConclusiveFavoriteStoreUpdate(storeSummary);
                    } else {
                        update = null;
                    }
                } else {
                    update = null;
                }
                // The event goes out before any load request and carries the login flag even when
                // the update is null.
                viewModel.eventSubject.onNext(new StoreContract.StoreEvent(Boolean.valueOf(booleanValue), 0, update, null, null, null, false, null, null, false, null, null, null, 8186));
                // Example: a guest session with the flag true and no saved store gives a null
                // update, so the interactor is asked to load the favorite store with the session's
                // user and chain ids and an empty map.
                if (booleanValue && update == null) {
                    viewModel.interactor.loadFavoriteStore(sessionInfo.userId, sessionInfo.chainId, EmptyMap.INSTANCE);
                }
                return;
            }
            case 4: {
                StorefrontPresenter viewModel = this.viewModel;
                Triple triple = (Triple) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                OptionalValue allSections = (OptionalValue) triple.getFirst();
                OptionalValue selectedSections = (OptionalValue) triple.getSecond();
                FilterAdContext adContext = (FilterAdContext) triple.getThird();
                // Each section in the full list becomes one filter group; if the full list is
                // absent, the list stays null and an empty group list is sent.
                Iterable iterable = (List) allSections.value;
                List list;
                if (iterable == null) {
                    list = null;
                } else {
                    // Presized to the section count, or to 10 when the iterable's size is not
                    // known.
                    ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (Section section : (Iterable<Section>) iterable) {
                        Iterable iterable2 = (List) selectedSections.value;
                        Set selected;
                        if (iterable2 != null) {
                            // Selected section of the same type, if any
                            Section match = null;
                            // Selection is matched by section type, and the first selected section
                            // of that type wins, so later ones of the same type are ignored.
                            for (Object candidate : iterable2) {
                                if (((Section) candidate).getType() == section.getType()) {
                                    match = (Section) candidate;
                                    break;
                                }
                            }
                            if (match != null) {
                                List<CountedEntry> items = match.getItems();
                                if (items != null) {
                                    selected = CollectionsKt.toSet(items);
                                } else {
                                    selected = null;
                                }
                            } else {
                                selected = null;
                            }
                        } else {
                            selected = null;
                        }
                        // A missing selected list, no matching section or a null item list all
                        // fall back to an empty set, so every chip in that group starts
                        // unselected.
                        if (selected == null) {
                            selected = EmptySet.INSTANCE;
                        }
                        Intrinsics.checkNotNullParameter(section, "<this>");
                        Iterable items = section.getItems();
                        ArrayList arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
                        for (CountedEntry entry : (Iterable<CountedEntry>) items) {
                            boolean isSelected = false;
                            // Chips are compared by entry only, not by count; for example, a
                            // selected entry with count 3 still marks the chip for the same entry
                            // with count 5.
                            for (Object other : selected) {
                                if (Intrinsics.areEqual(entry.getEntry(), ((CountedEntry) other).getEntry())) {
                                    isSelected = true;
                                    break;
                                }
                            }
                            Intrinsics.checkNotNullParameter(entry, "<this>");
                            // The entry fills two of the chip's fields, along with the selection
                            // flag and the count.
                            arrayList2.add(new FilterProductView.FilterChip.ChipData(isSelected, entry.getEntry(), entry.getCount(), entry.getEntry()));
                        }
                        List chips = CollectionsKt.toList(arrayList2);
                        String name = section.getName();
                        byte type = section.getType();
                        // Each group carries its chips, a false flag, and the section's name and
                        // type.
                        arrayList.add(new FilterProductView.FilterGroup.FilterGroupData(chips, false, name, type));
                    }
                    list = arrayList;
                }
                // The ad ref is logged before the event is sent, even when there are no groups.
                viewModel.interactor.logFilterAdRef(adContext.getAdRef());
                List groups = list == null ? EmptyList.INSTANCE : list;
                String identifier = adContext.getAdId();
                // Throws if the ad id is null, so no filter event is published without an
                // identifier.
                Intrinsics.checkNotNullParameter(identifier, "identifier");
                // The filter slot opens product filter and sort with true, the ad id and the
                // groups.
                viewModel.eventSubject.onNext(new StoreContract.StoreEvent(null, 0, null, null, null, new StoreContract.ShowProductFilterAndSort(true, identifier, groups), false, null, null, false, null, null, null, 8159));
                return;
            }
            case 5: {
                StorefrontPresenter viewModel = this.viewModel;
                LoyaltyPrompt.State state = (LoyaltyPrompt.State) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                LoyaltyPrompt.Loaded loaded;
                // Any state other than Loaded, or a Loaded state with a null prompt, ends without
                // an event.
                if (state instanceof LoyaltyPrompt.Loaded) {
                    loaded = (LoyaltyPrompt.Loaded) state;
                } else {
                    loaded = null;
                }
                if (loaded != null) {
                    LoyaltyPrompt prompt = loaded.prompt;
                    if (prompt != null) {
                        boolean visible = prompt.visible;
                        StoreContract.StoreEvent event;
                        // A visible prompt from the primary source sends 1, and one from the
                        // secondary source sends 2 in the same slot. A hidden prompt or any other
                        // source sends nothing.
                        if (visible && prompt.source instanceof PrimarySource) {
                            event = new StoreContract.StoreEvent(null, 0, null, null, null, null, false, null, null, false, null,
                                    Integer.valueOf(1), null, 6143);
                        } else if (visible && prompt.source instanceof SecondarySource) {
                            event = new StoreContract.StoreEvent(null, 0, null, null, null, null, false, null, null, false, null,
                                    Integer.valueOf(2), null, 6143);
                        } else {
                            event = null;
                        }
                        if (event != null) {
                            viewModel.eventSubject.onNext(event);
                        }
                    }
                }
                return;
            }
            default: {
                StorefrontPresenter viewModel = this.viewModel;
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // Only the login flag is used; a null flag makes the check below throw.
                Boolean loggedIn = (Boolean) pair.getSecond();
                Intrinsics.checkNotNullExpressionValue(loggedIn, "loggedIn");
                boolean booleanValue = loggedIn;
                viewModel.eventSubject.onNext(new StoreContract.StoreEvent(null, 0, null, null, null, null, false, Boolean.valueOf(booleanValue), null, false, null, null, null, 8063));
                return;
            }
        }
    }

    /**
     * The switch has only a default, so every kind shares this assignment; the kind itself is read
     * only in accept.
     */
    public StateUpdateConsumer(StorefrontPresenter storefrontPresenter, int i) {
        this.kind = i;
        switch (i) {
            default:
                this.viewModel = storefrontPresenter;
        }
    }
}
