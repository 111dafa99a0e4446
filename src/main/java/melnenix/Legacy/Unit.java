/*
 * Four unit constants, with ordinals from 0 (KBPS) to 3 (MOS).
 */
package melnenix.Legacy;

public enum Unit {
    KBPS,
    MBPS,
    KOS,
    MOS;
}
