/*
 * Logs a message when a returned search query is empty, but only if logging was switched on at
 * construction; as an RxJava Consumer it runs as a side effect and passes nothing on.
 */
package app.product2;

import logging.Logger2;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class EmptySearchLogger implements Consumer
{
    public final int kind;
    public final boolean logEmptyTerms;

    @Override
    public final void accept(Object obj) {
        // Both branches run the same check, so kind does not change the outcome.
        switch(kind) {
        case 0: // '\0'
            boolean flag2 = logEmptyTerms;
            // The value must be a String. A null fails the check below only when logEmptyTerms is
            // true; otherwise it returns without looking at it.
            String s1 = (String)obj;
            if(flag2)
            {
                Intrinsics.checkNotNullExpressionValue(s1, "returnedSearchQuery");
                boolean flag3;
                // Only a length of zero logs; a lone space " " has length 1, so it is not logged.
                if(s1.length() == 0)
                    flag3 = true;
                else
                    flag3 = false;
                if(flag3)
                    Logger2.log("empty search term when gathering data for product search", null);
            }
            return;

        default:
            boolean flag = logEmptyTerms;
            String s = (String)obj;
            if(flag)
            {
                Intrinsics.checkNotNullExpressionValue(s, "returnedSearchQuery");
                boolean flag1;
                if(s.length() == 0)
                    flag1 = true;
                else
                    flag1 = false;
                if(flag1)
                    Logger2.log("empty search term when gathering data for product search", null);
            }
            break;
        }
    }

    public EmptySearchLogger(boolean flag, int i)
    {
        kind = i;
        logEmptyTerms = flag;
    }
}
