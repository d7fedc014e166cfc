package d;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The result that the LiveData of the repositories carry: the value, or a Failure with its error.
 * One class for kotlin.Result as the Java code reads and makes it.
 */
public final class Result<T> {
    /**
     * The success value, which may be null, or a Failure; success and failure are told apart only
     * by this type.
     */
    public final Object value;

    public Result(Object value) {
        // kotlin.ResultKt.createFailure makes Kotlin's own failure; it is held as this Failure.
        this.value = value instanceof kotlin.Result.Failure ? new Failure(((kotlin.Result.Failure) value).exception) : value;
    }

    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    /**
     * A Kotlin failure passed here still becomes a failure, because the constructor converts it.
     */
    public static <T> Result<T> success(T value) {
        return new Result<>(value);
    }

    /** The error that a value holds, or null for a success. */
    public static Throwable exceptionOrNull(Object value) {
        // Checks only d.Result.Failure, so a raw Kotlin failure that never went through the
        // constructor gives null.
        return value instanceof Failure ? ((Failure) value).exception : null;
    }

    public Throwable exceptionOrNull() {
        return exceptionOrNull(value);
    }

    public boolean isSuccess() {
        return !(value instanceof Failure);
    }

    public boolean isFailure() {
        return value instanceof Failure;
    }

    @SuppressWarnings("unchecked")
    public T getOrNull() {
        // A success holding null and a failure both give null; use isFailure to tell them apart.
        return isFailure() ? null : (T) value;
    }

    /**
     * Exactly one of onSuccess and onFailure runs its action, at once; both return this so they
     * chain.
     */
    public Result<T> onSuccess(Function1<? super T, Unit> action) {
        if (isSuccess()) action.invoke(getOrNull());
        return this;
    }

    public Result<T> onFailure(Function1<? super Throwable, Unit> action) {
        if (isFailure()) action.invoke(exceptionOrNull());
        return this;
    }
}
