/*
 * Gathers songs from MP3 files on the device, from online JSON and from the favourites database,
 * and keeps them with the play queue in static lists that every instance shares. fetchRemoteData
 * stores a raw body in preferences for loadOnlineSongs to parse, and fetchSongList saves a source
 * value. The three list getters load lazily while a list is empty and hand back copies; setQueue
 * writes the queue as Gson JSON under "key", which the constructor reads back, and playSongs sets
 * the queue, saves the position and starts the play service.
 */
package app.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.jalteren.wakadinali.songs.App;

import constants.AdCompletionCallback;
import constants.AppStrings;
import constants.DataConstants;
import constants.PreferenceKeys;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

import codec.UrlCodec;

import app.model.Song;
import data.SongDatabase;

import com.google.gson.reflect.TypeToken;

public class SongManager implements AppStrings {
   private Context context;
   private PrefsHelper prefs;

   private File musicDir;
   private String remoteUrl;
   private String songsUrl;
   private UrlCodec codec;

   /**
    * Static, so they outlive any one SongManager and the getters load each only while it is empty;
    * none of these methods clears the first three, so a direct call to a load method appends to
    * what they already hold.
    */
   private static ArrayList<Song> localSongs = new ArrayList<>();
   private static ArrayList<Song> onlineSongs = new ArrayList<>();
   private static ArrayList<Song> favoriteSongs = new ArrayList<>();
   private static ArrayList<Song> queue = new ArrayList<>();

   public SongManager(Context context) {
      this.context = context;

      // On Q the scan starts in the app's own external files directory, otherwise at the external
      // storage root. File drops the trailing separator, so the R-and-later path equals the one in
      // the else branch.
      if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
         musicDir = new File(context.getExternalFilesDir(null).getAbsolutePath());
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
         musicDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
      } else {
         musicDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
      }

      this.prefs = new PrefsHelper(context);
      this.codec = new UrlCodec();
      this.remoteUrl = remoteDataUrl;
      this.songsUrl = sourceUrl;

