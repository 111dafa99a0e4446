package melnenix.Database.room.Entities;

import java.net.URL;

/**
 * Test server: the API sends the list, the actions use its url
 */
public class QSServer {
    long id;
    private long objectId;
    private String name;
    private URL url;
    private Boolean video;

    public QSServer() {
    }

    /**
     * Only the url is set here. objectId stays 0, and name and video stay null.
     */
    public QSServer(URL url) {
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    /**
     * video is a boxed Boolean that starts as null, so unboxing it straight into a boolean can
     * throw.
     */
    public Boolean getVideo() {
        return video;
    }

    public void setVideo(Boolean video) {
        this.video = video;
    }
}
