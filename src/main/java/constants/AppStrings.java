package constants;

import com.jalteren.wakadinali.songs.App;
import com.jalteren.wakadinali.songs.R;

public interface AppStrings extends UiStrings, EncodedStringsB, EncodedStringsA, PreferenceKeys {
  
  /**
   * Calls App.getAppContext() while the interface initializes, so the first access must come after
   * the App instance exists.
   */
  static final String appName = App.getAppContext().getString(R.string.app_name);
  
  static final String appDescription = App.getAppContext().getString(R.string.app_description);
  
  /**
   * Reading this initializes EncodedStringsB, which decodes every string there.
   */
  static final String remoteDataUrl = EncodedStringsB.encodedLabel03;
  
  static final String sourceUrl = EncodedStringsB.encodedLabel01;
}
