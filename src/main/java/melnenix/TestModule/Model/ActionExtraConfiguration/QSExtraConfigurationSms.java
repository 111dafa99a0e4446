/*
 * Carries the mode of an SMS action and reports it as one mode entry holding the mode's string
 * form.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

import melnenix.TestModule.Model.QSSmsMode;

public class QSExtraConfigurationSms extends QSExtraConfiguration
{
  private QSSmsMode mode;
  public QSExtraConfigurationSms(QSSmsMode mode)
  {
    this.mode = mode;
  }

  public QSExtraConfigurationSms()
  {
  }

  public QSSmsMode getMode()
  {
    return mode;
  }

  public void setMode(QSSmsMode mode)
  {
    this.mode = mode;
  }

  @Override
  public LinkedHashMap<String, Object> getKeyValues()
  {
    LinkedHashMap<String, Object> lm = new LinkedHashMap<String, Object>(0);
    // A null mode, left by the no-argument constructor, makes getStringValue throw
    // NullPointerException here.
    lm.put("mode", mode.getStringValue());
    return lm;
  }
}
