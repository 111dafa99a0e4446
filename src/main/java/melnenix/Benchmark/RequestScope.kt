package melnenix.Benchmark

/**
 * Scope of the community benchmarks (query parameter `scope`)
 */
enum class RequestScope(val stringValue: String) {
    /**
     * stringValue is the text sent as the scope query parameter.
     */
    region("region")
}
