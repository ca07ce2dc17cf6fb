/*
 * Robolectric tests of bundled helpers: Palette colour extraction from Bitmaps, range checks in
 * Ints and Longs, the per-thread random source behind RandomFactory, and how SimpleSqlQuery binds
 * arguments to a SqliteProgram. The tests share no state; Robolectric supplies Bitmap and Color.
 */
package library;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import app.sqlite.SimpleSqlQuery;
import app.sqlite.SqliteProgram;
import color.palette.Palette;
import primitives.Ints;
import primitives.Longs;
import randomsource.RandomFactory;
import randomsource.ThreadLocalRandomSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void paletteGivesEachBlocksColourAndPopulationAndFiltersNearWhite() {
        int blue = Color.rgb(0x1E, 0x88, 0xE5), green = Color.rgb(0x43, 0xA0, 0x47), white = Color.rgb(0xFA, 0xFA, 0xFA);
        Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 40; y++) {
                // Columns 0–59 are blue, 60–89 green and 90–99 near-white. With 40 rows that gives
                // 2400, 1200 and 400 pixels.
                bitmap.setPixel(x, y, x < 60 ? blue : x < 90 ? green : white);
            }
        }
        List<Palette.Swatch> swatches = new Palette.Builder(bitmap).setMaxColors(16).generate().getSwatches();
        // Only two swatches come back, so the near-white 400 pixels are dropped.
        assertEquals(2, swatches.size());
        for (Palette.Swatch s : swatches) {
            assertEquals(s.getRgb() == blue ? 2400 : 1200, s.getPopulation());
            assertTrue(s.getRgb() == blue || s.getRgb() == green);
        }
    }

    @Test
    public void paletteQuantizesManyColoursIntoAtMostMaxColors() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                // A gradient with red 40..166, green 60..123 and blue 200..137, so there are far
                // more distinct colours than maxColors.
                bitmap.setPixel(x, y, Color.rgb(40 + x * 2, 60 + y, 200 - x));
            }
        }
        List<Palette.Swatch> swatches = new Palette.Builder(bitmap).setMaxColors(4).generate().getSwatches();
        assertEquals(4, swatches.size());
        int population = 0;
        for (Palette.Swatch s : swatches) population += s.getPopulation();
        // All 4096 pixels are counted across the four swatches; no colour in this range is
        // filtered out.
        assertEquals(64 * 64, population);
    }

    @Test
    public void primitivesRejectOutOfRangeAndEmptyInput() {
        assertEquals(-5, Ints.checkedCast(-5L));
        // 2147483648 is Integer.MAX_VALUE + 1, the first value that does not fit in an int.
        assertThrows(IllegalArgumentException.class, () -> Ints.checkedCast(2147483648L));
        assertEquals(9L, Longs.max(3L, 9L, -1L));
        // max with no arguments throws instead of returning a default.
        assertThrows(IllegalArgumentException.class, () -> Longs.max());
    }

    @Test
    public void randomValuesComeFromOneGeneratorPerThread() throws InterruptedException {
        RandomFactory.DEFAULT.getValue();
        ThreadLocalRandomSource source = (ThreadLocalRandomSource) RandomFactory.getInstance();
        Random mine = source.getRandom();
        assertSame(mine, source.getRandom());
        AtomicReference<Random> other = new AtomicReference<>();
        Thread thread = new Thread(() -> other.set(source.getRandom()));
        thread.start();
        thread.join();
        // One thread always gets the same Random, and another thread gets a different one.
        assertNotSame(mine, other.get());
    }

    @Test
    public void sqlQueryBindsEachArgumentByItsTypeFromPositionOne() {
        List<String> bound = new ArrayList<>();
        // Records each bind as "index type value", so both the position and the chosen method are
        // checked.
        SqliteProgram program = new SqliteProgram() {
            public void bindBlob(int index, byte[] value) { bound.add(index + " blob " + value.length); }
            public void bindDouble(int index, double value) { bound.add(index + " double " + value); }
            public void bindLong(int index, long value) { bound.add(index + " long " + value); }
            public void bindNull(int index) { bound.add(index + " null"); }
            public void bindString(int index, String value) { bound.add(index + " string " + value); }
            public void close() {}
        };
        SimpleSqlQuery query = new SimpleSqlQuery("SELECT ?", new Object[]{null, new byte[2], 1.5f, 2.5, 3L, 4, (short) 5, (byte) 6, "x", true});
        query.bindTo(program);
        // Positions start at 1. The float 1.5f is bound as a double. Int, short and byte become
        // longs, and true becomes long 1.
        assertEquals(List.of("1 null", "2 blob 2", "3 double 1.5", "4 double 2.5", "5 long 3", "6 long 4", "7 long 5", "8 long 6", "9 string x", "10 long 1"), bound);
        assertEquals("SELECT ?", query.getSql());
        // A Character has no matching bind type, so binding it throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new SimpleSqlQuery("SELECT ?", new Object[]{'c'}).bindTo(program));
    }
}
