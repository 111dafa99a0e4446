/*
 * Holds one fullscreen flag for a live audio action and reports it through the shared key-value
 * map.
 */
package melnenix.TestModule.Model.ActionExtraConfiguration;

import java.util.LinkedHashMap;

public class QSExtraConfigurationAudioLive  extends QSExtraConfiguration{
	boolean fullscreen;
	@Override
	public LinkedHashMap<String, Object> getKeyValues()
	{
		// The map has exactly one entry, fullscreen, boxed as a Boolean; a default instance
		// reports false.
		LinkedHashMap<String, Object> lm = new LinkedHashMap<String, Object>(0);
		lm.put("fullscreen", fullscreen);
		return lm;
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	public void setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
	}

	public QSExtraConfigurationAudioLive() {
	}

	public QSExtraConfigurationAudioLive(boolean fullscreen) {
		this.fullscreen = fullscreen;
	}
}
