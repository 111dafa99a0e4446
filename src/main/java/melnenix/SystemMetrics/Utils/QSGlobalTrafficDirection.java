package melnenix.SystemMetrics.Utils;

/**
 * <b>** QSGlobalTrafficDirection **</b> <br>
 * <b>description</b>            : Define traffic direction, System global traffic, upload/download (Since phone startup) <br>
 */
public enum  QSGlobalTrafficDirection {
    /**
     * download reads the Rx counters and upload reads the Tx counters.
     */
    download,
    upload
}
