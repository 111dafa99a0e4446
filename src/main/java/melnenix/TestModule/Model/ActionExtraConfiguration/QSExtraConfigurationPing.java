/*
 * Holds the probe count and a packet size setting for a ping action, and reports both as Integer
 * map entries.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

public class QSExtraConfigurationPing extends QSExtraConfiguration
{
  int count;
  int pocket_size;
  public QSExtraConfigurationPing()
  {
  }

  @Override
  public String toString() {
    return "QSExtraconfigurationPing{" +
            "count=" + count +
            "pocket_size=" + pocket_size +
            '}';
  }

  @Override
  public LinkedHashMap<String, Object> getKeyValues()
  {
    LinkedHashMap<String, Object> lm = new LinkedHashMap<String, Object>(0);
    lm.put("count", count);
    // The key keeps the field's underscore spelling, pocket_size, while the accessors use
    // PocketSize.
    lm.put("pocket_size", pocket_size);
    return lm;
  }

  public int getPocketSize() { return pocket_size; }

  public void setPocketSize(int pocketSize) { this.pocket_size = pocketSize; }

  public int getCount()
  {
    return count;
  }

  public void setCount(int count)
  {
    this.count = count;
  }

  public QSExtraConfigurationPing(int count, int pocket_size)
  {
    this.count = count;
    this.pocket_size = pocket_size;
  }

  /**
   * Leaves pocket_size at its default of 0, which the map then reports as 0.
   */
  public QSExtraConfigurationPing(int count)
  {
    this.count = count;
  }
}
