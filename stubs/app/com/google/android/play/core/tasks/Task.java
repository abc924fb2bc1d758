/*
 * Stand-in for legacy Play Core's Task (com.google.android.play.core:core), which is not served
 * here. It is made already complete, with a result or an exception, and hands itself to each
 * listener at once.
 */
package com.google.android.play.core.tasks;

public class Task<ResultT> {

    private final ResultT result;
    private final Exception exception;

    /**
     * A successful task when exception is null, otherwise a failed one.
     */
    public Task(ResultT result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public ResultT getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
