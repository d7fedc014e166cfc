package common.error;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;

/**
 * The league callbacks' helpers: a failure value for d.Result and the size hint of a mapped list.
 */
public final class ErrorMapper {
    /**
     * Kotlin's own failure value; d.Result's constructor turns it into a d.Result.Failure.
     */
    public static Object toError(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /**
     * The size of a Collection, else defaultSize for other iterables, to presize a mapped list.
     */
    public static int collectionSizeOrDefault(Iterable<?> items, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(items, defaultSize);
    }
}
