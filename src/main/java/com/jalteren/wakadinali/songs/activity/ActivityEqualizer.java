/*
 * Provides a screen for tuning an equalizer, bass boost and virtualizer on the audio session whose
 * id is stored in preferences, keeping a separate set of levels for each of five presets picked
 * from a spinner. Each change is saved under preference keys built from the preset index. Each
 * handler creates fresh Equalizer, BassBoost and Virtualizer objects at priority 0 on that
 * session, applies its change and releases them. onCreate must run first: it creates the prefs
 * helper, reads the current preset, wires the listeners and replaces the default band range and
 * count with the device equalizer's. refreshUi copies stored values back onto the sliders and
 * switch.
 */
package com.jalteren.wakadinali.songs.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.jalteren.wakadinali.songs.R;

import app.music.PrefsHelper;
import constants.AppStrings;
import constants.PreferenceKeys;
import constants.UiStrings;

public class ActivityEqualizer extends AppCompatActivity implements AppStrings, SeekBar.OnSeekBarChangeListener, View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Fixed size of the slider array; the device may report a different band count, held in
     * numBands.
     */
    final int bandCount = 5;
    SeekBar bassBoostBar = null;
    SeekBar virtualizerBar = null;
    SwitchCompat enabledSwitch = null;
    Button flatButton = null;
    /**
     * Defaults of 0 and 100 hold only until onCreate replaces them with the equalizer's band level
     * range.
     */
    int minLevel = 0;
    int maxLevel = 100;
    SeekBar[] bandSliders = new SeekBar[bandCount];
    /**
     * Stays 0 if reading the equalizer in onCreate fails, which makes every band loop below do
     * nothing.
     */
    int numBands = 0;
    PrefsHelper prefs;
    /**
     * Selects which preset's keys are read and written; for preset 2 and band 3 the key is
     * profileKey, then 2, then bandText, then 3.
     */
    int presetIndex = 0;
    private void applyEnabledState(CompoundButton compoundButton, boolean isChecked) {
        // The flag is saved before touching the effects, so it is kept even if creating an effect
        // throws and the exception is swallowed.
        prefs.putBoolean(PreferenceKeys.turnEqualizerKey, isChecked);
        try {
            Equalizer equalizer = new Equalizer(0, prefs.getInt(PreferenceKeys.audioSessionIdKey, 0));
            BassBoost bassBoost = new BassBoost(0, prefs.getInt(PreferenceKeys.audioSessionIdKey, 0));
            Virtualizer virtualizer = new Virtualizer(0, prefs.getInt(PreferenceKeys.audioSessionIdKey, 0));
            equalizer.setEnabled(isChecked);
            bassBoost.setEnabled(isChecked);
            virtualizer.setEnabled(isChecked);
            // Turning effects on reapplies the current preset's stored band levels and strengths,
            // because the newly created effect objects start without them.
            if (isChecked) {
                for (int i = 0; i < numBands; i += 1) {
                    equalizer.setBandLevel((short) i, (short) prefs.getInt(PreferenceKeys.profileKey + presetIndex + UiStrings.bandText + i, 0));
                }
                bassBoost.setStrength((short) prefs.getInt(PreferenceKeys.bassLevelKey + presetIndex, 0));
                virtualizer.setStrength((short) prefs.getInt(PreferenceKeys.vzLevelKey + presetIndex, 0));
            }
            equalizer.release();
            bassBoost.release();
            virtualizer.release();
        } catch (
                Exception e) {
        }
    }
    /**
     * Zeroes the bass boost, virtualizer and every band for the current preset, both on the
     * session and in preferences. The equalizer itself is not disabled. refreshUi then moves each
     * band slider to 50, since a stored level of 0 maps to 0 * 100 / range + 50.
     */
    public void resetEffects() {
        try {
            Equalizer equalizer = new Equalizer(0, prefs.getInt(PreferenceKeys.audioSessionIdKey, 0));
            BassBoost bassBoost = new BassBoost(0, prefs.getInt(PreferenceKeys.audioSessionIdKey, 0));
            Virtualizer virtualizer = new Virtualizer(0, prefs.getInt(PreferenceKeys.audioSessionIdKey, 0));
            bassBoost.setEnabled(false);
            bassBoost.setStrength((short) 0);
            virtualizer.setEnabled(false);
            virtualizer.setStrength((short) 0);
            for (int i = 0; i < numBands; i += 1) {
                equalizer.setBandLevel((short) i, (short) 0);
                prefs.putInt(PreferenceKeys.profileKey + presetIndex + UiStrings.bandText + i, 0);
            }
            prefs.putInt(PreferenceKeys.bassLevelKey + presetIndex, 0);
            prefs.putInt(PreferenceKeys.vzLevelKey + presetIndex, 0);
            // Runs after the zeros are saved so the sliders read the new values; their setProgress
            // calls also reach onProgressChanged.
            refreshUi();
            equalizer.release();
            bassBoost.release();
            virtualizer.release();
        } catch (Exception e) {
        }
    }
    public void updateBassBoostSlider() {
        try {
            // The stored strength is used directly as the slider position, with no scaling.
            bassBoostBar.setProgress((short) prefs.getInt(PreferenceKeys.bassLevelKey + presetIndex, 0));
        } catch (
                Exception e) {
        }
    }
    public void updateBandSliders() {
        try {
            for (int i = 0; i < numBands; i += 1) {
                int level = (short) prefs.getInt(PreferenceKeys.profileKey + presetIndex + UiStrings.bandText + i, 0);
                // Maps the stored band level to a 0..100 slider position centred on 50
                int sliderLevel = level * 100 / (maxLevel - minLevel) + 50;
                bandSliders[i].setProgress(sliderLevel);
            }
        } catch (Exception e) {
        }
    }
    public void refreshUi() {
        updateBandSliders();
        updateBassBoostSlider();
        updateVirtualizerSlider();
        // If the stored flag differs from the switch state, setChecked fires the switch listener,
        // which runs applyEnabledState.
        enabledSwitch.setChecked(prefs.getBoolean(PreferenceKeys.turnEqualizerKey, Boolean.FALSE));
    }
    public void updateVirtualizerSlider() {
        try {
            virtualizerBar.setProgress((short) prefs.getInt(PreferenceKeys.vzLevelKey + presetIndex, 0));
        } catch (Exception e) {
        }
    }
    @Override
    public void onClick(View view) {
        if (view == flatButton) {
            resetEffects();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        prefs = new PrefsHelper(this);
        // Read before the spinner is set up so setSelection below shows the saved preset.
        presetIndex = prefs.getInt(PreferenceKeys.currentEqProfileKey, 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
            upArrow.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setTitle(UiStrings.equalizerText);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        enabledSwitch = findViewById(R.id.enabled);
        enabledSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> applyEnabledState(compoundButton, isChecked));
        flatButton = findViewById(R.id.flat);
        flatButton.setOnClickListener(this);
        bassBoostBar = findViewById(R.id.bass_boost);
        virtualizerBar = findViewById(R.id.virtualizer);
        if (bassBoostBar != null) {
            bassBoostBar.setOnSeekBarChangeListener(this);
        }
        if (virtualizerBar != null) {
            virtualizerBar.setOnSeekBarChangeListener(this);
        }
        bandSliders[0] = findViewById(R.id.slider_1);
        bandSliders[1] = findViewById(R.id.slider_2);
        bandSliders[2] = findViewById(R.id.slider_3);
        bandSliders[3] = findViewById(R.id.slider_4);
        bandSliders[4] = findViewById(R.id.slider_5);
        try {
            Equalizer equalizer = new Equalizer(0, prefs.getInt(PreferenceKeys.audioSessionIdKey, 0));
            // The band count and level range come from the device equalizer and feed both slider
            // mappings in this class.
            numBands = equalizer.getNumberOfBands();
            short[] bandRange = equalizer.getBandLevelRange();
            minLevel = bandRange[0];
            maxLevel = bandRange[1];
            // Listeners are attached only to sliders that exist in the array and also match a
            // device band.
            for (int i = 0; (i < numBands) && (i < bandCount); i++) {
                bandSliders[i].setOnSeekBarChangeListener(this);
            }
            equalizer.release();
        } catch (Exception e) {
        }
        String[] spinnerStrings = {UiStrings.profile1Text, UiStrings.profile2Text, UiStrings.profile3Text,
                UiStrings.profile4Text, UiStrings.profile5Text};
        Spinner spinner = findViewById(R.id.spinner);
        ArrayAdapter dataAdapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerStrings);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(presetIndex);
        spinner.setOnItemSelectedListener(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int profileIndex, long id) {
        // refreshUi runs even when the index has not changed, so a callback for the
        // already-selected preset still loads its values onto the sliders.
        if (presetIndex != profileIndex) {
            prefs.putInt(PreferenceKeys.currentEqProfileKey, profileIndex);
            presetIndex = profileIndex;
        }
        refreshUi();
    }
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item closes the screen; the only item set up here is the home-as-up arrow.
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs for user drags and for the setProgress calls made by the update methods, since fromUser
     * is not checked, and saves the value either way. Strengths and band levels are applied to the
     * session only while the equalizer on that session reports itself enabled; the preference is
     * written regardless.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            Equalizer equalizer = new Equalizer(0, prefs.getInt(PreferenceKeys.audioSessionIdKey, 0));
            BassBoost bassBoost = new BassBoost(0, prefs.getInt(PreferenceKeys.audioSessionIdKey, 0));
            Virtualizer virtualizer = new Virtualizer(0, prefs.getInt(PreferenceKeys.audioSessionIdKey, 0));
            if (seekBar == bassBoostBar) {
                if (equalizer.getEnabled()) {
                    // A strength of 0 also disables the effect; any positive value enables it.
                    bassBoost.setEnabled(progress > 0);
                    bassBoost.setStrength((short) progress);
                }
                prefs.putInt(PreferenceKeys.bassLevelKey + presetIndex, progress);
            } else if (seekBar == virtualizerBar) {
                if (equalizer.getEnabled()) {
                    virtualizer.setEnabled(progress > 0);
                    virtualizer.setStrength((short) progress);
                }
                prefs.putInt(PreferenceKeys.vzLevelKey + presetIndex, progress);
            } else {
                // Reverses the mapping in updateBandSliders. Example: with a range of -1500 to
                // 1500, progress 75 gives -1500 + 3000 * 75 / 100 = 750.
                int value = minLevel + (maxLevel - minLevel) * progress / 100;
                for (int i = 0; i < numBands; i += 1) {
                    if (bandSliders[i] == seekBar) {
                        if (equalizer.getEnabled()) {
                            equalizer.setBandLevel((short) i, (short) value);
                        }
                        prefs.putInt(PreferenceKeys.profileKey + presetIndex + UiStrings.bandText + i, value);
                        // Each slider matches at most one band, so the search stops at the first
                        // match.
                        break;
                    }
                }
            }
            equalizer.release();
            bassBoost.release();
            virtualizer.release();
        } catch (Exception e) {
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