      // Restores the queue that setQueue saved, only while the static queue is empty, as for the
      // first instance in the process. With no saved value Gson returns null and setQueue declines
      // it; unreadable JSON is swallowed and the queue stays empty.
      if (queue.isEmpty()) {
         try {
            Type listType = new TypeToken<ArrayList<Song>>() {}.getType();
            Gson gson = new Gson();
            String value = prefs.getString("key", null);
            ArrayList<Song> list = gson.fromJson(value, listType);
            setQueue(list);
         } catch (Exception e) {
         }
      }
   }

   /**
    * Android requires an explicit intent to start a service, so the action is resolved to one
    * component. This works only when exactly one service handles the action; with none or several
    * it returns null.
    */
   private Intent getResolvedIntent(Intent intent) {
      final List<ResolveInfo> resInfos = context.getPackageManager().queryIntentServices(intent, 0);
      if (resInfos != null && resInfos.size() == 1) {
         final ResolveInfo serviceInfo = resInfos.get(0);
         final ComponentName component = new ComponentName(serviceInfo.serviceInfo.packageName, serviceInfo.serviceInfo.name);
         final Intent explicitIntent = new Intent(intent);
         explicitIntent.setComponent(component);
         return explicitIntent;
      }

      return null;
   }

   public void saveResponse(String response) {
      prefs.putString(PreferenceKeys.dataKey, response);
   }

   /**
    * Opens a fresh database handle per call and returns true without checking the insert.
    * favoriteSongs is not updated, so once getFavoriteSongs has filled it, the new song appears
    * only through getDatabaseSongs.
    */
   public boolean saveSong(Song song) {
      SongDatabase database = new SongDatabase(context);
      database.open();
      database.insertSong(song);
      database.close();
      return true;
   }

   /**
    * The saved favourites, read from the database while the list is empty. Returns a copy, so
    * callers cannot change the shared list.
    */
   public ArrayList<Song> getFavoriteSongs() {
      if (favoriteSongs.isEmpty()) {
         favoriteSongs.addAll(getDatabaseSongs());
         return new ArrayList<>(favoriteSongs);
      } else {
         return new ArrayList<>(favoriteSongs);
      }
   }

   public ArrayList<Song> getLocalSongs() {
      if (localSongs.isEmpty()) {
         scanLocalSongs();
         return new ArrayList<>(localSongs);
      } else {
         return new ArrayList<>(localSongs);
      }
   }

   /**
    * Fills from the cache only while empty. That load also appends the same songs to localSongs,
    * after the device's songs.
    */
   public ArrayList<Song> getOnlineSongs() {
      if (onlineSongs.isEmpty()) {
         loadOnlineSongsFromCache();
         return new ArrayList<>(onlineSongs);
      } else {
         return new ArrayList<>(onlineSongs);
      }
   }

   /**
    * Reads every row afresh on each call, bypassing the favoriteSongs cache.
    */
   public ArrayList<Song> getDatabaseSongs() {
      SongDatabase database = new SongDatabase(context);
      database.open();
      ArrayList<Song> list = new ArrayList<>(database.getAllSongs());
      database.close();
      return list;
   }

   public String getSavedResponse() {
      return prefs.getString(PreferenceKeys.dataKey, "");
   }

   /**
    * Takes the URL template from the stream asset and puts appName in place of the placeholder;
    * returns null when the asset's JSON can't be parsed or its array is empty.
    */
   public String getStreamUrl() {
      String url = null;
      try {
         JSONArray array = new JSONArray(readAsset(DataConstants.streamAsset));
         for (int i = 0; i<array.length(); i++) {
            JSONObject object = array.getJSONObject(0);
            url = object.getString(DataConstants.streamUrlKey).replace(DataConstants.streamPlaceholder, appName);
         }
      }catch (JSONException e) {
         e.printStackTrace();
      }

      return url;
   }

   public String getSavedLink() {
      return prefs.getString(PreferenceKeys.savedLinkKey, "");
   }

   public String getSavedSource() {
      return prefs.getString(PreferenceKeys.savedSourceKey, "");
   }

   /**
    * The default and any negative value both give 0, e.g. a stored -3 returns 0; there is no upper
    * check against the queue's size.
    */
   public int getCurrentMusicId() {
      int id = prefs.getInt("musicID", 0);
      if (id > -1) {
         return id;
      } else {
         return 0;
      }
   }

   public void loadOnlineSongsFromCache() {
      // The scan runs first: getLocalSongs scans only while localSongs is empty.
      if (localSongs.isEmpty()) {
         scanLocalSongs();
      }
      // Holds the decoded asset text saved by loadAssetJson. While it is empty the bundled asset
      // is read, decoded and saved, so later calls parse the saved copy; that text is decoded as a
      // whole, not per song URL as in loadOnlineSongs.
      String songsData = prefs.getString(PreferenceKeys.prefAssetsKey, "");
      try {
         JSONArray jsonArray;
         if (songsData.isEmpty() & songsData.equals("")) {
            jsonArray = new JSONArray(loadAssetJson(DataConstants.songsAsset));
         } else {
            jsonArray = new JSONArray(songsData);
         }

         // Each song goes into both onlineSongs and localSongs. lyric and artist default to empty,
         // but any other missing key throws JSONException, which ends the loop and keeps the songs
         // added before it.
         for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            Song song = new Song();
            song.setId(object.getString(DataConstants.idKey));
            song.setTitle(object.getString(DataConstants.titleKey));
            song.setSize(object.getString(DataConstants.sizeKey));
            song.setUrl(object.getString(DataConstants.urlKey));
            song.setImage(object.getString(DataConstants.thumbnailKey));
            song.setSource("online");
            song.setPath(object.getString(DataConstants.pathKey));
            song.setLyric(object.optString(PreferenceKeys.lyricKey, ""));
            song.setArtist(object.optString(PreferenceKeys.artistKey, ""));
            onlineSongs.add(song);
            localSongs.add(song);
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   public void scanLocalSongs() {
      File[] files = this.musicDir.listFiles();

      // listFiles gives null when musicDir is not a readable directory, and then nothing is added.
      if (files != null && files.length > 0) {
         int id = 0;
         for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
               this.musicDir = files[i];
               scanLocalSongs();
            } else {
               // Keeps files ending in .mp3 or .MP3 of at least 4,000,000 bytes, so a
               // 3,999,999-byte file, or one ending in .Mp3, is skipped.
               if ((files[i].getAbsolutePath().endsWith(".mp3") && files[i].length() >= 4000000)
                  || (files[i].getAbsolutePath().endsWith(".MP3") && files[i].length() >= 4000000)) {
                  Song song = new Song();
                  song.setId(String.valueOf(id));
                  song.setTitle(files[i].getName());
                  song.setUrl(files[i].getAbsolutePath());
                  song.setPath(files[i].getAbsolutePath());
                  song.setSize(String.valueOf(files[i].length()));
                  song.setSource("local");
                  localSongs.add(song);
                  id++;
               }
            }
         }
      }
   }

   private void clearQueue() {
      queue.clear();
   }

   /**
    * Parses the saved response and decodes each URL through UrlCodec. Songs are added only while
    * App.isOnline() is true. The callback also runs when nothing could be parsed, so the start goes
    * on with the lists it has.
    */
   public void loadOnlineSongs(AdCompletionCallback callback) {
      UrlCodec urlCodec = new UrlCodec();
      try {
         JSONObject obj = new JSONObject(getSavedResponse());
         JSONArray array = obj.getJSONArray(DataConstants.songsKey);

         for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);

            Song song = new Song();
            song.setId(object.getString(DataConstants.idKey));
            song.setTitle(object.getString(DataConstants.titleKey));
            song.setSize(object.getString(DataConstants.sizeKey));
            song.setUrl(urlCodec.convert(object.getString(DataConstants.urlKey)));
            song.setImage(object.getString(DataConstants.thumbnailKey));
            song.setSource("online");
            song.setPath(object.getString(DataConstants.pathKey));
            song.setLyric(object.optString(PreferenceKeys.lyricKey, ""));
            song.setArtist(object.optString(PreferenceKeys.artistKey, ""));

            // Songs are parsed even offline and then dropped, so offline onlineSongs stays as it
            // was; unlike the cache loader, nothing goes into localSongs.
            if (App.isOnline()) {
               onlineSongs.add(song);
            }
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

      if (callback != null) {
         callback.onComplete();
      }
   }

   /**
    * Reads like readAsset, then passes the whole text through codec.convert and caches it under
    * prefAssetsKey for loadOnlineSongsFromCache. On IOException nothing is cached and null is
    * returned.
    */
   public String loadAssetJson(String name) {
      String json = null;
      try {
         InputStream is = context.getAssets().open(name);
         int size = is.available();
         byte[] buffer = new byte[size];
         is.read(buffer);
         is.close();
         json = new String(buffer, StandardCharsets.UTF_8);
         json = codec.convert(json);
         prefs.putString(PreferenceKeys.prefAssetsKey, json);
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }
      return json;
   }

   /**
    * Saves the source field of the first array element. The callback runs on success and on a
    * network error, which keeps the source saved before.
    */
   public void fetchSongList(AdCompletionCallback callback) {
      RequestQueue queue = Volley.newRequestQueue(App.getAppContext());

      JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, songsUrl, null,
         new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
               try {
                  // Only element 0 is read; an empty array or a missing source key throws
                  // JSONException, which is logged.
                  JSONObject object = response.getJSONObject(0);
                  String source = object.getString(DataConstants.sourceKey);
                  saveSource(source);

                  if (callback != null) {
                     callback.onComplete();
                  }
               } catch (JSONException e) {
                  e.printStackTrace();
               }
            }
         }, new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {
            if (callback != null) {
               callback.onComplete();
            }
         }
      });
      queue.add(request);
   }

   /**
    * Stores the raw body. A network error shows a toast, and the callback runs with the body saved
    * before.
    */
   public void fetchRemoteData(AdCompletionCallback callback) {
      RequestQueue queue = Volley.newRequestQueue(context);
      StringRequest stringRequest = new StringRequest(Request.Method.GET, remoteUrl,
         new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
               // The body is stored as received; loadOnlineSongs reads it back through
               // getSavedResponse, so it has to run from this callback or later to see the new
               // body.
               saveResponse(response);

               if (callback != null) {
                  callback.onComplete();
               }
            }
         }, new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {
            Toast.makeText(context, "Load data failed...!", Toast.LENGTH_SHORT).show();
            if (callback != null) {
               callback.onComplete();
            }
         }
      });
      queue.add(stringRequest);
   }

   public String getPrivacyPolicyHtml() {
      return readAsset(DataConstants.privacyAsset);
   }

   /**
    * Reads the whole asset as UTF-8 text, sized by available(); returns null when the asset can't
    * be opened or read.
    */
   public String readAsset(String name) {
      String json = null;
      try {
         InputStream is = context.getAssets().open(name);
         int size = is.available();
         byte[] buffer = new byte[size];
         is.read(buffer);
         is.close();
         json = new String(buffer, StandardCharsets.UTF_8);
      } catch (IOException exc) {
         exc.printStackTrace();
         return null;
      }
      return json;
   }

   /**
    * An empty list changes nothing. Otherwise the queue is replaced and position is saved as
    * musicID without a range check before the service is started.
    */
   public void playSongs(int position, ArrayList<Song> songs) {
      if (!songs.isEmpty()) {
         setQueue(songs);
         saveMusicId(position);
         Intent intent = new Intent("com.jalteren.wakadinali.songs.action.PLAY");
         ContextCompat.startForegroundService(context, getResolvedIntent(intent));
      }
   }

   public void saveSource(String source) {
      prefs.putString(PreferenceKeys.savedSourceKey, source);
   }

   public void saveMusicId(int id) {
      prefs.putInt("musicID", id);
   }

   /**
    * Fills an empty queue with the favourites in reverse of getFavoriteSongs' order, e.g. [A, B,
    * C] becomes [C, B, A]; reversing the copy leaves favoriteSongs as it was. Returns the static
    * list itself, so changes made through it change the queue.
    */
   public ArrayList<Song> getQueue() {
      if (queue.isEmpty()) {
         ArrayList<Song> list = getFavoriteSongs();
         Collections.reverse(list);
         setQueue(list);
      }
      return queue;
   }

   /**
    * A null or empty list returns false and keeps the current queue. songs must not be the list
    * getQueue returns, since clearQueue would empty it before addAll copies it. The list is then
    * written under "key" on a new thread for the constructor to restore.
    */
   public boolean setQueue(ArrayList<Song> songs) {
      if (songs == null || songs.isEmpty()) {
         return false;
      }
      clearQueue();
      queue.addAll(songs);

      try {
         Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
               prefs.putString("key", new Gson().toJson(songs));
            }
         });
         thread.start();
      } catch (Exception ex) {
         ex.getStackTrace();
      }
      return true;
   }
}
