package melnenix.TestModule.Model

/**
 * Nullable, mutable holder of the token, app id and user id.
 */
class QSFbCredentials(var token: String?, var appId: String?, var userId: String?)
