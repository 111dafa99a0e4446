/*
 * Describes a latency action: the number of probes, the server protocol and address, and several
 * timing and packet settings. Apart from count, every setting is held and reported as a string, so
 * parsing and unit handling happen wherever the map is read. getKeyValues renames each field to a
 * snake_case key in a fixed order, and toString gives a space-separated dump for logs.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

public class QSExtraConfigurationLatency extends QSExtraConfiguration
{
  /**
   * Only count is numeric; the other settings stay null until set, and they are put into the map
   * as null rather than left out.
   */
  int count;
  String serverType; // TCP or UDP
  String host; // ip
  String port;
  String maxTime;
  String datagrams;
  String interPacketTime;
  String delayTimeout;

  public QSExtraConfigurationLatency()
  {
  }

  @Override
  public String toString()
  {
    // Fields are separated by spaces, not commas, and a null value prints literally, for example
    // host=null.
    return "QSExtraConfigurationLatency{" +
            "count=" + count +
            " serverType=" + serverType +
            " host=" + host +
            " port=" + port +
            " maxTime=" + maxTime +
            " datagrams=" + datagrams +
            " interPacketTime=" + interPacketTime +
            " delayTimeout=" + delayTimeout +
            '}';
  }

  @Override
  public LinkedHashMap<String, Object> getKeyValues()
  {
    // Keys use snake_case, so serverType becomes server_type and interPacketTime becomes
    // inter_packet_time, in declaration order.
    LinkedHashMap<String, Object> lm = new LinkedHashMap<String, Object>(0);
    lm.put("count", count);
    lm.put("server_type", serverType);
    lm.put("host", host);
    lm.put("port", port);
    lm.put("max_time", maxTime);
    lm.put("datagrams", datagrams);
    lm.put("inter_packet_time", interPacketTime);
    lm.put("delay_timeout", delayTimeout);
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

  public String getServerType()
  {
    return serverType;
  }

  public void setServerType(String serverType)
  {
    this.serverType = serverType;
  }

  public String getHost()
  {
    return host;
  }

  public void setHost(String host)
  {
    this.host = host;
  }

  public String getPort()
  {
    return port;
  }

  public void setPort(String port)
  {
    this.port = port;
  }

  public String getDatagrams()
  {
    return datagrams;
  }

  public void setDatagrams(String datagrams)
  {
    this.datagrams = datagrams;
  }

  public String getInterPacketTime()
  {
    return interPacketTime;
  }

  public void setInterPacketTime(String interPacketTime)
  {
    this.interPacketTime = interPacketTime;
  }

  public String getMaxTime()
  {
    return maxTime;
  }

  public void setMaxTime(String maxTime)
  {
    this.maxTime = maxTime;
  }

  public String getDelayTimeout()
  {
    return delayTimeout;
  }

  public void setDelayTimeout(String delayTimeout)
  {
    this.delayTimeout = delayTimeout;
  }

  public QSExtraConfigurationLatency(int count)
  {
    this.count = count;
    this.serverType = serverType;
    this.host = host;
    this.port = port;
    this.maxTime = maxTime;
    this.datagrams = datagrams;
    this.interPacketTime = interPacketTime;
    this.delayTimeout = delayTimeout;
  }
}
