package melnenix.TestModule.Model

/**
 * Nullable, mutable consumer and access credentials, held as plain strings.
 */
class QSTwitterCredentials(var consumerKey: String?, var consumerSecret: String?, var authToken: String?, var authSecret: String?)
