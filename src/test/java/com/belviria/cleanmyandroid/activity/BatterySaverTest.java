/*
 * Robolectric tests for the battery saver screen, driven through its views the way a user would.
 * Each test first sets the device's memory, battery level and temperature through the shared Phone
 * helper, then opens the screen, taps or drags its controls and reads the labels back as text. The
 * first test opens a second instance to show that the choices survive in default
 * SharedPreferences. The last test opens a fresh screen for each battery level to check the
 * time-left labels.
 */
package com.belviria.cleanmyandroid.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.belviria.cleanmyandroid.Phone;
import com.belviria.cleanmyandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BatterySaverTest {

    /**
     * Reads a label as a plain String so that assertions compare exact rendered text, including
     * units such as "%" and "s".
     */
    private static String text(BatterySaver screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Clicks one control and returns the label it drives, so loops can collect the value each tap
     * produces.
     */
    private static String tapped(BatterySaver screen, int button, int label) {
        screen.findViewById(button).performClick();
        return text(screen, label);
    }

    @Test
    public void controlsStartAtTheirDefaultsAndAreStoredAndRestored() {
        // At 15% battery the time-left label reads "01:49", formed by joining the hours and
        // minutes labels with a colon.
        Phone.give(4 * Phone.GB, Phone.GB, 15, 300);
        BatterySaver screen = Robolectric.setupActivity(BatterySaver.class);
        assertEquals("01:49", text(screen, R.id.tvSaveUpHours) + ":" + text(screen, R.id.tvSaveUpMin));
        assertEquals("20%", text(screen, R.id.tvBateryActive));
        assertEquals("30%", text(screen, R.id.tvSoundBrightness));
        assertEquals("15s", text(screen, R.id.tvLockScreen));
        assertEquals("On", text(screen, R.id.tvSoundType));

        // Turning smart save on is expected to raise the turn_on_battery toast.
        screen.findViewById(R.id.swTurnOnOptimize).performClick();
        assertEquals(screen.getString(R.string.turn_on_battery), ShadowToast.getTextOfLatestToast());
        ((SeekBar) screen.findViewById(R.id.sbBateryAvalible)).setProgress(2);
        // Seek bar progress 2 shows 60%, and progress 4 later stores 100, which fits 20% per step
        // above a 20% floor at progress 0.
        assertEquals("60%", text(screen, R.id.tvBateryActive));
        screen.findViewById(R.id.swWifi).performClick();
        screen.findViewById(R.id.btnOptimizeBluetooth).performClick();
        tapped(screen, R.id.btnOptimizebrightness, R.id.tvSoundBrightness);
        tapped(screen, R.id.btnOptimizeLockScreen, R.id.tvLockScreen);
        tapped(screen, R.id.btnOptimizeSound, R.id.tvSoundType);

        // The keys read here are the ones the screen writes, and the service tests seed the same
        // keys to switch smart save on.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        assertTrue(prefs.getBoolean("is_TurnOnSmartSave", false));
        assertEquals(60, prefs.getInt("is_BaterySaveLevel", 0));
        // The second instance is built from stored values alone, so each assertion below shows
        // that one setting was saved and reloaded.
        BatterySaver again = Robolectric.setupActivity(BatterySaver.class);
        assertTrue(((Switch) again.findViewById(R.id.swTurnOnOptimize)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.swWifi)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.swBluetooth)).isChecked());
        assertEquals(2, ((SeekBar) again.findViewById(R.id.sbBateryAvalible)).getProgress());
        assertEquals("60%", text(again, R.id.tvBateryActive));
        // One tap each from the defaults moves brightness from 30% to 40%, lock screen from 15s to
        // 30s and sound from On to Ring.
        assertEquals("40%", text(again, R.id.tvSoundBrightness));
        assertEquals("30s", text(again, R.id.tvLockScreen));
        assertEquals("Ring", text(again, R.id.tvSoundType));
    }

    @Test
    public void tapsCycleThroughTheirValuesAndTogglesGoBothWays() {
        Phone.give(4 * Phone.GB, Phone.GB, 50, 300);
        BatterySaver screen = Robolectric.setupActivity(BatterySaver.class);
        StringBuilder brightness = new StringBuilder(), lock = new StringBuilder(), sound = new StringBuilder();
        // The counts are one full lap of each cycle plus one wrap: brightness steps by 10 up to
        // 100% and wraps to 20%, lock screen goes through 15/30/45/60 s, and sound cycles On,
        // Ring, Mute.
        for (int i = 0; i < 8; i++) {
            brightness.append(tapped(screen, R.id.btnOptimizebrightness, R.id.tvSoundBrightness)).append(' ');
        }
        for (int i = 0; i < 4; i++) {
            lock.append(tapped(screen, R.id.btnOptimizeLockScreen, R.id.tvLockScreen)).append(' ');
        }
        for (int i = 0; i < 3; i++) {
            sound.append(tapped(screen, R.id.btnOptimizeSound, R.id.tvSoundType)).append(' ');
        }
        assertEquals("40% 50% 60% 70% 80% 90% 100% 20% ", brightness.toString());
        assertEquals("30s 45s 60s 15s ", lock.toString());
        assertEquals("Ring Mute On ", sound.toString());

        Switch wifi = screen.findViewById(R.id.swWifi);
        wifi.performClick();
        // Tapping the wifi row after the switch has turned it on turns it off again, and the
        // stored flag follows that state.
        screen.findViewById(R.id.btnOptimizeWifi).performClick();
        assertEquals(false, wifi.isChecked());
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("is_OptimizeWifi", true));
        ((SeekBar) screen.findViewById(R.id.sbBateryAvalible)).setProgress(4);
        assertEquals(100, PreferenceManager.getDefaultSharedPreferences(screen).getInt("is_BaterySaveLevel", 0));
    }

    @Test
    public void timeLeftFollowsTheBatteryBands() {
        // The levels and expected labels pair up by index, with one level taken from inside each
        // band; startsWith lets the 95% case check only the hours part.
        int[] levels = {3, 8, 25, 45, 70, 85, 95};
        String[] expected = {"00:14", "00:32", "02:14", "02:45", "03:14", "03:40", "04:"};
        for (int i = 0; i < levels.length; i++) {
            Phone.battery(levels[i], 300);
            BatterySaver screen = Robolectric.setupActivity(BatterySaver.class);
            String shown = text(screen, R.id.tvSaveUpHours) + ":" + text(screen, R.id.tvSaveUpMin);
            assertTrue(levels[i] + " shows " + shown, shown.startsWith(expected[i]));
        }
    }
}
