package melnenix.Legacy

class QSLegacyMapperException : Exception {

    var error : LegacyMapperError
        internal set

    constructor(qsActionFactoryError : LegacyMapperError) : super() {
        this.error = qsActionFactoryError
    }

    constructor(qsActionFactoryError : LegacyMapperError, message : String) : super(message) {
        this.error = qsActionFactoryError
    }
}
