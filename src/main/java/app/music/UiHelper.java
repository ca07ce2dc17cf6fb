package app.music;

import android.content.Context;
import android.widget.Toast;

import com.jalteren.wakadinali.songs.R;

/**
 * Holds a Context for showing toasts and for the accent color lookup.
 */
public class UiHelper {
   private Context context;

   public UiHelper(Context context) {
      this.context = context;
   }

   public int getAccentColor(PrefsHelper prefs) {
      // The stored choice is read, but the accent color is always returned
      prefs.getString("accentColor", "accent");
      // This is a color resource id, not a resolved color value.
      return R.color.accentColor;
   }

   public void showToast(String message) {
      Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
   }
}
