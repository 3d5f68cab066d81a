/*
 * Rx mapping function that turns its input into a Completable that clears cached session data for
 * a ProductRepository, with behaviour chosen by kind. Mode 0 takes a SessionInfo and runs a
 * CacheEvictionCallable for its user and chain on the single scheduler. It maps the result with
 * IdentityMapper.COLLECTION and flat-maps it through IdentityRxMapper.disposeAndGetValue. Mode 1
 * takes a Triple of file-name prefix, suffix and a collection of items. It runs
 * ResponseMapper.DISPOSE_AND_GET over every item and then one TaggedAction per matching file in
 * the app's datastore directory. ChangeMapper's mode 0 feeds mode 1 with the Triple its eviction
 * callable produces.
 */
package app.catalog;

import app.callbacks.TaggedAction;
import com.caltano.feature.identity.data.rx.IdentityMapper;
import com.caltano.feature.identity.data.rx.ResponseMapper;
import com.caltano.feature.identity.data.rx.android.IdentityRxMapper;
import io.reactivex.internal.operators.completable.CompletableConcatIterable;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;
import session.SessionInfo;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import kotlin.Triple;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

public final class SessionClearer implements Function {

    public final int kind;

    public final ProductRepository repository;

    @Override
    public final Object apply(Object obj) {
        Completable completable;
        if (this.kind == 0) {
            ProductRepository this$0 = this.repository;
            SessionInfo session = (SessionInfo) obj;
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(session, "session");
            String userId = session.userId;
            String chainId = session.chainId;
            Intrinsics.checkNotNullParameter(userId, "userId");
            Intrinsics.checkNotNullParameter(chainId, "chainId");
            // ChangeMapper passes 1 to CacheEvictionCallable and gets the Triple used by mode 1;
            // this path passes 0 and maps whatever that returns with IdentityMapper.COLLECTION.
            Single single = new SingleFromCallable(new CacheEvictionCallable(this$0, userId, chainId, 0)).subscribeOn(Schedulers.single());
            completable = new SingleMap(single, IdentityMapper.COLLECTION).flatMapCompletable(IdentityRxMapper.disposeAndGetValue);
            Intrinsics.checkNotNullExpressionValue(completable, "fromCallable {\n         \u2026tdownComplete()\n        }");
        } else {
            ProductRepository this$02 = this.repository;
            Triple triple = (Triple) obj;
            Intrinsics.checkNotNullParameter(this$02, "this$0");
            Intrinsics.checkNotNullParameter(triple, "$dstr$prefixToMatch$suffixToMatch$toRemove");
            final String prefixToMatch = (String) triple.component1();
            final String suffixToMatch = (String) triple.component2();
            Collection collection = (Collection) triple.component3();
            File filesDir = this$02.appContext.getFilesDir();
            File file = new File(filesDir, "datastore");
            // listFiles returns null when the directory is missing or unreadable, which leaves
            // arrayList empty.
            File[] listFiles = file.listFiles();
            ArrayList arrayList = new ArrayList();
            if (listFiles != null) {
                Iterable files = ArraysKt.asIterable(listFiles);
                // keep only the datastore files whose names match both prefix and suffix
                ArrayList arrayList2 = new ArrayList();
                for (Object next : files) {
                    File f = (File) next;
                    boolean matches = false;
                    // isFile skips directories, and both name checks are case-sensitive; with
                    // prefix "a" and suffix ".pb", "a1.pb" is kept while "b1.pb" or a directory
                    // named "a.pb" is not.
                    if (f.isFile()) {
                        String name = f.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "f.name");
                        if (StringsKt.startsWith(name, prefixToMatch, false)) {
                            String name2 = f.getName();
                            Intrinsics.checkNotNullExpressionValue(name2, "f.name");
                            matches = StringsKt.endsWith(name2, suffixToMatch, false);
                        }
                    }
                    if (matches) {
                        arrayList2.add(next);
                    }
                }
                // collectionSizeOrDefault only presizes the list. Each matching file becomes a
                // CompletableFromAction around a TaggedAction, which runs only when subscribed.
                ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList2, 10));
                Iterator it2 = arrayList2.iterator();
                while (it2.hasNext()) {
                    arrayList3.add(new CompletableFromAction(new TaggedAction((File) it2.next())));
                }
                arrayList = arrayList3;
            }
            // A missing, unreadable or empty directory gives an
            // empty list and completes at once.
            Objects.requireNonNull(arrayList, "sources is null");
            CompletableConcatIterable completableConcat = new CompletableConcatIterable(arrayList);
            Intrinsics.checkNotNullParameter(collection, "<this>");
            Observable fromIterable = Observable.fromIterable(collection);
            Intrinsics.checkNotNullExpressionValue(fromIterable, "fromIterable(this)");
            // flatMapCompletable runs the per-item completables concurrently, and andThen starts
            // the file actions only after all of them complete. CompletableConcatIterable then
            // runs the file actions one at a time in list order. An error in the first stage means
            // the file stage never starts.
            completable = fromIterable.flatMapCompletable(ResponseMapper.DISPOSE_AND_GET).andThen(completableConcat);
        }
        return completable;
    }

    public SessionClearer(ProductRepository repository, int kind) {
        this.kind = kind;
        this.repository = repository;
    }
}
