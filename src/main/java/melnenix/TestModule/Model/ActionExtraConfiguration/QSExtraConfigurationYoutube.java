package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

public class QSExtraConfigurationYoutube extends QSExtraConfigurationStreaming{
	Short quality; // YouTube itag, null when not set
	String videoId;

	@Override
	public LinkedHashMap<String, Object> getKeyValues()
	{
		// The parent's map is extended in place, so the streaming keys come first and quality and
		// videoId follow.
		LinkedHashMap<String, Object> lm = super.getKeyValues();
		lm.put("quality", quality);
		lm.put("videoId", videoId);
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

	public String getVideoId()
	{
		return videoId;
	}

	public void setVideoId(String videoId)
	{
		this.videoId = videoId;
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
		// The parameter order here differs from the parent's; only the shared flags and timeout go
		// up.
		super(isHttps, landscape, fullscreen, finishOnBuffered, launchTimeout);
		this.quality = quality;
		this.videoId = videoId;
	}
}
