package melnenix.TestModule.Model;

import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfiguration;

/**
 * QSAction
 * An action is a programatic description from the backend, of an atomic task to accomplish
 * in a serie of remotely defined tasks involved by the scenario
 *
 */
public class QSAction {

    /**
     * id config of the action
     */
    private long idConfig;
    /**
     * the type
     */
    private QSActionType type;
    /**
     * the resource
     */
    private String resource;
    /**
     * the timeout
     */
    private long timeout;
    /**
     * the waitDuration
     */
    private long waitDuration;
    /**
     * the endless mode
     */
    private boolean endlessMode;
    /**
     * the extra configuration (can be null)
     */
    private QSExtraConfiguration extra;
    /**
     * the screenshoot information, null unless set
     */
    private String screenshoot = null;
    /**
     * These five fields have no Javadoc; they are filled only by the constructor or their setters,
     * and toString prints only fccMode among them.
     */
    private String hostEmail;
    private String participantEmail;
    private boolean autoRecord;
    private boolean allowVideo;

    private int fccMode;
    /**
     * the full constructor of the action
     * @param idConfig the identifier config of the action
     * @param type the type
     * @param resource the resource
     * @param timeout the timeout
     * @param waitDuration the wait duration
     * @param endlessMode the endless mode
     * @param hostEmail the host email
     * @param participantEmail the participant email
     * @param allowVideo whether video is allowed
     * @param autoRecord whether recording starts automatically
     * @param fccMode the FCC mode
     * @param extra an extra confugration that can be null
     */
    public QSAction(long idConfig, QSActionType type, String resource, long timeout, long waitDuration, boolean endlessMode, String hostEmail, String participantEmail, boolean allowVideo, boolean autoRecord, QSExtraConfiguration extra, int fccMode)
    {

        // The constructor takes allowVideo before autoRecord and extra before fccMode, unlike the
        // Javadoc order; the two booleans are adjacent, so swapped arguments still compile. It
        // never sets screenshoot, which stays null until setScreenshoot is called, and it stores
        // extra as given, null included.
        this.idConfig = idConfig;
        this.extra = extra;
        this.endlessMode = endlessMode;
        this.resource = resource;
        this.timeout = timeout;
        this.waitDuration = waitDuration;
        this.type = type;
        this.hostEmail = hostEmail;
        this.participantEmail = participantEmail;
        this.autoRecord = autoRecord;
        this.allowVideo = allowVideo;
        this.fccMode = fccMode;
    }

    @Override
    public String toString() {
        // The emails, screenshoot, autoRecord and allowVideo never appear in this string; a null
        // extra prints as "null".
        return "QSAction{" +
                "idConfig=" + idConfig +
                ", type=" + type +
                ", resource='" + resource + '\'' +
                ", timeout=" + timeout +
                ", waitDuration=" + waitDuration +
                ", endlessMode=" + endlessMode +
                ", extra=" + extra +
                ", fccMode=" + fccMode +
                '}';
    }


    /**
     * getIdConfig
     * @return the config id
     */
    public long getIdConfig() {
        return idConfig;
    }
    /**
     * setIdConfig
     * @param idConfig the id to set
     */
    public void setIdConfig(long idConfig) {
        this.idConfig = idConfig;
    }
    /**
     * getType
     * @return the type
     */
    public QSActionType getType() {
        return type;
    }
    /**
     * setType
     * @param type the type to set
     */
    public void setType(QSActionType type) {
        this.type = type;
    }
    /**
     * getResource
     * @return the resource
     */
    public String getResource() {
        return resource;
    }
    /**
     * setResource
     * @param resource the resource to set
     */
    public void setResource(String resource) {
        this.resource = resource;
    }
    /**
     * getTimeout
     * @return the timeout
     */
    public long getTimeout() {
        return timeout;
    }
    /**
     * setTimeout
     * @param timeout the timeout to set
     */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
    /**
     * getWaitDuration
     * @return the wait duration
     */
    public long getWaitDuration() {
        return waitDuration;
    }
    /**
     * setWaitDuration
     * @param waitDuration the value to set
     */
    public void setWaitDuration(long waitDuration) {
        this.waitDuration = waitDuration;
    }
    /**
     * isEndlessMode
     * @return the endless mode
     */
    public boolean isEndlessMode() {
        return endlessMode;
    }
    /**
     * setEndlessMode
     * @param endlessMode the value to set
     */
    public void setEndlessMode(boolean endlessMode) {
        this.endlessMode = endlessMode;
    }
    /**
     * getExtra
     * @return the extra
     */
    public QSExtraConfiguration getExtra() {
        return extra;
    }
    /**
     * setExtra
     * @param extra the value to set
     */
    public void setExtra(QSExtraConfiguration extra) {
        this.extra = extra;
    }

    public String getScreenshoot() {
        return screenshoot;
    }

    public void setScreenshoot(String screenshoot) {
        this.screenshoot = screenshoot;
    }

    public String getHostEmail() {
        return hostEmail;
    }

    public void setHostEmail(String hostEmail) {
        this.hostEmail = hostEmail;
    }

    public String getParticipantEmail() {
        return participantEmail;
    }

    public void setParticipantEmail(String participantEmail) {
        this.participantEmail = participantEmail;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getAllowVideo() {
        return allowVideo;
    }

    /**
     * The Boolean is unboxed into a primitive field, so passing null throws NullPointerException.
     */
    public void setAllowVideo(Boolean allowVideo) {
        this.allowVideo = allowVideo;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getAutoRecord() {
        return autoRecord;
    }

    /**
     * The Boolean is unboxed into a primitive field, so passing null throws NullPointerException.
     */
    public void setAutoRecord(Boolean autoRecord) {
        this.autoRecord = autoRecord;
    }

    public int getFccMode() {
        return fccMode;
    }

    public void setFccMode(int fccMode) {
        this.fccMode = fccMode;
    }
}
