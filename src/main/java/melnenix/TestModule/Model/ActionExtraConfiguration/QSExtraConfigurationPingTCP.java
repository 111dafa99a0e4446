/*
 * Holds only the probe count for a TCP ping action and reports it as one count entry, boxed as an
 * Integer. A default instance reports 0.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

public class QSExtraConfigurationPingTCP extends QSExtraConfiguration
{
  int count;
  public QSExtraConfigurationPingTCP()
  {
  }

  @Override
  public String toString() {
    return "QSExtraconfigurationPingTCP{" +
            "count=" + count +
            '}';
  }

  @Override
  public LinkedHashMap<String, Object> getKeyValues()
  {
    LinkedHashMap<String, Object> lm = new LinkedHashMap<String, Object>(0);
    lm.put("count", count);
    return lm;
  }

  public int getCount()
  {
    return count;
  }

  public void setCount(int count)
  {
    this.count = count;
  }

  public QSExtraConfigurationPingTCP(int count)
  {
    this.count = count;
  }
}
