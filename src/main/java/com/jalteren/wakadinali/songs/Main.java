/*
 * Hosts the main screen: a five-page ViewPager of song, local, video, favorite and more-app
 * fragments, a bottom navigation bar kept in step with it, a mini player fragment, a toolbar menu
 * and ad slots. onCreate builds the helpers and starts ad loading when online (after a consent
 * request when ads_type is "1"), then wires navigation and pager. Navigation taps move the pager.
 * Page changes update the checked menu item, the title, the mini player's visibility and the
 * static currentTag, which openSearch passes to ActivitySearch. Menu items open rate, share,
 * disclaimer and privacy dialogs.
 */
package com.jalteren.wakadinali.songs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.jalteren.wakadinali.songs.activity.ActivitySearch;
import com.jalteren.wakadinali.songs.fragment.FragmentMiniPlayer;
import com.jalteren.wakadinali.songs.fragment.FragmentMoreApp;
import com.google.android.material.navigation.NavigationBarView;
import com.safedk.android.utils.Logger;

import java.util.Objects;

import app.adapter.TabPagerAdapter;

import quanofen.AdDispatcher;
import quanofen.ConsentManager;

import app.music.PrefsHelper;
import app.music.SongManager;

import constants.AdCompletionCallback;
import constants.AppStrings;
import constants.EncodedStringsB;
import constants.UiStrings;

import pages.FragmentFavorite;
import pages.FragmentLocal;
import pages.FragmentSongs;
import pages.FragmentVideo;

public class Main extends AppCompatActivity implements AppStrings {
	
	/**
	 * Static, so the value is shared by every instance of this activity; onPageSelected sets it to
	 * "home", "local", "video" or "fave".
	 */
	private static String currentTag = "home";
	public String adType;
	public SongManager songManager;
	public AdDispatcher adManager;
	/**
	 * Index of the checked nav item; onPageSelected unchecks this index before it checks the new
	 * one.
	 */
	int currentPage = 0;
	PrefsHelper prefs;
	FragmentMiniPlayer miniPlayer;
	ViewPager viewPager;
	NavigationBarView navigationBar;
	private FrameLayout adContainer;
	
	/**
	 * The single OK button only closes the dialog.
	 */
	private void showDisclaimerDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(UiStrings.disclaimerText);
		dialogBuilder.setMessage(Html.fromHtml(UiStrings.disclaimerHtml));
		dialogBuilder.setNeutralButton(UiStrings.okText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
		dialogBuilder.create().show();
	}
	
	private void showPrivacyDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(UiStrings.privacyPolicyText);
		// Privacy text comes from SongManager as HTML and is rendered with Html.fromHtml.
		dialogBuilder.setMessage(Html.fromHtml(songManager.getPrivacyPolicyHtml()));
		dialogBuilder.setNeutralButton(UiStrings.okText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
		dialogBuilder.create().show();
	}
	
	/**
	 * The order of the addFragment calls fixes the page indices 0 to 4 that the nav listener and
	 * onPageSelected switch on, so reordering here means changing both switches.
	 */
	private void setupPager(ViewPager viewPager) {
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
		adapter.addFragment(new FragmentSongs());
		adapter.addFragment(new FragmentLocal());
		adapter.addFragment(new FragmentVideo());
		adapter.addFragment(new FragmentFavorite());
		adapter.addFragment(new FragmentMoreApp());
		viewPager.setAdapter(adapter);
	}

	// SafeDK-instrumented startActivity: logs the call and skips a null intent
	public static void safedkStartActivity(Context context, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		context.startActivity(intent);
	}
	
	@Override protected void onResumeFragments() { super.onResumeFragments(); }

	public void openSearch() {
		Intent i = new Intent(this, ActivitySearch.class);
		// Sends the tag of the page that was last selected, "home" until a page change sets it.
		i.putExtra("TAG", currentTag);
		safedkStartActivity(this, i);
	}

