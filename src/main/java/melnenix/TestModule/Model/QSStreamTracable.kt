/*
 * Lets an implementer expose streaming state and quality as mutable strings.
 */
package melnenix.TestModule.Model

interface QSStreamTracable {
    var streamingState: String
    var streamingQuality: String
}
