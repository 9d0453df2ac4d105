// Stand-in for Google Play services' Task (sign-in service, not rebuilt): always completed.
package com.google.android.gms.tasks;

public class Task<T> {

    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** Throws the failure when it is of the given type. */
    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (exception == null) {
            return result;
        }
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        // Other failures come as IllegalStateException here; the real Task throws
        // RuntimeExecutionException.
        throw new IllegalStateException(exception);
    }
}
