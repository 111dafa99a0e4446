/*
 * Action strings used both on SMS status broadcasts and in the receiver's filter.
 */
package melnenix.Utils.SMSUtils;

public class MySmsConstants {
    public static final String SMS_SENT = "com.melnenix.Utils.SMSUtils.SMS_SENT";
    public static final String SMS_DELIVERED = "com.melnenix.Utils.SMSUtils.SMS_DELIVERED";
}
