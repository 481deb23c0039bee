package layaair.game.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the engine's config: the key=value lines of config.ini. A system property of the
 * same name overrides a key, so a run can set it.
 */
public class config {
	private static final config ms_config = new config();
	private final Properties mProperties = new Properties();
	public boolean m_bCheckNetwork = true;

	public static config GetInstance() {
		return ms_config;
	}

	public void init(InputStream is) {
		mProperties.clear();
		try {
			mProperties.load(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		m_bCheckNetwork = !"0".equals(getProperty("CheckNetwork", "1"));
	}

	public String getProperty(String key, String defaultValue) {
		return System.getProperty(key, mProperties.getProperty(key, defaultValue));
	}
}