	public void showRateDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(UiStrings.rateAppTitle);
		dialogBuilder.setMessage(UiStrings.rateMessageText);
		dialogBuilder.setPositiveButton(UiStrings.rateText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				// Target URI is EncodedStringsB.encodedLabel04 followed by the package name; the
				// back-press dialog builds the same link.
				i.setData(Uri.parse(EncodedStringsB.encodedLabel04 + getPackageName()));
				safedkStartActivity(Main.this, i);
			}
		});
		dialogBuilder.setNegativeButton(UiStrings.laterText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
		dialogBuilder.create().show();
	}
	
	public void shareApp() {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType(UiStrings.plainTextMime);
		// Shared text is EncodedStringsB.encodedLabel05 followed by the package name, sent through
		// a chooser.
		sendIntent.putExtra(Intent.EXTRA_TEXT, EncodedStringsB.encodedLabel05 + getPackageName());
		safedkStartActivity(this, Intent.createChooser(sendIntent, UiStrings.shareAppText));
	}

	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		// With more than one back-stack entry the top one is popped. With one or none a rate
		// prompt appears instead of closing: Cancel dismisses it, Hide moves the task to the back
		// without finishing, Confirm opens the store link.
		if (fm.getBackStackEntryCount() > 1) {
			fm.popBackStack();
		} else {
			new AlertDialog.Builder(Main.this)
				.setTitle("Love this App?")
				.setMessage("Rate us 5 - stars to help make this app even more awesome.\nThanks!")
				.setNeutralButton("Cancel", null)
				.setNegativeButton("Hide", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { moveTaskToBack(true); }
				})
				.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(EncodedStringsB.encodedLabel04 + getPackageName()));
						safedkStartActivity(Main.this, i);
					}
				}).create().show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		prefs = new PrefsHelper(this);
		songManager = new SongManager(this);
		adManager = new AdDispatcher(this);
		setContentView(R.layout.activity_main);
		adContainer = findViewById(R.id.ad_view_container);
		// Here the default is "1", so without a stored value consent is requested and ads load
		// after it.
		adType = prefs.getString("ads_type", "1");		

		if (App.isOnline()) {
			// With ads_type "1", the banner and interstitial wait for ConsentManager's onComplete;
			// other types load at once. Offline, neither is loaded.
			if (adType.equals("1")) {
				ConsentManager cm = new ConsentManager();
				cm.requestConsent(this, new AdCompletionCallback() {
					@Override public void onComplete() {
						adManager.showBannerFor(adType, adContainer);
						adManager.loadInterstitialFor(adType);
					}
				});
			} else {
				adManager.showBannerFor(adType, adContainer);
				adManager.loadInterstitialFor(adType);
			}
		}
		
		// The mini player is a fragment found by id in activity_main; its search button is made
		// visible here.
		miniPlayer = (FragmentMiniPlayer) getSupportFragmentManager().findFragmentById(R.id.fragment);
		miniPlayer.searchButton.setVisibility(View.VISIBLE);
		setSupportActionBar(findViewById(R.id.toolbar));
		
		navigationBar = findViewById(R.id.nav_view);
		// viewPager is still unassigned at this point; the listener reads it only when an item is
		// tapped, after onCreate has set it below.
		navigationBar.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
			@SuppressLint("NonConstantResourceId")
			@Override
			public boolean onNavigationItemSelected(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.navigation_songs:
						viewPager.setCurrentItem(0);
						return true;
					case R.id.navigation_local:
						viewPager.setCurrentItem(1);
						return true;
					case R.id.navigation_video:
						viewPager.setCurrentItem(2);
						return true;
					case R.id.navigation_favotite:
						viewPager.setCurrentItem(3);
						return true;
					case R.id.navigation_more:
						viewPager.setCurrentItem(4);
						return true;
				}
				// Unknown ids also return true, so the tapped item is still shown as selected.
				return true;
			}
		});
		
		viewPager = findViewById(R.id.viewPager);
		setupPager(viewPager);
		// Page 0 is selected explicitly; onPageSelected does not fire for this first page, so the
		// title is set just below instead.
		viewPager.setCurrentItem(0);
		
		ActionBar ab = getSupportActionBar();
		Objects.requireNonNull(ab);
		ab.setTitle(getString(R.string.app_name));

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// currentPage is read before it is updated, so the old item is cleared: moving
				// from page 1 to 3 unchecks item 1, checks item 3, then sets currentPage to 3.
				navigationBar.getMenu().getItem(currentPage).setChecked(false);
				navigationBar.getMenu().getItem(position).setChecked(true);
				currentPage = position;
				switch (position) {
					case 0:
						ActionBar ab = getSupportActionBar();
						Objects.requireNonNull(ab);
						ab.setTitle(getString(R.string.app_name));
						miniPlayer.getView().setVisibility(View.VISIBLE);
						currentTag = "home";
						break;
					case 1:
						ab = getSupportActionBar();
						Objects.requireNonNull(ab);
						ab.setTitle("Local");
						miniPlayer.getView().setVisibility(View.VISIBLE);
						currentTag = "local";
						break;
					case 2:
						ab = getSupportActionBar();
						Objects.requireNonNull(ab);
						ab.setTitle("Video Music");
						miniPlayer.getView().setVisibility(View.VISIBLE);
						currentTag = "video";
						break;
					case 3:
						ab = getSupportActionBar();
						Objects.requireNonNull(ab);
						ab.setTitle("Favorite");
						miniPlayer.getView().setVisibility(View.VISIBLE);
						currentTag = "fave";
						break;
					case 4:
						ab = getSupportActionBar();
						Objects.requireNonNull(ab);
						ab.setTitle("More");
						// The More page hides the mini player; every other case, including
						// default, shows it.
						miniPlayer.getView().setVisibility(View.GONE);
						currentTag = "local";
						break;
					default:
						ab = getSupportActionBar();
						Objects.requireNonNull(ab);
						ab.setTitle(getString(R.string.app_name));
						miniPlayer.getView().setVisibility(View.VISIBLE);
						currentTag = "home";
						break;
				}
			}
			@Override
			public void onPageScrollStateChanged(int position) {}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	protected void onStop() { super.onStop(); }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// After any case, the call falls through to super, so the return value comes from the
		// superclass.
		switch (item.getItemId()) {
			case R.id.rate:
				showRateDialog();
				break;
			case R.id.share:
				shareApp();
				break;
			case R.id.disclamer:
				showDisclaimerDialog();
				break;
			case R.id.privacy:
				showPrivacyDialog();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() { super.onPause(); }

	@Override
	protected void onResume() { super.onResume(); }

}
