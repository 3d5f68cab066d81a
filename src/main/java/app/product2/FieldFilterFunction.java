/*
 * Wraps an emitted filter list into a Triple of the captured taxonomy id, the page size and the
 * list, in that order.
 */
package app.product2;

import java.util.List;
import io.reactivex.functions.Function;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

public final class FieldFilterFunction implements Function
{
    public final String taxonomyId;
    public final int pageSize;

    @Override
    public final Object apply(Object obj) {
        List list = (List)obj;
        String s = taxonomyId;
        int i = pageSize;
        // A null list throws; taxonomyId may be null, and the int page size is boxed into the
        // Triple's second slot.
        Intrinsics.checkNotNullParameter(list, "filters");
        return new Triple(s, i, list);
    }

    public FieldFilterFunction(String s, int i)
    {
        taxonomyId = s;
        pageSize = i;
    }
}
