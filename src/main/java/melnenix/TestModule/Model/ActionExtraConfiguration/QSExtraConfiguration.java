/*
 * Base type for per-action extra settings: each subclass keeps its own fields and reports them as
 * an insertion-ordered name-to-value map.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.io.Serializable;
import java.util.LinkedHashMap;

public abstract class QSExtraConfiguration implements Serializable
{
  // audio/video stream modes
  public final static String SENDING_MODE_STREAM = "STREAM";
  public final static String SENDING_MODE_FILE   = "FILE";

  public abstract LinkedHashMap<String, Object> getKeyValues();

}
