package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

public class QSExtraConfigurationTvLive  extends QSExtraConfiguration{
	boolean fullscreen;
	boolean landscape;
	@Override
	public LinkedHashMap<String, Object> getKeyValues()
	{
		// Both keys are always present as boxed Booleans, and each is false unless set.
		LinkedHashMap<String, Object> lm = new LinkedHashMap<String, Object>(0);
		lm.put("fullscreen", fullscreen);
		lm.put("landscape", landscape);
		return lm;
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	public void setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
	}

	public boolean isLandscape() {
		return landscape;
	}

	public void setLandscape(boolean landscape) {
		this.landscape = landscape;
	}

	public QSExtraConfigurationTvLive() {
	}

	public QSExtraConfigurationTvLive(boolean fullscreen, boolean landscape) {
		this.fullscreen = fullscreen;
		this.landscape = landscape;
	}
}
