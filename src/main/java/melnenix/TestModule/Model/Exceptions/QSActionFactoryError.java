/*
 * Failure kinds for building actions from configuration and resources.
 */
package melnenix.TestModule.Model.Exceptions;

public enum QSActionFactoryError
{
    noConfigurationFound,
    unreadableConfiguration,
    unreadableResource,
    missingExtraInformation
}
