// Stand-in for Huawei Map Kit's SupportMapFragment (the kit is neither served nor runnable here): an empty map fragment.
package com.huawei.hms.maps;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }
}
