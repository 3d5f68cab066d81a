/*
 * Wraps one captured object and an int kind so that a single class can serve as many different
 * callbacks. The constructor overload that is chosen fixes the kind, and methods that serve
 * several roles switch on it to decide how to cast target and what to do. Methods without a switch
 * assume target has the one type they need, so an instance only makes sense through the interface
 * method that matches its kind. The roles include filling a map from a cursor, refresh handlers
 * that reload fragment data, emitter bodies that read or clear preferences or build a header, file
 * deletion and view-state events, and stream filters.
 */
package app.callbacks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.category.CategoryInfo;
import app.favorites.FavoriteStore;
import app.headers.HeaderProvider;
import app.identity.ProfileRepository;
import app.identity.TenantIdPrefs;
import app.prefs.PrefsClearer;
import app.product2.AbstractProductContract;
import app.productdetail.AbstractProductDetailFragment;
import app.productdetail.ProductCategoryFragment;
import app.productdetail.ProductDetailViewModel;
import app.productdetail.ProductsPresenterWrapper;
import app.session.rx.StoreSearchContract;
import app.session.rx.StoreSearchPresenter;
import app.store2.StoreSummary;
import accountflow.AccountContract;
import accountflow.IdentityPresenter;
import analytics.hooks.KeyValueStore;
import session.BytesEncoder;
import session.NotFoundException;
import session.SessionInfo;
import session.SessionState;
import session.UserSessionContext;
import storedirectory.search.StoreDetailsFragment;
import storedirectory.search.StoreMapPresenter;

