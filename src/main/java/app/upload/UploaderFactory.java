/*
 * The seven Object fields serve two unrelated uses, chosen by the constructor. Built from
 * providers, get resolves the context, registry, store, scheduler, executor, guard and clock in
 * that order and returns a new EventUploader on each call. Built from views, usually through bind,
 * the fields hold the root layout and five child views of a product details layout. Calling get on
 * a view-built instance fails, because the views are cast to Provider.
 */
package app.upload;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;
import com.x99only.mobileapp.R;

import javax.inject.Provider;

import java.util.concurrent.Executor;

// Holds either the seven providers for an EventUploader or the views of a product details layout.
public final class UploaderFactory implements Provider {

    /**
     * With bind, this field and registryOrLayout hold the same root layout.
     */
    public final Object contextOrRoot;
    public final Object registryOrLayout;
    public final Object storeOrDetailsBorder;
    public final Object schedulerOrDetailsSub;
    public final Object executorOrDetailsTitle;
    public final Object runnerOrNotices;
    public final Object clockOrNoticesBorder;

    public UploaderFactory(Provider contextProvider, Provider registryProvider, Provider storeProvider, Provider schedulerProvider, Provider executorProvider, Provider runnerProvider, Provider clockProvider) {
        this.contextOrRoot = contextProvider;
        this.registryOrLayout = registryProvider;
        this.storeOrDetailsBorder = storeProvider;
        this.schedulerOrDetailsSub = schedulerProvider;
        this.executorOrDetailsTitle = executorProvider;
        this.runnerOrNotices = runnerProvider;
        this.clockOrNoticesBorder = clockProvider;
    }

    @Override
    public Object get() {
        // Nothing is cached: each get call reads all seven providers again, and a provider
        // returning the wrong type fails on its cast.
        Context context = (Context) ((Provider) this.contextOrRoot).get();
        BackendRegistry backendRegistry = (BackendRegistry) ((Provider) this.registryOrLayout).get();
        EventStore eventStore = (EventStore) ((Provider) this.storeOrDetailsBorder).get();
        UploadScheduler scheduler = (UploadScheduler) ((Provider) this.schedulerOrDetailsSub).get();
        Executor executor = (Executor) ((Provider) this.executorOrDetailsTitle).get();
        SynchronizationGuard transactionRunner = (SynchronizationGuard) ((Provider) this.runnerOrNotices).get();
        Clock clock = (Clock) ((Provider) this.clockOrNoticesBorder).get();
        return new EventUploader(context, backendRegistry, eventStore, scheduler, executor, transactionRunner, clock);
    }

    /**
     * Used by bind; the arguments are taken as given, without any null checks.
     */
    public UploaderFactory(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, View view, TextView textView, TextView textView2, TextView textView3, View view2) {
        this.contextOrRoot = constraintLayout;
        this.registryOrLayout = constraintLayout2;
        this.storeOrDetailsBorder = view;
        this.schedulerOrDetailsSub = textView;
        this.executorOrDetailsTitle = textView2;
        this.runnerOrNotices = textView3;
        this.clockOrNoticesBorder = view2;
    }

    public static UploaderFactory bind(View view) {
        // A root view that is not a ConstraintLayout fails here with ClassCastException, before
        // any child lookup.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // i always holds the id of the lookup in progress, so the exception below names the first
        // missing view; if the sub title is missing, i is swiftly_products_details_sub.
        int i = R.id.swiftly_products_details_border;
        View detailsBorder = ViewBindings.findChildViewById(view, R.id.swiftly_products_details_border);
        if (detailsBorder != null) {
            i = R.id.swiftly_products_details_sub;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.swiftly_products_details_sub);
            if (textView != null) {
                i = R.id.swiftly_products_details_title;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.swiftly_products_details_title);
                if (textView2 != null) {
                    i = R.id.swiftly_products_notices;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.swiftly_products_notices);
                    if (textView3 != null) {
                        i = R.id.swiftly_products_notices_border;
                        View noticesBorder = ViewBindings.findChildViewById(view, R.id.swiftly_products_notices_border);
                        if (noticesBorder != null) {
                            // The root is passed twice and fills both layout fields.
                            return new UploaderFactory(constraintLayout, constraintLayout, detailsBorder, textView, textView2, textView3, noticesBorder);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns i into its resource name
        // for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
