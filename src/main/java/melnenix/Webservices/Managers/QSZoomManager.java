/*
 * Creates and launches meetings through the zoom/meeting and zoom/launch-meeting endpoints,
 * reporting each result asynchronously to an IApiCompletionHandler. createZoomMeeting keeps the
 * credentials of the last created meeting in a public field and also passes them to the handler.
 * launchMeeting forwards only the string content of the response. newInstance sets nothing up, and
 * no method here uses the database or an executor.
 */
package melnenix.Webservices.Managers;

import melnenix.Database.room.QSDatabase;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.APIServices.QSZoomApiService;
import melnenix.Webservices.APIServices.QSZoomLaunchMeetingRequest;
import melnenix.Webservices.APIServices.QSZoomMeetingRequest;
import melnenix.Webservices.ApiResponse.QSResponseBody;
import melnenix.Webservices.ApiResponse.ServerApiResponseDeserialiser;
import melnenix.Webservices.QSApiError;
import melnenix.Webservices.QSZoomMeetingCredentials;
import melnenix.Webservices.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QSZoomManager {

    private static final String TAG = "QSZoomManager";

    static QSDatabase db;

    //Data
    public QSZoomMeetingCredentials zoomMeetingCredentials;

    /**
     * Public Contruction
     */
    public static QSZoomManager newInstance(){

        return new QSZoomManager();
    }

    /**
     * Public methods
     */

    public void createZoomMeeting(String hostUserId, int autoRecord, final IApiCompletionHandler iCompletionHandler){

        // A new service is built on every call for this path, with the same authenticator and
        // deserialiser that the server manager uses.
        QSZoomApiService zoomAPI = ServiceGenerator.createService(QSZoomApiService.class,
                "zoom/meeting", ServiceGenerator.authenticator,
                ServerApiResponseDeserialiser.class);

        QSZoomMeetingRequest zoomMeeting = new QSZoomMeetingRequest(hostUserId, autoRecord);
        Call<QSResponseBody<QSZoomMeetingCredentials>>  call = zoomAPI.createZoomMeeting(zoomMeeting);
        call.enqueue(new Callback<QSResponseBody<QSZoomMeetingCredentials>>() {
            @Override
            public void onResponse(Call<QSResponseBody<QSZoomMeetingCredentials>> call, Response<QSResponseBody<QSZoomMeetingCredentials>> response) {
                // Any non-200 status maps to serverError rather than to a status-specific
                // QSApiError, and carries the HTTP message.
                if(response.code() == 200){
                    // Stored before onSuccess runs, so the handler can read zoomMeetingCredentials
                    // as well as its argument. The field keeps the last success and is left
                    // unchanged when a call fails.
                    zoomMeetingCredentials = response.body().getContent();
                    iCompletionHandler.onSuccess(zoomMeetingCredentials);
                } else {
                    iCompletionHandler.onError(QSApiError.serverError, response.message(), null);
                }
            }

            @Override
            public void onFailure(Call<QSResponseBody<QSZoomMeetingCredentials>> call, Throwable t) {
                iCompletionHandler.onError(QSApiError.serverError, t.getLocalizedMessage(), null);
            }
        });


    }

    public void launchMeeting(String participantUserId, String meetingId, String password, int allowVideo, int autoRecord, long timeout,
                              final IApiCompletionHandler iCompletionHandler){

        QSZoomApiService zoomAPI = ServiceGenerator.createService(QSZoomApiService.class,
                "zoom/launch-meeting", ServiceGenerator.authenticator,
                ServerApiResponseDeserialiser.class);

        // autoRecord is passed ahead of allowVideo here, which is the reverse of this method's own
        // parameter order.
        QSZoomLaunchMeetingRequest zoomMeeting = new QSZoomLaunchMeetingRequest(participantUserId, meetingId, password, autoRecord, allowVideo, timeout);
        Call<QSResponseBody<String>>  call = zoomAPI.launchMeeting(zoomMeeting);
        call.enqueue(new Callback<QSResponseBody<String>>() {
            @Override
            public void onResponse(Call<QSResponseBody<String>> call, Response<QSResponseBody<String>> response) {
                if(response.code() == 200){
                    // Only the string content of the body reaches the handler; nothing is kept on
                    // the manager.
                    iCompletionHandler.onSuccess(response.body().getContent());
                } else {
                    iCompletionHandler.onError(QSApiError.serverError, response.message(), null);
                }
            }

            @Override
            public void onFailure(Call<QSResponseBody<String>> call, Throwable t) {
                iCompletionHandler.onError(QSApiError.serverError, t.getLocalizedMessage(), null);
            }
        });

    }
}
