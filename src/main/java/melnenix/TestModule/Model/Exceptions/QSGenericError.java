/*
 * General failure kinds: wrong context, bad or out-of-range values, no data, denied permission.
 */
package melnenix.TestModule.Model.Exceptions;

public enum QSGenericError
{
    wrongContext,
    undefinedValue,
    unspecifiedError,
    catchedError,
    unknownValue,
    outOfRangeValue,
    noData,
    permissionDenied
}
