package melnenix.TestModule.Model

/**
 * Constants are lowercase, so lookups by name must use them as written.
 */
enum class PhoneType{
    /// When phone type not applicable
    none,

    /// GSM, UMTS, 2G, 3G, 4G
    gsm,

    /// CDMA phones
    cdma,

    /// SIP phones
    sip
}
