package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

/**
 * Configuration of a web page test.
 */
public class QSExtraConfigurationWeb extends QSExtraConfiguration
{
  float screenshot; // rate of the pages to screenshot
  boolean fullscreen;

  @Override
  public LinkedHashMap<String, Object> getKeyValues()
  {
    LinkedHashMap<String, Object> lm = new LinkedHashMap<String, Object>(0);
    // The map holds screenshot as a boxed Float and fullscreen as a boxed Boolean, in that order.
    lm.put("screenshot", screenshot);
    lm.put("fullscreen", fullscreen);
    return lm;
  }

  public float getScreenshot()
  {
    return screenshot;
  }

  public void setScreenshot(float screenshot)
  {
    this.screenshot = screenshot;
  }

  public boolean isFullscreen()
  {
    return fullscreen;
  }

  public void setFullscreen(boolean fullscreen)
  {
    this.fullscreen = fullscreen;
  }

  public QSExtraConfigurationWeb()
  {
  }

  public QSExtraConfigurationWeb(float screenshot, boolean fullscreen)
  {
    this.screenshot = screenshot;
    this.fullscreen = fullscreen;
  }
}
