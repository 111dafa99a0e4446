/*
 * Plain constants with no code or string; only their name and ordinal identify them.
 */
package melnenix.TestModule.Model

enum class QSNetworkTestTechnoType {
    notAvailable,
    unhandled,
    isho,
    singleFamily,
    singleTechno
}
