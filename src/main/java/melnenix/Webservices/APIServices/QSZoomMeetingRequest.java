/*
 * Carries a user id and an auto_record value, both set once by the constructor and never exposed.
 */
package melnenix.Webservices.APIServices;

public class QSZoomMeetingRequest {
    private String  user_id;
    private int     auto_record;

    public QSZoomMeetingRequest(String user_id, int auto_record) {
        this.user_id = user_id;
        this.auto_record = auto_record;
    }
}
