package app.product2;

import java.util.List;

/**
 * Wraps a filter list with the captured taxonomy id and page size into a single result for the
 * field filter event.
 */
public final class FieldFilterFunction implements yk.o_2
{
    public final String taxonomyId;
    public final int pageSize;

    @Override
    public final Object apply(Object obj) {
        List list = (List)obj;
        String s = taxonomyId;
        int i = pageSize;
        // A null filter list fails here instead of reaching the event.
        rm.f_2.j(list, "filters");
        return new ul.r_2(s, i, list);
    }

    public FieldFilterFunction(String s, int i)
    {
        taxonomyId = s;
        pageSize = i;
    }
}
