package melnenix.Webservices;

import android.content.Context;

import java.util.ArrayList;

import melnenix.Database.room.Entities.QSServer;
import melnenix.QOSI;
import melnenix.TestModule.Model.Exceptions.QSGenericError;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.TestModule.Model.QSServerChoicePolicy;
import melnenix.Webservices.Managers.QSServerManager;

/**
 * Holds test settings. The context is only checked for null and is not stored.
 */
public class QSTestConfiguration {

    /**
     * Boxed, so unset stays null, while traceRate and youtubeDefaultQuality default to 0.
     */
    private Integer testUpdateRate;
    private int traceRate;
    private int youtubeDefaultQuality;
    /**
     * Defaults to none, so the getter never returns null unless it is set to null.
     */
    private QSServerChoicePolicy serverChoicePolicy = QSServerChoicePolicy.none;
    /**
     * A raw list: chooseVideoServer casts each element to QSServer, so any other type throws
     * ClassCastException there.
     */
    private ArrayList servers;

    public QSTestConfiguration(Context context) throws QSGenericException {
        if (context == null) {
            throw new QSGenericException(QSGenericError.unknownValue, "error while creating configuration : Context is null");
        }
    }

    /** the test server of the application's server choice policy */
    public QSServer chooseServer() {
        QSServerManager manager = QSServerManager.newInstance();
        // When newInstance returns null, a QSServer is built from the default test server's URL.
        return manager != null ? manager.getServerFromAppServerChoicePolicy() : new QSServer(QOSI.getDefaultTestServer().getUrl());
    }

    /** the first listed server that serves videos, else the test server */
    public QSServer chooseVideoServer() {
        if (servers != null) {
            for (Object server : servers) {
                // A null getVideo() counts as false, and the first match in list order wins.
                if (Boolean.TRUE.equals(((QSServer) server).getVideo())) {
                    return (QSServer) server;
                }
            }
        }
        return chooseServer();
    }

    public Integer getTestUpdateRate() {
        return testUpdateRate;
    }

    public void setTestUpdateRate(Integer testUpdateRate) {
        this.testUpdateRate = testUpdateRate;
    }

    public int getTraceRate() {
        return traceRate;
    }

    public void setTraceRate(int traceRate) {
        this.traceRate = traceRate;
    }

    public int getYoutubeDefaultQuality() {
        return youtubeDefaultQuality;
    }

    public void setYoutubeDefaultQuality(int youtubeDefaultQuality) {
        this.youtubeDefaultQuality = youtubeDefaultQuality;
    }

    public QSServerChoicePolicy getServerChoicePolicy() {
        return serverChoicePolicy;
    }

    public void setServerChoicePolicy(QSServerChoicePolicy serverChoicePolicy) {
        this.serverChoicePolicy = serverChoicePolicy;
    }

    public ArrayList getServers() {
        return servers;
    }

    public void setServers(ArrayList servers) {
        this.servers = servers;
    }
}
