package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

public class QSExtraConfigurationRequest extends QSExtraConfiguration
{
  String filename;
  String fileExtension;

  @Override
  public LinkedHashMap<String, Object> getKeyValues()
  {
    // Insertion order is kept, so filename comes first. The extension is exported under the key
    // "extension".
    LinkedHashMap<String, Object> lm = new LinkedHashMap<String, Object>(0);
    lm.put("filename", filename);
    lm.put("extension", fileExtension);
    return lm;
  }

  public String getFilename()
  {
    return filename;
  }

  public String getFileExtension()
  {
    return fileExtension;
  }

  public void setFileExtension(String fileExtension)
  {
    this.fileExtension = fileExtension;
  }

  public QSExtraConfigurationRequest()
  {
  }

  public QSExtraConfigurationRequest(String filename, String fileExtension)
  {
    this.filename = filename;
    this.fileExtension = fileExtension;
  }
}
