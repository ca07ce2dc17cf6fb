package com.jalteren.wakadinali.songs;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void offlineWithPermissionOpensMainWithFiveTabs() {
        Device.offline();
        Device.bindMusicService();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Device.answerPermission(splash, Manifest.permission.READ_EXTERNAL_STORAGE, true);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Main main = Robolectric.buildActivity(Main.class, next).setup().get();
        assertEquals(5, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(5, ((NavigationBarView) main.findViewById(R.id.nav_view)).getMenu().size());
    }
}
