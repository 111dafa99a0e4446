/*
 * A fixed set of location categories; NOTSPECIFIED comes first, at ordinal 0.
 */
package melnenix.Legacy;

public enum LocationType {
    NOTSPECIFIED,
    CAR,
    METRO,
    TRAIN,
    HOME,
    OFFICE,
    COMMERCIAL,
    URBAN,
    SEASONAL,
    COUNTRYSIDE,
    REPEATED,
    INDOOR,
    OUTDOOR
}
