// Stand-in for Huawei Map Kit's UiSettings: whether the map answers gestures.
package com.huawei.hms.maps;

public final class UiSettings {
    private boolean allGesturesEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
