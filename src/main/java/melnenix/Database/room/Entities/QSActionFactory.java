/*
 * Describes one action of a scenario as a type, a resource string and a set of candidate
 * configurations for different network families. bestConfiguration picks the configuration whose
 * network family matches the current one and falls back to the configuration flagged as default.
 * generateAction combines the chosen configuration with servers, email addresses and call flags to
 * build a QSAction. For types that reach a server, it first resolves the resource into a URL
 * through generateBaseUrl. defaultConfiguration is filled by the constructor or lazily by
 * bestConfiguration, and both share that cached value.
 */
package melnenix.Database.room.Entities;

import android.util.Patterns;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;

import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationDownload;
import melnenix.TestModule.Model.Exceptions.QSActionFactoryError;
import melnenix.TestModule.Model.Exceptions.QSActionFactoryException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSNetworkFamily;

public class QSActionFactory implements Serializable {

    /**
     * id stays 0 until setId is called.
     */
    long id = 0, idScenario, objectId;
    QSActionType type;
    String resource;
    Set<QSActionConfiguration> configurations;
    QSActionConfiguration defaultConfiguration = null;

    public QSActionFactory(){
        type = null;
    }

    public QSActionFactory(long objectId, QSActionType type, String resource, Set<QSActionConfiguration> configurations) {
        this.objectId = objectId;
        this.type = type;
        this.resource = resource;
        this.configurations = configurations;
        this.defaultConfiguration = obtainDefaultConfiguration(); // give a default configuration per default
    }

    /**
     * Returns the first configuration flagged isDefault in the set's iteration order, so when
     * several are flagged the winner depends on the set's ordering. Returns null when none is
     * flagged.
     */
    public QSActionConfiguration obtainDefaultConfiguration(){
        for (QSActionConfiguration config: configurations) {
            if(config.isDefault) return config;
        }
        return null;
    }

    /*
    Function to use to obtain the best configuration knowing the techno at hand.
    BEWARE : the "default" configuration will be used when no match found
    Developer may implement dedicated methods to obtain the desired action configuration
    */
    public QSActionConfiguration bestConfiguration(QSNetworkFamily techno) throws QSActionFactoryException {
        // 0. check the default is here
        if(defaultConfiguration == null) {
            defaultConfiguration = obtainDefaultConfiguration(); // maybe we forgot to load the default??
        }
        // 1. give a regular match according to techno
        for(QSActionConfiguration config : configurations){
            // Enum identity compare, so the first configuration in iteration order with this exact
            // family wins even if a default one also matches.
            if(config.getTechno() == techno) {
                return config;
            }
        }
        if(defaultConfiguration != null){
            return defaultConfiguration; // found no configuration matching, sorry we propose the default one instead
        }
        // Reached only when no configuration has this family and none is flagged isDefault.
        throw new QSActionFactoryException(QSActionFactoryError.noConfigurationFound, "unable to find any configuration for testing") ;
    }

