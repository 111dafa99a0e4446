/*
 * Technology levels ordered from _NOTAVAILABLE (ordinal 0) to _4G_plus (ordinal 5).
 */
package melnenix.Legacy;

public enum TechnoLevel {
    _NOTAVAILABLE,
    _WIFI,
    _2G,
    _3G,
    _4G,
    _4G_plus
}
