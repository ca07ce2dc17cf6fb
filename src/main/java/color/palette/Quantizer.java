/*
 * Reduces an image's pixels to a short list of Palette.Swatch colours, and the constructor does
 * all the work. It counts each RGB value with alpha ignored and drops colours the filters reject.
 * It then keeps splitting the box with the widest single-channel range at its population median,
 * until maxColors boxes exist or no box has any range left. Each box is averaged by population,
 * and the average is filtered again before it becomes a swatch. The hsl array is scratch space
 * reused by every filter check.
 */
package color.palette;

import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Median-cut quantization: the allowed colours of the pixels are split into at most maxColors
 * boxes, each cut at its population's median along its widest channel, and each box becomes one
 * swatch of its average colour.
 */
final class Quantizer {
    private final List<Palette.Swatch> quantizedColors = new ArrayList<>();
    private final Palette.Filter[] filters;
    private final float[] hsl = new float[3];

    Quantizer(int[] pixels, int maxColors, Palette.Filter[] filters) {
        this.filters = filters;
        Map<Integer, Integer> histogram = new HashMap<>();
        for (int pixel : pixels) {
            // Masking with 0xFFFFFF drops alpha, so pixels that differ only in transparency count
            // as one colour; merge adds 1 per occurrence.
            histogram.merge(pixel & 0xFFFFFF, 1, Integer::sum);
        }
        // Each entry is {rgb, population}.
        List<int[]> colors = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : histogram.entrySet()) {
            if (!isRejected(e.getKey())) {
                colors.add(new int[]{e.getKey(), e.getValue()});
            }
        }
        List<List<int[]>> boxes = new ArrayList<>();
        // With no pixels or every colour rejected, boxes stays empty, the split loop finds no
        // widest box, and the result is an empty list.
        if (!colors.isEmpty()) {
            boxes.add(colors);
        }
        // Can also end early: a box is picked only if some channel range is above 0, so once every
        // box is a single colour the loop breaks.
        while (boxes.size() < maxColors) {
            List<int[]> widest = null;
            int widestChannel = 0, widestRange = 0;
            for (List<int[]> box : boxes) {
                for (int channel = 0; channel < 3; channel++) {
                    int range = range(box, channel);
                    // The comparison is strict, so ties go to the first box found and to the lower
                    // channel, red before green before blue.
                    if (range > widestRange) {
                        widest = box;
                        widestChannel = channel;
                        widestRange = range;
                    }
                }
            }
            if (widest == null) {
                break;
            }
            final int channel = widestChannel;
            // The sort reorders this box's list in place; the box is then removed and replaced by
            // two copied halves.
            widest.sort(Comparator.comparingInt(c -> component(c[0], channel)));
            int total = 0, half = 0, cut = 1;
            for (int[] c : widest) total += c[1];
            // The loop stops before the last colour, so cut is at most size-1 and both halves are
            // non-empty. Example: populations 1, 1, 6 give total 8; half reaches only 2, so cut
            // ends at 2 and the halves hold 2 and 1 colours. With 5, 1, 1, the first step already
            // has 10 >= 7, so cut is 1.
            for (int i = 0; i < widest.size() - 1; i++) {
                half += widest.get(i)[1];
                cut = i + 1;
                if (half * 2 >= total) break;
            }
            boxes.remove(widest);
            boxes.add(new ArrayList<>(widest.subList(0, cut)));
            boxes.add(new ArrayList<>(widest.subList(cut, widest.size())));
        }
        for (List<int[]> box : boxes) {
            // Sums are long because a channel value up to 255 times a large population, summed
            // over many colours, can pass the int range.
            long r = 0, g = 0, b = 0;
            int population = 0;
            for (int[] c : box) {
                r += (long) component(c[0], 0) * c[1];
                g += (long) component(c[0], 1) * c[1];
                b += (long) component(c[0], 2) * c[1];
                population += c[1];
            }
            // Every box is non-empty, so population is at least 1 and there is no division by
            // zero. Example: red 200 with population 3 and red 100 with population 1 average to
            // (600+100)/4 = 175.
            int rgb = (int) (r / population) << 16 | (int) (g / population) << 8 | (int) (b / population);
            // An average can fail a filter even when every member passed, so it is checked again;
            // a rejected box yields no swatch.
            if (!isRejected(rgb)) {
                quantizedColors.add(new Palette.Swatch(0xFF000000 | rgb, population));
            }
        }
    }

    List<Palette.Swatch> getQuantizedColors() {
        return quantizedColors;
    }

    private static int component(int rgb, int channel) {
        // Channel 0 is red (shift 16), 1 is green (shift 8) and 2 is blue (shift 0).
        return (rgb >> (16 - 8 * channel)) & 0xFF;
    }

    private static int range(List<int[]> box, int channel) {
        int min = 255, max = 0;
        for (int[] c : box) {
            min = Math.min(min, component(c[0], channel));
            max = Math.max(max, component(c[0], channel));
        }
        // A single-colour box gives 0, which the split loop never picks.
        return max - min;
    }

    private boolean isRejected(int rgb) {
        // A null filters array accepts every colour.
        if (filters != null) {
            // Fills the shared hsl array once, and each filter then receives it with the opaque
            // colour.
            ColorUtils.colorToHSL(0xFF000000 | rgb, hsl);
            for (Palette.Filter filter : filters) {
                // One refusing filter is enough to reject the colour.
                if (!filter.isAllowed(0xFF000000 | rgb, hsl)) {
                    return true;
                }
            }
        }
        return false;
    }
}
