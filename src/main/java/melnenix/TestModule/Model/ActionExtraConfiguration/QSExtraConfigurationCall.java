/*
 * Carries the test mode of a call action and reports it as a single string entry produced by the
 * mode itself.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

import melnenix.TestModule.Model.QSCallTestMode;

public class QSExtraConfigurationCall extends QSExtraConfiguration
{
  private QSCallTestMode mode;
  public QSExtraConfigurationCall()
  {
  }

  public QSExtraConfigurationCall(QSCallTestMode mode)
  {
    this.mode = mode;
  }

  public QSCallTestMode getMode()
  {
    return mode;
  }

  public void setMode(QSCallTestMode mode)
  {
    this.mode = mode;
  }

  @Override
  public LinkedHashMap<String, Object> getKeyValues()
  {
    LinkedHashMap<String, Object> lm = new LinkedHashMap<String, Object>(0);
    // The mode must be set first: after the no-argument constructor with no setMode call, mode is
    // null and getStringValue throws NullPointerException.
    lm.put("mode", mode.getStringValue());
    return lm;
  }
}
