/*
 * Six state constants, with ordinals from 0 (OK) to 5 (CO).
 */
package melnenix.Legacy;

public enum State {
    OK,
    EC,
    HR,
    TO,
    NOTSPECIFIED,
    CO
}
