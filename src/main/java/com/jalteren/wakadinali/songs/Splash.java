/*
 * Launch screen that gates the app start: it may show a startup gate, asks for storage read
 * permission, checks a remote config for updates, loads song lists, then opens Main and finishes.
 * Control goes from onCreate, or from onRequestPermissionsResult after a grant, into checkUpdate.
 * checkUpdate either shows an update or download dialog or calls startMain. When online, startMain
 * chains the three SongManager fetches through callbacks before launching Main. Each dialog button
 * and each launch of Main call finish on this activity.
 */
package com.jalteren.wakadinali.songs;

import android.Manifest.permission;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.safedk.android.utils.Logger;

import constants.AdCompletionCallback;
import constants.AppStrings;
import constants.EncodedStringsB;
import constants.UiStrings;

import startup.StartupGate;

import app.music.AdsManager;
import app.music.SongManager;
import app.music.UiHelper;

public class Splash extends AppCompatActivity implements AppStrings {

	private int versionCode;
	private AdsManager config;
	private SongManager songManager;
	private StartupGate startupGate;
	
	private void startMain() {
		
		// Local scan and cached online list load before any network fetch, so offline launches
		// still have data; each fills its list only while it is empty, as on a relaunch.
		songManager.getLocalSongs();
		songManager.getOnlineSongs();
		
		// Offline, Main opens right away with only what the two loads above found.
		if (App.isOnline()) {
			fetchSongsThen(new AdCompletionCallback() {
				@Override public void onComplete() {
					// Main starts inside the last callback of the chain, after loadOnlineSongs has
					// finished.
					Intent intent = new Intent(Splash.this, Main.class);
					safedkStartActivity(Splash.this, intent);
					finish();
				}
			});
		} else {
			safedkStartActivity(this, new Intent(Splash.this, Main.class));
			finish();
		}
		
	}

	private void fetchSongsThen(final AdCompletionCallback callback) {
		// Chain runs fetchSongList, fetchRemoteData, loadOnlineSongs, then callback; a step that
		// fails still calls back, so the start goes on with the lists loaded above.
		songManager.fetchSongList(new AdCompletionCallback() {
			@Override public void onComplete() {
				songManager.fetchRemoteData(new AdCompletionCallback() {
					@Override public void onComplete() {
						songManager.loadOnlineSongs(callback);
					}
				});
			}
		});
	}
	
	private void checkUpdate(){
		// Offline, the config is not loaded and startup goes straight to startMain.
		if (App.isOnline()) {
			config.loadConfig(new AdCompletionCallback() {
				@Override
				public void onComplete() {
					// Without a fetched config (redirectUrl stays null) the start goes on.
					if (config.redirectUrl == null) {
						startMain();
					// versionCode is always 1, so any other config.versionCode shows the update dialog.
					} else if (versionCode != config.versionCode) {
						showUpdateDialog();
					} else {
						// With a matching version, a non-empty redirectUrl shows the download
						// dialog instead of starting Main; an empty one starts Main.
						if(!config.redirectUrl.equals("")) {
							showDownloadDialog();
						} else {
							startMain();
						}
					}
				}
			});
		} else {
			startMain();
		}
	}

	// SafeDK-instrumented startActivity: logs the call and skips a null intent
	public static void safedkStartActivity(Context context, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		context.startActivity(intent);
	}
	
	public void showDownloadDialog(){
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("GET NEW APP");
		adb.setMessage("New version app is ready to download");
		adb.setPositiveButton("Download NOW", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// The URI is EncodedStringsB.encodedLabel04 plus redirectUrl, whereas
					// showUpdateDialog appends the package name instead.
					intent.setData(Uri.parse(EncodedStringsB.encodedLabel04 + config.redirectUrl));
					safedkStartActivity(Splash.this, intent);
					finish();
				}
		});
		adb.setNegativeButton(UiStrings.laterText, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Later closes the splash without starting Main.
					finish();
				}
		});
		adb.create().show();
	}

	public void showUpdateDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("UPDATE APP");
		adb.setMessage("New version app is ready to download");
		adb.setPositiveButton("Update NOW", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(EncodedStringsB.encodedLabel04 + getPackageName()));
					safedkStartActivity(Splash.this, intent);
					finish();
				}
		});
		adb.setNegativeButton(UiStrings.laterText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// As in the download dialog, Later finishes without starting Main.
					finish();
				}
		});
		adb.create().show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		
		// The gate is shown before permissions are checked, and onCreate goes on once show()
		// returns.
		startupGate = new StartupGate(this);

        if (startupGate.shouldShow()) {
            startupGate.show();
        }
		config = new AdsManager(this);
		songManager = new SongManager(this);
		versionCode = 1;
		findViewById(R.id.imageView2).setVisibility(View.VISIBLE);
		
		((TextView) findViewById(R.id.app_title)).setText(AppStrings.appName);
		((TextView) findViewById(R.id.app_description)).setText(AppStrings.appDescription);
		
		// Runtime permission requests apply above API 22; older versions hold the permission from
		// install and go straight to checkUpdate.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			if (ContextCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// Request code 1 matches the check in onRequestPermissionsResult. The return ends
				// onCreate, so checkUpdate then runs only from that callback.
				ActivityCompat.requestPermissions(this, new String[]{permission.READ_EXTERNAL_STORAGE}, 1);
				return;
			} else {
				if (ContextCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					new UiHelper(this).showToast("Please enable permission from Settings > Apps > " + getString(R.string.app_name) + " > Permissions.");
					return;
				}
			}
		}
		checkUpdate();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A denial or an empty result, as when the request is interrupted, shows a toast and
		// closes the splash without starting Main.
		if (requestCode == 1) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				checkUpdate();
			} else {
				Toast.makeText(this, "Application needs permission to run. Go to Settings > Apps > "+ getString(R.string.app_name) + " to allow permission.", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
	
}
