/*
 * Carries a LegacyMapperError kind, with or without a message, and only code in the same module
 * can reassign that kind.
 */
package melnenix.Legacy

class QSLegacyMapperException : Exception {

    var error : LegacyMapperError
        internal set

    constructor(error : LegacyMapperError) : super() {
        this.error = error
    }

    constructor(error : LegacyMapperError, message : String) : super(message) {
        this.error = error
    }
}
