// Stand-in for Huawei's HMS task listener (Huawei's kits are neither served nor runnable here).
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