    /*
    Function to use to generate the corresponding action at hand based on a QSActionConfiguration
    BEWARE : for download, streaming, upload and latency, url will be generated from the resource and the server
    Developer may implement his own way of generating a action.
    */
    public QSAction generateAction(QSActionConfiguration configuration, QSServer server, QSServer videoServer, String hostEmailAddress, String externalParticipantEmailAddress, boolean zoomSkipOrientationVideo, boolean zoomRecordingAuthorized) throws QSActionFactoryException {

        // The no-argument constructor sets type to null, so a factory built that way must get
        // setType before it can generate an action.
        if(type == null) throw new QSActionFactoryException(QSActionFactoryError.unreadableConfiguration, "no readable configuration found") ;

        switch (type){
            case ping:
            case pingTCP:
            case tvLive:
            case audioLive:
            case stream:
            case youtube:
            case web:
            case twitterPost:
            case wait:
            case call:
            case zoom:
                // Only this group forwards the host and participant emails and the zoom flags, and
                // it passes the resource untouched. The other branches pass empty strings and
                // false.
                return new QSAction(configuration.getObjectId(), type, resource, configuration.getTimeout(), configuration.getWaitDuration(), configuration.isEndlessMode(), hostEmailAddress, externalParticipantEmailAddress, zoomSkipOrientationVideo, zoomRecordingAuthorized, configuration.getExtra(), configuration.fccMode);
            case uploadGenerated:
            case uploadEmbedded:
            case latency:
                if(!(resource.startsWith("http://") || resource.startsWith("https://"))){
                    resource= generateBaseUrl(server);
                }
                return new QSAction(configuration.getObjectId(), type, resource, configuration.getTimeout(), configuration.getWaitDuration(), configuration.isEndlessMode(), "", "", false, false, configuration.getExtra(), configuration.fccMode);
            case download:
                // Download URL is base, then filename, then extension. Extra must be a
                // QSExtraConfigurationDownload, or the cast throws.
                String url=generateBaseUrl(server)+((QSExtraConfigurationDownload) configuration.getExtra()).getFilename()+((QSExtraConfigurationDownload) configuration.getExtra()).getFileExtension();
                // Inserts a slash when the filename is non-empty and the base lacks a trailing
                // one. For example, base B with filename f and extension .bin gives B/f.bin, and
                // an empty filename gives B followed directly by .bin.
                if(!((QSExtraConfigurationDownload) configuration.getExtra()).getFilename().isEmpty() && !generateBaseUrl(server).endsWith("/")){
                    url=generateBaseUrl(server)+"/"+((QSExtraConfigurationDownload) configuration.getExtra()).getFilename()+((QSExtraConfigurationDownload) configuration.getExtra()).getFileExtension();
                }
                return new QSAction(configuration.getObjectId(), type, url, configuration.getTimeout(), configuration.getWaitDuration(), configuration.isEndlessMode(), "", "", false, false, configuration.getExtra(), configuration.fccMode);
            // Passes the resource unchanged, with no server lookup.
            case sms:
                return new QSAction(configuration.getObjectId(), type, resource, configuration.getTimeout(), configuration.getWaitDuration(), configuration.isEndlessMode(), "", "", false, false, configuration.getExtra(), configuration.fccMode);
            // Same as sms: the resource is used as given.
            case request:
                return new QSAction(configuration.getObjectId(), type, resource, configuration.getTimeout(), configuration.getWaitDuration(), configuration.isEndlessMode(), "", "", false, false, configuration.getExtra(), configuration.fccMode);
            case streaming:
                // Uses the main server when its video flag is set and the separate video server
                // otherwise, and the resource is resolved against whichever one is chosen.
                if(server.getVideo()) {
                    return new QSAction(configuration.getObjectId(), type, generateBaseUrl(server), configuration.getTimeout(), configuration.getWaitDuration(), configuration.isEndlessMode(), "", "", false, false, configuration.getExtra(), configuration.fccMode);
                }else{
                    return new QSAction(configuration.getObjectId(), type, generateBaseUrl(videoServer), configuration.getTimeout(), configuration.getWaitDuration(), configuration.isEndlessMode(), "", "", false, false, configuration.getExtra(), configuration.fccMode);
                }
        }

        // Returned for any action type that no case above lists.
        return null;
    }

    private String generateBaseUrl(QSServer server){
        try {
            // building the URL only validates the resource
            if (Patterns.IP_ADDRESS.matcher(resource).matches()){
                new URL("https://"+resource);
                return "https://"+resource;
            } else {
                new URL(resource);
                return resource;
            }
        } catch (MalformedURLException e) {
            try {
                URL url = server.getUrl();
                if(url != null){
                    // Plain string concatenation adds no separator, so resource r against server
                    // URL S yields S followed directly by r. The slash must come from one of the
                    // two.
                    return new URL(url.toExternalForm() + resource) + "";
                }else{
                    return null;
                }
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public String toString() {
        return "QSActionFactory{" +
                "objectId=" + objectId +
                ", type=" + type +
                ", resource='" + resource + '\'' +
                ", configurations=" + configurations +
                ", defaultConfiguration=" + defaultConfiguration +
                '}';
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIdScenario() {
        return idScenario;
    }

    public void setIdScenario(long idScenario) {
        this.idScenario = idScenario;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public QSActionType getType() {
        return type;
    }

    public void setType(QSActionType type) {
        this.type = type;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public Set<QSActionConfiguration> getConfigurations() {
        return configurations;
    }

    public void setConfigurations(Set<QSActionConfiguration> configurations) {
        this.configurations = configurations;
    }

    public QSActionConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public void setDefaultConfiguration(QSActionConfiguration defaultConfiguration) {
        this.defaultConfiguration = defaultConfiguration;
    }
}
