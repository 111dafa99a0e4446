/*
 * Carries the values of a request to launch a meeting: a participant, a meeting, its password, two
 * int options and a timeout.
 */
package melnenix.Webservices.APIServices;

public class QSZoomLaunchMeetingRequest {
    private String particpant_id;
    private String meeting_id;
    private String password;
    private int    auto_record;
    private int    allow_video;
    private long   timeout;

    /**
     * Copies each argument into its field unchanged, with no checks, so nulls and any int or long
     * pass through. With no getters or setters, the state is fixed from here on.
     */
    public QSZoomLaunchMeetingRequest(String particpant_id,
                                      String meeting_id,
                                      String password,
                                      int auto_record,
                                      int allow_video,
                                      long timeout){
        this.particpant_id = particpant_id;
        this.meeting_id = meeting_id;
        this.password = password;
        this.auto_record = auto_record;
        this.allow_video = allow_video;
        this.timeout = timeout;

    }
}
