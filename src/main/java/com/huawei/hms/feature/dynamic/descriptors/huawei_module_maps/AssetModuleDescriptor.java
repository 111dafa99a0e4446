/*
 * Holds the identifier and version number of one asset module as constants.
 */
package com.huawei.hms.feature.dynamic.descriptors.huawei_module_maps;

public class AssetModuleDescriptor {
    public static final String MODULE_ID = "huawei_module_maps";
    public static final int MODULE_VERSION = 50300300;
}