import com.caltano.feature.identity.azureb2c.app.android.rx.MSALAuthDataStoreImpl;
import com.caltano.feature.identity.data.rx.android.BiometricDataSourceImpl;
import com.caltano.feature.identity.data.rx.android.BiometricPlatformPolicyImpl;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class TaggedAction implements o.a_2, p6.b_2.a_2, o6.j_2.d_2, o6.j_2.b_2, uk.z_2, yk.a_2, yk.p_2, SwipeRefreshLayout.OnRefreshListener, uk.q_2, uk.e_2, yk.c_2, ph.d_2.a_2, uh.b_2.c_2, th.c_2, im.ReadOnlyProperty {
    /**
     * Fixed by the constructor overload; each overload sets a different value.
     */
    public final int kind;
    /**
     * Every method casts this to the type its branch expects, so a mismatch shows up as a
     * ClassCastException when the callback runs, not when it is built.
     */
    public final Object target;

    @Override
    public Object getValue(Object thisRef, mm.KProperty property) {
        // Returns the captured object itself for any owner and property, so the delegated property
        // always yields the same instance and cannot be set through this delegate.
        Object $value = this.target;
        rm.Intrinsics.checkNotNullParameter($value, "$value");
        rm.Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        rm.Intrinsics.checkNotNullParameter(property, "property");
        return $value;
    }

    @Override
    public Object apply(Object obj) {
        // Fills the captured map in place and returns null, so the result is carried by mutating
        // target, not by the return value.
        Map $disassociations = (Map) this.target;
        Cursor it = (Cursor) obj;
        g6.b_2 logSink = o6.j_2.p;
        // Consumes every remaining row: column 0 is the id used as the key, and columns 1 and 2
        // are the strings stored in each entry.
        while (it.moveToNext()) {
            long disassociationId = it.getLong(0);
            // Groups rows by id, creating the set the first time an id appears. Example: rows (7,
            // a, b) and (7, c, d) leave key 7 holding two entries.
            Set set = (Set) $disassociations.get(disassociationId);
            if (set == null) {
                set = new HashSet();
                $disassociations.put(disassociationId, set);
            }
            set.add(new o6.j_2.c_2(it.getString(1), it.getString(2), null));
        }
        return null;
    }

    @Override
    public Object c() {
        si.b_2 source = (si.b_2) this.target;
        si.b_2.c_2 instance = si.b_2.i;
        // Fails with a NullPointerException when no source was captured, before its a field is
        // read.
        Objects.requireNonNull(source);
        return new li.v_2(source.a);
    }

    @Override
    public Object e(Object obj, Object obj2) {
        SessionInfo sessionInfo = (SessionInfo) this.target;
        Boolean isLoggedIn = (Boolean) obj;
        FavoriteStore favoriteStore = (FavoriteStore) obj2;
        rm.Intrinsics.checkNotNullParameter(isLoggedIn, "isLoggedIn");
        rm.Intrinsics.checkNotNullParameter(favoriteStore, "favoriteStore");
        // Bundles the captured session with the two latest values, keeping only the store out of
        // the favorite-store wrapper.
        return new ul.Triple<>(sessionInfo, isLoggedIn, favoriteStore.store);
    }

    @Override
    public Object execute() {
        // Kind 1 returns whatever l gives on its target; any other kind walks the items from
        // target's b.M() and passes each to c.b with 1, then returns null.
        switch (this.kind) {
            case 1:
                return ((o6.c_2) this.target).l();
            default:
                n6.i_2 it = (n6.i_2) this.target;
                for (j6.i_2 it2 : it.b.M()) {
                    it.c.b(it2, 1);
                }
                return (Void) null;
        }
    }

    @Override
    public void onRefresh() {
        switch (this.kind) {
            case 10:
                ProductCategoryFragment this$0 = (ProductCategoryFragment) this.target;
                int i = ProductCategoryFragment.NO_OFFSET;
                rm.Intrinsics.checkNotNullParameter(this$0, "this$0");
                ProductsPresenterWrapper presenterWrapper = this$0.getPresenterWrapper();
                String parentCategoryId = this$0.getParentCategoryId();
                String parentCategoryName = this$0.getParentCategoryName();
                String categoryId = this$0.getCategoryId();
                String defaultTitle = this$0.getDefaultTitle();
                // With no default title set, falls back to the sort order of the presenter's
                // current category info; if the category data or its info is missing, the title
                // stays null.
                if (defaultTitle == null) {
                    AbstractProductContract.CategoryData categoryData = this$0.getPresenterWrapper().categoryData;
                    defaultTitle = null;
                    if (categoryData != null) {
                        CategoryInfo categoryInfo = categoryData.categoryInfo;
                        if (categoryInfo != null) {
                            defaultTitle = categoryInfo.getSortOrder();
                        } else {
                            defaultTitle = null;
                        }
                    }
                }
                // Every argument is read at refresh time, so the reload uses the fragment's
                // current ids, filter and title.
                presenterWrapper.loadProductDetails(parentCategoryId, parentCategoryName, categoryId, this$0.getFilter(), defaultTitle, true, this$0.shouldShowHeader());
                return;
            case 11:
                AbstractProductDetailFragment this$02 = (AbstractProductDetailFragment) this.target;
                int i2 = AbstractProductDetailFragment.DEFAULT_FLAGS;
                rm.Intrinsics.checkNotNullParameter(this$02, "this$0");
                ProductDetailViewModel detailViewModel = this$02.getViewModel();
                String productId = this$02.getProductId();
                String subtitle = this$02.getSubtitle();
                detailViewModel.loadProduct(productId, this$02.getTitle2(), subtitle, this$02.getSourceName());
                return;
            // Reached by kind 13 and any other kind without its own case; the target is cast to
            // StoreDetailsFragment, and its screen name is passed on as the store id to load.
            default:
                StoreDetailsFragment this$03 = (StoreDetailsFragment) this.target;
                int i3 = StoreDetailsFragment.DEFAULT_FLAG;
                rm.Intrinsics.checkNotNullParameter(this$03, "this$0");
                StoreMapPresenter viewModel = this$03.getViewModel();
                String screenName = this$03.getScreenName();
                rm.Intrinsics.checkNotNullParameter(screenName, "storeId");
                viewModel.delegate.loadStores(screenName);
                return;
        }
    }

    @Override
    public void h(uk.c_2 listener) {
        // Kind 18 forwards a stored tenant id, if there is one, to c6.l_2.b under the TenantUserId
        // key; any other kind clears a preferences file.
        switch (this.kind) {
            case 18:
                TenantIdPrefs this$0 = (TenantIdPrefs) this.target;
                rm.Intrinsics.checkNotNullParameter(this$0, "this$0");
                rm.Intrinsics.checkNotNullParameter(listener, "e");
                String $this$orNull$iv = this$0.prefs.getString(this$0.tenantIdKey, null);
                if ($this$orNull$iv != null) {
                    c6.l_2.b("TenantUserId", $this$orNull$iv, null, 4);
                }
                ((dl.b_2.a_2) listener).a();
                return;
            default:
                PrefsClearer this$02 = (PrefsClearer) this.target;
                rm.Intrinsics.checkNotNullParameter(this$02, "this$0");
                rm.Intrinsics.checkNotNullParameter(listener, "e");
                try {
                    // Removes every key and commits with apply, which updates memory at once and
                    // writes to disk in the background, then signals completion.
                    this$02.context.getSharedPreferences(this$02.prefsName, 0).edit().clear().apply();
                    ((dl.b_2.a_2) listener).a();
                    return;
                } catch (Throwable th) {
                    // When b returns false the error was not delivered to the emitter, so it goes
                    // to ql.a_2.b instead of being dropped.
                    if (!((dl.b_2.a_2) listener).b(th)) {
                        ql.a_2.b(th);
                        return;
                    }
                    return;
                }
        }
    }

    @Override
    public void i(uk.x_2 p) {
        // Kinds 5, 6 and 7 forward to static emitter helpers on their target types, kind 14 builds
        // a header, and any other kind emits the saved store.
        switch (this.kind) {
            case 5:
                MSALAuthDataStoreImpl.clearAuthDataEmitter((MSALAuthDataStoreImpl) this.target, p);
                return;
            case 6:
                BiometricDataSourceImpl.checkAuthenticationEmitter((BiometricDataSourceImpl) this.target, p);
                return;
            case 7:
                BiometricPlatformPolicyImpl.checkAuthenticationEmitter((BiometricPlatformPolicyImpl) this.target, p);
                return;
            case 14:
                HeaderProvider this$0 = (HeaderProvider) this.target;
                rm.Intrinsics.checkNotNullParameter(this$0, "this$0");
                rm.Intrinsics.checkNotNullParameter(p, "e");
                try {
                    // lets the catch below name this checked exception
                    if (false) {
                        throw (UnsupportedEncodingException) null;
                    }
                    String str = this$0.valueSupplier.invoke().getContentContext();
                    BytesEncoder bytesEncoder = this$0.encoder;
                    // Turns the content context into bytes with the charset from so.a_2; the
                    // encoded form becomes the value of the content-context header emitted below.
                    byte[] bytes = str.getBytes(so.a_2.b);
                    rm.Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                    String encoded = bytesEncoder.encode(bytes);
                    ul.Pair header = new ul.Pair<>("X-Swiftly-Content-Context", encoded);
                    ((il.a_2.a_3) p).a(header);
                    return;
                } catch (UnsupportedEncodingException e) {
                    if (!((il.a_2.a_3) p).b(e)) {
                        ql.a_2.b(e);
                        return;
                    }
                    return;
                }
            default:
                ProfileRepository this$02 = (ProfileRepository) this.target;
                rm.Intrinsics.checkNotNullParameter(this$02, "this$0");
                rm.Intrinsics.checkNotNullParameter(p, "e");
                // A missing saved store is reported as a NotFoundException error rather than as an
                // empty result.
                StoreSummary storeSummary = this$02.address;
                if (storeSummary == null) {
                    ((il.a_2.a_3) p).b(new NotFoundException("no user store saved", null));
                    return;
                } else {
                    ((il.a_2.a_3) p).a(storeSummary);
                    return;
                }
        }
    }

    public Object j() {
        // Only opens a transaction on the captured database and returns null; the matching end
        // call is left to the caller.
        SQLiteDatabase it = (SQLiteDatabase) this.target;
        g6.b_2 logSink = o6.j_2.p;
        it.beginTransaction();
        return (Void) null;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 8:
                File file = (File) this.target;
                // A failed delete is only logged with the file name and never throws, so the
                // action completes either way.
                if (!file.delete()) {
                    String it = file.getName();
                    c6.f_2.d("could not delete product cache file", null, null, ul.b0_2.q(new ul.Pair<>("filename", it)), null, 22);
                    return;
                }
                return;
            case 12:
                StoreSearchPresenter this$0 = (StoreSearchPresenter) this.target;
                rm.Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Each run emits a newly built event object onto the presenter's event subject.
                this$0.eventSubject.onNext(new StoreSearchContract.Event(-1, null, null, true, null, null, 0, null, null, false, null, null, 4086));
                return;
            default:
                // Reached by kind 17 and any other kind without its own case.
                IdentityPresenter this$02 = (IdentityPresenter) this.target;
                rm.Intrinsics.checkNotNullParameter(this$02, "this$0");
                this$02.events.onNext(new AccountContract.ViewState(-1, null, null, null, null, null, 62));
                return;
        }
    }

    @Override
    public boolean test(Object obj) {
        // Kind 9 defers to the captured function; any other kind treats target as the array of
        // accepted sync types.
        switch (this.kind) {
            case 9:
                em.Function1 $tmp0 = (em.Function1) this.target;
                UserSessionContext.UserSessionUpdate p0 = (UserSessionContext.UserSessionUpdate) obj;
                rm.Intrinsics.checkNotNullParameter($tmp0, "$tmp0");
                return ((Boolean) $tmp0.invoke(p0)).booleanValue();
            default:
                int[] $expectedSyncTypes = (int[]) this.target;
                SessionState it = (SessionState) obj;
                rm.Intrinsics.checkNotNullParameter($expectedSyncTypes, "$expectedSyncTypes");
                rm.Intrinsics.checkNotNullParameter(it, "it");
                // Passes when looking up the state's syncType in the captured array gives zero or
                // more.
                return vl.k_2.T($expectedSyncTypes, it.syncType) >= 0;
        }
    }

    /**
     * Each overload picks the kind from the compile-time type of its argument, so the declared
     * type at the call site, not the runtime class, decides the behaviour.
     */
    public TaggedAction(SQLiteDatabase target) {
        this.kind = 3;
        this.target = target;
    }

    public TaggedAction(View target) {
        this.kind = 22;
        this.target = target;
    }

    public TaggedAction(StoreSearchPresenter target) {
        this.kind = 12;
        this.target = target;
    }

    public TaggedAction(MSALAuthDataStoreImpl target) {
        this.kind = 5;
        this.target = target;
    }

    public TaggedAction(BiometricDataSourceImpl target) {
        this.kind = 6;
        this.target = target;
    }

    public TaggedAction(BiometricPlatformPolicyImpl target) {
        this.kind = 7;
        this.target = target;
    }

    public TaggedAction(com.urbanairship.android.layout.view.l_2 target) {
        this.kind = 23;
        this.target = target;
    }

    public TaggedAction(em.Function1 target) {
        this.kind = 9;
        this.target = target;
    }

    public TaggedAction(StoreDetailsFragment target) {
        this.kind = 13;
        this.target = target;
    }

    public TaggedAction(File target) {
        this.kind = 8;
        this.target = target;
    }

    /**
     * Catch-all overload, chosen only when no more specific overload fits; kind 27 has no case in
     * any switch, so every switch takes its default branch.
     */
    public TaggedAction(Object target) {
        this.kind = 27;
        this.target = target;
    }

    public TaggedAction(Map target) {
        this.kind = 4;
        this.target = target;
    }

    public TaggedAction(IdentityPresenter target) {
        this.kind = 17;
        this.target = target;
    }

    public TaggedAction(HeaderProvider target) {
        this.kind = 14;
        this.target = target;
    }

    /**
     * Kind 2 has no case of its own, so execute takes its default branch.
     */
    public TaggedAction(n6.i_2 target) {
        this.kind = 2;
        this.target = target;
    }

    /**
     * Kind 1 selects the branch of execute that delegates to l.
     */
    public TaggedAction(o6.c_2 target) {
        this.kind = 1;
        this.target = target;
    }

    public TaggedAction(TenantIdPrefs target) {
        this.kind = 18;
        this.target = target;
    }

    public TaggedAction(ProfileRepository target) {
        this.kind = 19;
        this.target = target;
    }

    public TaggedAction(PrefsClearer target) {
        this.kind = 20;
        this.target = target;
    }

    public TaggedAction(si.b_2 target) {
        this.kind = 26;
        this.target = target;
    }

    public TaggedAction(uh.a_2 target) {
        this.kind = 24;
        this.target = target;
    }

    public TaggedAction(uh.f_2 target) {
        this.kind = 25;
        this.target = target;
    }

    public TaggedAction(SessionInfo target) {
        this.kind = 21;
        this.target = target;
    }

    public TaggedAction(ProductCategoryFragment target) {
        this.kind = 10;
        this.target = target;
    }

    public TaggedAction(AbstractProductDetailFragment target) {
        this.kind = 11;
        this.target = target;
    }

    public TaggedAction(KeyValueStore target) {
        this.kind = 15;
        this.target = target;
    }

    public TaggedAction(int[] target) {
        this.kind = 16;
        this.target = target;
    }

    @Override
    public void b(boolean p0) {
        // Forwards the checked state to the captured view's setCheckedInternal.
        uh.a_2 view = (com.urbanairship.android.layout.view.l_2) this.target;
        int n = com.urbanairship.android.layout.view.l_2.n;
        view.setCheckedInternal(p0);
    }

    @Override
    public void g(uk.p_2 p0) {
        // Passes the captured store and the emitter to KeyValueStore's static helper.
        KeyValueStore.invokeGetAll((KeyValueStore) this.target, p0);
    }
}
