// Stand-in for Huawei's location kit (neither served nor runnable here): whether locations can be had.
package com.huawei.hms.location;

public class LocationAvailability {
}
