package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

/**
 * Configuration of an upload of a file generated on the device with fileSize bytes.
 */
public class QSExtraConfigurationUploadGenerated extends QSExtraConfiguration
{
  /**
   * An int, so at most 2 147 483 647 bytes.
   */
  int fileSize; // bytes
  String fileExtension;
  String sendingMode; // SENDING_MODE_FILE or SENDING_MODE_STREAM
  Integer threadNumber; // null: the upload handlers' default
  Integer warmupMaxTime; // secs, null: the upload handlers' default
  Integer transferMaxTime; // secs, null: the upload handlers' default

  @Override
  public LinkedHashMap<String, Object> getKeyValues()
  {
    // Only size, extension and mode go into the map. fileSize is boxed to Integer, and extension
    // uses the key "extension", not the field name.
    LinkedHashMap<String, Object> lm = new LinkedHashMap<String, Object>(0);
    lm.put("fileSize", fileSize);
    lm.put("extension", fileExtension);
    lm.put("sendingMode", sendingMode);
    return lm;
  }

  public int getFileSize()
  {
    return fileSize;
  }

  public void setFileSize(int fileSize)
  {
    this.fileSize = fileSize;
  }

  public String getFileExtension()
  {
    return fileExtension;
  }

  public void setFileExtension(String fileExtension)
  {
    this.fileExtension = fileExtension;
  }

  public String getSendingMode()
  {
    return sendingMode;
  }

  public void setSendingMode(String sendingMode)
  {
    this.sendingMode = sendingMode;
  }

  public Integer getThreadNumber()
  {
    return threadNumber;
  }

  public Integer getWarmupMaxTime()
  {
    return warmupMaxTime;
  }

  public Integer getTransferMaxTime()
  {
    return transferMaxTime;
  }

  public QSExtraConfigurationUploadGenerated()
  {
  }

  /**
   * The three Integer limits are not set by this constructor, so they keep their null defaults.
   */
  public QSExtraConfigurationUploadGenerated(int fileSize, String fileExtension, String sendingMode)
  {
    this.fileSize = fileSize;
    this.fileExtension = fileExtension;
    this.sendingMode = sendingMode;
  }
}
