/*
 * Lists the failure kinds that QSLegacyMapperException carries.
 */
package melnenix.Legacy

enum class LegacyMapperError {
    cannotFindScenario,
    unreadableData,
    misplacedTest
}
