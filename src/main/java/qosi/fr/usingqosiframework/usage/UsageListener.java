/*
 * Callback that receives the usage location picked in a usage selection dialog.
 */
package qosi.fr.usingqosiframework.usage;

import melnenix.TestModule.Model.LocationType;

public interface UsageListener  {
    void chosenUsage(LocationType usage);
}
