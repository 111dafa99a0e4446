// Stand-in for Huawei's location kit (neither served nor runnable here): without HMS Core every
// request fails, and the code goes on without a fix as it does on such a phone.
package com.huawei.hms.location;

import android.location.Location;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

public class FusedLocationProviderClient {
    private static Task<Void> unavailable() {
        return new Task<>(new IllegalStateException("HMS Core is not available on this device"));
    }

    public Task<Location> getLastLocation() {
        return new Task<>(new IllegalStateException("HMS Core is not available on this device"));
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return unavailable();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        return unavailable();
    }
}
