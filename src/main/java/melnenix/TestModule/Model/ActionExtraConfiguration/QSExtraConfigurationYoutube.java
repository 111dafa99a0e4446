package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

public class QSExtraConfigurationYoutube extends QSExtraConfiguration{
	Short quality; // YouTube itag, null when not set
	boolean isHttps;
	boolean landscape;
	boolean fullscreen;
	String videoId;
	boolean finishOnBuffered;
	long launchTimeout; // ms

	@Override
	public LinkedHashMap<String, Object> getKeyValues()
	{
		LinkedHashMap<String, Object> lm = new LinkedHashMap<String, Object>(0);

		lm.put("quality", quality);
		lm.put("isHttps", isHttps);
		lm.put("videoId", videoId);
		lm.put("finishOnBuffered", finishOnBuffered);
		lm.put("launchingTimeout", launchTimeout / 1000);
		lm.put("fullscreen", fullscreen);
		lm.put("landscape", landscape);
		return lm;
	}

	public Short getQuality()
	{
		return quality;
	}

	public void setQuality(Short quality)
	{
		this.quality = quality;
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

	public String getVideoId()
	{
		return videoId;
	}

	public void setVideoId(String videoId)
	{
		this.videoId = videoId;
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

	public QSExtraConfigurationYoutube() {
	}

	public QSExtraConfigurationYoutube(Short quality,
									   boolean isHttps,
									   boolean landscape,
									   boolean fullscreen,
									   String videoId,
									   boolean finishOnBuffered,
									   long launchTimeout) {
		this.quality = quality;
		this.isHttps = isHttps;
		this.landscape = landscape;
		this.fullscreen = fullscreen;
		this.videoId = videoId;
		this.finishOnBuffered = finishOnBuffered;
		this.launchTimeout = launchTimeout;
	}
}
