/*
 * Describes a download action: which file to fetch (name, extension, location), how many threads
 * to use, and time limits for a warm-up phase and for the transfer, in seconds per the field
 * notes. Values come in through setters or the three-argument constructor. They are read back as a
 * six-entry ordered map for the action's parameters, or as text through toString. No field is
 * checked, so zero, negative or null values pass straight into the map.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

public class QSExtraConfigurationDownload extends QSExtraConfiguration
{
  String filename;
  String fileExtension; // ex. mp4, mp3 etc
  int threadNumber; // ex. 1,2,4,8
  int warmupMaxTime; // secs
  int transferMaxTime; // secs
  String uri;

  public QSExtraConfigurationDownload()
  {
  }

  @Override
  public String toString() {
    return "QSExtraConfigurationDownload{" +
            "filename='" + filename + '\'' +
            ", fileExtension='" + fileExtension + '\'' +
            ", threadNumber='" + threadNumber + '\'' +
            ", warmupMaxTime='" + warmupMaxTime + '\'' +
            ", transferMaxTime='" + transferMaxTime + '\'' +
            ", uri='" + uri + '\'' +
            '}';
  }

  @Override
  public LinkedHashMap<String, Object> getKeyValues()
  {
    // The map keys do not all match the field names: fileExtension is put as extension and
    // threadNumber as threads. Entry order is the put order, so uri comes before the two time
    // limits.
    LinkedHashMap<String, Object> lm = new LinkedHashMap<String, Object>(0);
    lm.put("filename", filename);
    lm.put("extension", fileExtension);
    // The int is autoboxed to Integer; an unset thread count appears as 0, not as a missing key.
    lm.put("threads", threadNumber);
    lm.put("uri", uri);
    lm.put("transferMaxTime", transferMaxTime);
    lm.put("warmupMaxTime", warmupMaxTime);

    return lm;
  }

  public String getFilename()
  {
    return filename;
  }

  public void setFilename(String filename)
  {
    this.filename = filename;
  }

  public String getFileExtension()
  {
    return fileExtension;
  }

  public void setFileExtension(String fileExtension)
  {
    this.fileExtension = fileExtension;
  }

  public int getThreadNumber()
  {
    return threadNumber;
  }

  public void setThreadNumber(int threadNumber)
  {
    this.threadNumber = threadNumber;
  }

  public int getWarmupMaxTime()
  {
    return warmupMaxTime;
  }

  public void setWarmupMaxTime(int warmupMaxTime) { this.warmupMaxTime = warmupMaxTime; }

  public int getTransferMaxTime()
  {
    return transferMaxTime;
  }

  public void setTransferMaxTime(int transferMaxTime) { this.transferMaxTime = transferMaxTime; }

  public String getUri() {
    return uri;
  }

  public void setUri(String uri) {
    this.uri = uri;
  }


  public QSExtraConfigurationDownload(String filename,
                                      String fileExtension,
                                      int threadNumber)
  {
    this.filename = filename;
    this.fileExtension = fileExtension;
    this.threadNumber = threadNumber;
    this.warmupMaxTime = warmupMaxTime;
    this.transferMaxTime = transferMaxTime;
    this.uri = uri;
  }
}
