// Stand-in for Huawei's HMS task (Huawei's kits are neither served nor runnable here): a task that has
// already failed, as every location task does on a phone without HMS Core.
package com.huawei.hmf.tasks;

public class Task<T> {
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        return null;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
