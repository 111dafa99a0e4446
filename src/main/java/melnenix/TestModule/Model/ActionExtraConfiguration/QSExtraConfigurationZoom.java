package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

public class QSExtraConfigurationZoom extends QSExtraConfiguration
{
  String zoomParticipantEmail;
  String zoomHostEmail;

  @Override
  public LinkedHashMap<String, Object> getKeyValues()
  {
    // These keys are snake_case, unlike the camelCase keys of the other configurations; readers
    // must match them exactly.
    LinkedHashMap<String, Object> lm = new LinkedHashMap<String, Object>(0);
    lm.put("zoom_participant_email", zoomParticipantEmail);
    lm.put("zoom_host_email", zoomHostEmail);
    return lm;
  }

  public String getZoomParticipantEmail()
  {
    return zoomParticipantEmail;
  }

  public void setZoomParticipantEmail(String zoomParticipantEmail)
  {
    this.zoomParticipantEmail = zoomParticipantEmail;
  }

  public String getZoomHostEmail()
  {
    return zoomHostEmail;
  }

  public void setZoomHostEmail(String zoomHostEmail)
  {
    this.zoomHostEmail = zoomHostEmail;
  }

  public QSExtraConfigurationZoom()
  {
  }

  /**
   * Participant first, host second; both are Strings, so swapping them compiles silently.
   */
  public QSExtraConfigurationZoom(String zoomParticipantEmail, String zoomHostEmail)
  {
    this.zoomParticipantEmail = zoomParticipantEmail;
    this.zoomHostEmail = zoomHostEmail;
  }
}
