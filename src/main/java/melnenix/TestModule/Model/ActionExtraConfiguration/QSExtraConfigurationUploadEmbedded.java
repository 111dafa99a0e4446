package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

/**
 * Configuration of an upload of a named file rather than a generated one; url is only the fallback
 * when the file is found locally.
 */
public class QSExtraConfigurationUploadEmbedded extends QSExtraConfiguration
{
  String filename;
  String fileExtension;
  String url; // where to download the file when it is neither in the assets nor in the internal memory
  String sendingMode; // SENDING_MODE_FILE or SENDING_MODE_STREAM

  @Override
  public LinkedHashMap<String, Object> getKeyValues()
  {
    // Keys come out in insertion order, and null fields are put as null values. fileExtension is
    // published under "extension", so readers must use that key.
    LinkedHashMap<String, Object> lm = new LinkedHashMap<String, Object>(0);
    lm.put("filename", filename);
    lm.put("extension", fileExtension);
    lm.put("url", url);
    lm.put("sendingMode", sendingMode);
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

  public String getUrl()
  {
    return url;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }

  public String getSendingMode()
  {
    return sendingMode;
  }

  public void setSendingMode(String sendingMode)
  {
    this.sendingMode = sendingMode;
  }

  public QSExtraConfigurationUploadEmbedded()
  {
  }

  /**
   * Argument order is filename, extension, url, sendingMode; all four are Strings, so a swap still
   * compiles.
   */
  public QSExtraConfigurationUploadEmbedded(String filename, String fileExtension, String url, String sendingMode)
  {
    this.filename = filename;
    this.fileExtension = fileExtension;
    this.url = url;
    this.sendingMode = sendingMode;
  }
}
