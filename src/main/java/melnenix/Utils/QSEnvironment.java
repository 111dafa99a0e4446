package melnenix.Utils;

/**
 * Constant names and order fix name() and ordinal for any code that matches on them.
 */
public enum QSEnvironment {
    local_home,
    local_4gmark,
    development,
    production
}
