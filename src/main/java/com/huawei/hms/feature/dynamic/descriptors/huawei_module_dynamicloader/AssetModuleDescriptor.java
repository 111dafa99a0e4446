/*
 * Holds, as constants, the identifier and version number of one dynamically loaded asset module.
 */
package com.huawei.hms.feature.dynamic.descriptors.huawei_module_dynamicloader;

public class AssetModuleDescriptor {
    public static final String MODULE_ID = "huawei_module_dynamicloader";
    public static final int MODULE_VERSION = 10017300;
}
