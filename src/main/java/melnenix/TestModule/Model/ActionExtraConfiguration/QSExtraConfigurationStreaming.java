/*
 * Describes a streaming action: whether HTTPS is used, screen orientation and fullscreen, whether
 * to finish once buffered, and a launch timeout. getKeyValues reports five entries. On the way out
 * it renames launchTimeout to launchingTimeout and divides it by 1000.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

public class QSExtraConfigurationStreaming extends QSExtraConfiguration{
	boolean isHttps;
	boolean landscape;
	boolean fullscreen;
	boolean finishOnBuffered;
	/**
	 * Stored unscaled; only the copy put into the map is divided by 1000.
	 */
	long launchTimeout;

	@Override
	public LinkedHashMap<String, Object> getKeyValues()
	{
		LinkedHashMap<String, Object> lm = new LinkedHashMap<String, Object>(0);

		lm.put("isHttps", isHttps);
		lm.put("finishOnBuffered", finishOnBuffered);
		// Long division truncates, so a stored 2500 is reported as 2 and anything under 1000 as 0;
		// the entry is a boxed Long.
		lm.put("launchingTimeout", launchTimeout / 1000);
		lm.put("fullscreen", fullscreen);
		lm.put("landscape", landscape);
		return lm;
	}

	public boolean isHttps()
	{
		return isHttps;
	}

	public void setHttps(boolean https)
	{
		isHttps = https;
	}

	public boolean isLandscape()
	{
		return landscape;
	}

	public void setLandscape(boolean landscape)
	{
		this.landscape = landscape;
	}

	public boolean isFullscreen()
	{
		return fullscreen;
	}

	public void setFullscreen(boolean fullscreen)
	{
		this.fullscreen = fullscreen;
	}

	public boolean isFinishOnBuffered()
	{
		return finishOnBuffered;
	}

	public void setFinishOnBuffered(boolean finishOnBuffered)
	{
		this.finishOnBuffered = finishOnBuffered;
	}

	public long getLaunchTimeout() {
		return launchTimeout;
	}

	public void setLaunchTimeout(long launchTimeout) {
		this.launchTimeout = launchTimeout;
	}

	public QSExtraConfigurationStreaming() {
	}

	public QSExtraConfigurationStreaming(boolean isHttps,
										 boolean landscape,
										 boolean fullscreen,
										 boolean finishOnBuffered,
										 long launchTimeout) {
		this.isHttps = isHttps;
		this.landscape = landscape;
		this.fullscreen = fullscreen;
		this.finishOnBuffered = finishOnBuffered;
		this.launchTimeout = launchTimeout;
	}
}
