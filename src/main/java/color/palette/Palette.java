package color.palette;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.SparseBooleanArray;

import androidx.collection.ArrayMap;
import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A helper class to extract prominent colors from an image.
 *
 * <p>Instances are created with a {@link Palette.Builder}, which scales the source bitmap,
 * quantizes its pixels and then selects a swatch for each {@link Target}.</p>
 */
public final class Palette {

    /**
     * Swatches to score. The list is held rather than copied, and getSwatches() returns a
     * read-only view of this same list.
     */
    private final List<Swatch> swatches;
    /**
     * Targets are resolved in list order. Order matters because an exclusive target claims its
     * color before later targets are scored.
     */
    private final List<Target> targets;

    /**
     * Keyed by RGB. Holds the colors claimed by exclusive targets during one generate() pass and
     * is cleared at the end of that pass.
     */
    private final SparseBooleanArray usedColors;
    private final Map<Target, Swatch> targetSwatches;

    /**
     * The highest-population swatch, or null when there are no swatches. Fixed at construction.
     */
    private final Swatch dominantSwatch;


    /**
     * Collects the source bitmap, scaling limits, filters and targets. generate() then quantizes
     * the pixels and resolves every target.
     */
    public static final class Builder {
        private final List<Swatch> swatches;
        private final Bitmap bitmap;

        private final List<Target> targets = new ArrayList<>();

        private int maxColors = 16;
        /**
         * Pixel budget for scaling. While this is positive it takes precedence, and maxDimension
         * is only consulted when this is zero or less.
         */
        private int maxPixels = 12544;
        private int maxDimension = -1;
        private final List<Palette.Filter> filters = new ArrayList<>();
        private Rect region;

        /**
         * Construct a new {@link Builder} using a source {@link Bitmap}
         */
        public Builder(Bitmap bitmap) {
            if (bitmap == null || bitmap.isRecycled()) {
                throw new IllegalArgumentException("Bitmap is not valid");
            }
            // The default filter is added first, so a new builder always starts with one filter.
            filters.add(DEFAULT_FILTER);
            this.bitmap = bitmap;
            // Null swatches make generate() take the bitmap branch, which the check above
            // guarantees is usable.
            this.swatches = null;

            // Add the default targets
            targets.add(Target.LIGHT_VIBRANT);
            // Targets are resolved in the order they are added here, so earlier exclusive targets
            // get first pick of a color.
            targets.add(Target.VIBRANT);
            targets.add(Target.DARK_VIBRANT);
            targets.add(Target.LIGHT_MUTED);
            targets.add(Target.MUTED);
            targets.add(Target.DARK_MUTED);
        }

        /**
         * Set the maximum number of colors to use in the quantization step when using a
         * {@link android.graphics.Bitmap} as the source.
         */
        public Palette.Builder setMaxColors(int colors) {
            // The value is not validated and goes straight to the Quantizer.
            maxColors = colors;
            return this;
        }

        public Palette generate() {
            final List<Swatch> swatches;
            final Bitmap bitmap;

            if (this.bitmap != null) {
                // Scale the bitmap down if needed
                bitmap = scaleBitmap(this.bitmap);

                // Now adjust the regions as appropriate based on the original and the scaled bitmaps
                Rect region = this.region;
                // Only a bitmap that scaleBitmap actually scaled needs the region remapped.
                // Flooring the start edges and ceiling the end edges widens the region rather than
                // shrinking it, and the min() keeps it inside the scaled bitmap. Example: 400 px
                // scaled to 100 px gives scale 0.25, so left 10 becomes 2 and right 50 becomes 13.
                if (bitmap != this.bitmap && region != null) {
                    // If we have a scaled bitmap and a selected region, we need to scale
                    // down the region to match the newly scaled source
                    double scale = bitmap.getWidth() / (double) this.bitmap.getWidth();
                    region.left = (int) Math.floor(region.left * scale);
                    region.top = (int) Math.floor(region.top * scale);
                    region.right = Math.min((int) Math.ceil(region.right * scale), bitmap.getWidth());
                    region.bottom = Math.min((int) Math.ceil(region.bottom * scale), bitmap.getHeight());
                }

                // Now generate a quantizer from the Bitmap
                int[] pixels = cropPixels(bitmap);
                int maxColors = this.maxColors;
                Filter[] f = null;
                // An empty filter list reaches the Quantizer as null, not as an empty array.
                if (!filters.isEmpty()) {
                    f = filters.toArray(new Filter[filters.size()]);
                }
                Quantizer quantizer = new Quantizer(pixels, maxColors, f);
                // Only the temporary scaled copy is recycled. The caller's bitmap is never
                // recycled here.
                if (bitmap != this.bitmap) {
                    // If we created a new bitmap, recycle it
                    bitmap.recycle();
                }
                swatches = quantizer.getQuantizedColors();
            } else if (this.swatches != null) {
                swatches = this.swatches;
            } else {
                // Should not happen
                throw new AssertionError();
            }

            // Now create a Palette instance
            Palette p = new Palette(swatches, targets);
            // And make it generate itself
            p.generate();

            return p;
        }

        /**
         * Scale the bitmap down as needed
         */
        private Bitmap scaleBitmap(Bitmap bitmap) {
            // -1 means no scaling. Any ratio that is not positive returns the bitmap unchanged.
            double scaleRatio = -1;

            if (maxPixels > 0) {
                final int currentPixels = bitmap.getWidth() * bitmap.getHeight();

                // Only rescale if our bitmap's pixel count is greater than our max
                if (currentPixels > maxPixels) {
                    // Pixel count grows with the square of the side length, hence the square root.
                    // Example: 224 x 224 = 50176 pixels against a budget of 12544 gives sqrt(0.25)
                    // = 0.5, so the result is 112 x 112.
                    scaleRatio = Math.sqrt(maxPixels / (double) currentPixels);
                }
            } else if (maxDimension > 0) {
                final int maxDimension = Math.max(bitmap.getWidth(), bitmap.getHeight());

                // Only rescale if our bitmap's largest dimension is greater than our max
                if (maxDimension > this.maxDimension) {
                    // Brings the longest side down to maxDimension. The other side is scaled by
                    // the same ratio, so the aspect ratio is kept.
                    scaleRatio = this.maxDimension / (double) maxDimension;
                }
            }

            if (scaleRatio <= 0) {
                // Scaling has been disabled or not needed so just return the given bitmap
                return bitmap;
            }

            // Sizes are rounded up, so a positive ratio never produces a zero-pixel side. The last
            // argument turns filtering off.
            return Bitmap.createScaledBitmap(bitmap,
                    (int) Math.ceil(bitmap.getWidth() * scaleRatio),
                    (int) Math.ceil(bitmap.getHeight() * scaleRatio),
                    false);
        }

        /**
         * Returns a flatten array of all pixels in the given bitmap, restricting to
         * {@link #region} if set.
         */
        private int[] cropPixels(Bitmap bitmap) {
            final int bitmapWidth = bitmap.getWidth();
            final int bitmapHeight = bitmap.getHeight();

            final int[] pixels = new int[bitmapWidth * bitmapHeight];
            bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);

            if (region == null) {
                // If we do not have a region to crop to, return all the pixels
                return pixels;
            }

            // If we do have to crop to a region, we need to 'flatten' the pixels
            final int regionWidth = region.width();
            final int regionHeight = region.height();
            // The region must lie inside the bitmap, or the copy below throws
            // IndexOutOfBoundsException.
            final int[] cropped = new int[regionWidth * regionHeight];

            for (int row = 0; row < regionHeight; row++) {
                // Rows are contiguous in the flat array, so each region row takes one copy.
                // Example: with width 100, left 10 and top 5, row 0 starts at index 5 * 100 + 10 =
                // 510.
                System.arraycopy(
                        // Source row
                        pixels,
                        // Source start (offsetting along existing row)
                        ((row + region.top) * bitmapWidth) + region.left,
                        // Cropped array
                        cropped,
                        // Skip existing rows
                        row * regionWidth,
                        // Copy a row's worth of pixels
                        regionWidth
                );
            }
            return cropped;
        }
    }

    /**
     * A Filter provides a mechanism for exercising fine-grained control over which colors
     * are valid within a resulting {@link Palette}.
     */
    public interface Filter {
        /**
         * Hook to allow clients to be able filter colors from resulting palette.
         *
         * @return true if the color is allowed, false to filter it out.
         */
        boolean isAllowed(int rgb, float[] hsl);
    }

    /**
     * Rejects near-black colors (lightness at most 0.05) and near-white colors (lightness at least
     * 0.95). Also rejects hue 10 to 37 degrees when saturation is at most 0.82. The hsl array is
     * [hue 0-360, saturation 0-1, lightness 0-1].
     */
    static final Filter DEFAULT_FILTER = new Filter() {
        private static final float BLACK_MAX_LIGHTNESS = 0.05f;
        private static final float WHITE_MIN_LIGHTNESS = 0.95f;

        @Override
        public boolean isAllowed(int rgb, float[] hsl) {
            return !isWhite(hsl) && !isBlack(hsl) && !isOrange(hsl);
        }

        private boolean isOrange(float[] hsl) {
            final float h = hsl[0];
            final float s = hsl[1];
            return (h >= 10 && h <= 37 && s <= 0.82f);
        }

        private boolean isWhite(float[] hslColor) {
            return hslColor[2] >= WHITE_MIN_LIGHTNESS;
        }

        private boolean isBlack(float[] hslColor) {
            return hslColor[2] <= BLACK_MAX_LIGHTNESS;
        }
    };

    /**
     * Represents a color swatch generated from an image's palette. The RGB color can be retrieved
     * by calling {@link #getRgb()}.
     */
    public static final class Swatch {
        private final int red, green, blue;
        /**
         * Allocated on the first getHsl() call and reused after that.
         */
        private float[] hsl;
        private final int rgb;
        private final int population;

        private boolean hasComputedTextColors;
        private int titleTextColor;
        private int bodyTextColor;

        public Swatch(int color, int population) {
            red = Color.red(color);
            green = Color.green(color);
            blue = Color.blue(color);
            this.rgb = color;
            this.population = population;
        }

        /**
         * Computed once and then cached. White text is preferred. Black is used only when white
         * cannot reach both contrast ratios, 4.5:1 for body and 3:1 for title.
         * calculateMinimumAlpha returns -1 when no alpha reaches the ratio.
         */
        private void ensureTextColors() {
            if (!hasComputedTextColors) {
                // First check white, as most colors will be dark
                final int lightBodyAlpha = ColorUtils.calculateMinimumAlpha(
                        Color.WHITE, rgb, 4.5f);
                final int lightTitleAlpha = ColorUtils.calculateMinimumAlpha(
                        Color.WHITE, rgb, 3f);

                if (lightBodyAlpha != -1 && lightTitleAlpha != -1) {
                    // If we found valid light values, use them and return
                    bodyTextColor = ColorUtils.setAlphaComponent(
                            Color.WHITE, lightBodyAlpha);
                    titleTextColor = ColorUtils.setAlphaComponent(
                            Color.WHITE, lightTitleAlpha);
                    hasComputedTextColors = true;
                    return;
                }

                final int darkBodyAlpha = ColorUtils.calculateMinimumAlpha(
                        Color.BLACK, rgb, 4.5f);
                final int darkTitleAlpha = ColorUtils.calculateMinimumAlpha(
                        Color.BLACK, rgb, 3f);

                if (darkBodyAlpha != -1 && darkTitleAlpha != -1) {
                    // If we found valid dark values, use them and return
                    bodyTextColor = ColorUtils.setAlphaComponent(
                            Color.BLACK, darkBodyAlpha);
                    titleTextColor = ColorUtils.setAlphaComponent(
                            Color.BLACK, darkTitleAlpha);
                    hasComputedTextColors = true;
                    return;
                }

                // If we reach here then we can not find title and body values which use the same
                // lightness, we need to use mix values
                bodyTextColor = lightBodyAlpha != -1
                        ? ColorUtils.setAlphaComponent(Color.WHITE, lightBodyAlpha)
                        : ColorUtils.setAlphaComponent(Color.BLACK, darkBodyAlpha);

                titleTextColor = lightTitleAlpha != -1
                        ? ColorUtils.setAlphaComponent(Color.WHITE, lightTitleAlpha)
                        : ColorUtils.setAlphaComponent(Color.BLACK, darkTitleAlpha);

                hasComputedTextColors = true;
            }
        }

        /**
         * @return this swatch's RGB color value
         */
        public int getRgb() {
            return rgb;
        }

        /**
         * Return this swatch's HSL values.
         * h is in the range 0-360,
         * s and l are in the range 0-1
         */
        public float[] getHsl() {
            // Every call returns the same array and overwrites it, so callers must copy the values
            // if they need them after a later call.
            if (hsl == null) {
                hsl = new float[3];
            }
            // The HSL values are regenerated from RGB on every call
            ColorUtils.RGBToHSL(
                    red, green, blue, hsl);
            return hsl;
        }

        /**
         * @return the number of pixels represented by this swatch
         */
        public int getPopulation() {
            return population;
        }

        /**
         * Returns an appropriate color to use for any 'title' text which is displayed over this
         * swatch's color.
         */
        public int getTitleTextColor() {
            ensureTextColors();
            return titleTextColor;
        }

        /**
         * Returns an appropriate color to use for any 'body' text which is displayed over this
         * swatch's color.
         */
        public int getBodyTextColor() {
            ensureTextColors();
            return bodyTextColor;
        }

        @Override
        public String toString() {
            return new StringBuilder(Swatch.class.getSimpleName())
                    .append(" [RGB: #").append(Integer.toHexString(getRgb())).append(']')
                    .append(" [HSL: ").append(Arrays.toString(getHsl())).append(']')
                    .append(" [Population: ").append(population).append(']')
                    .append(" [Title Text: #").append(Integer.toHexString(getTitleTextColor()))
                    .append(']')
                    .append(" [Body Text: #").append(Integer.toHexString(getBodyTextColor()))
                    .append(']').toString();
        }

        /**
         * Equality and hashCode use only rgb and population. The HSL values and text colors are
         * all derived from rgb.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Swatch swatch = (Swatch) o;
            return population == swatch.population && rgb == swatch.rgb;
        }

        @Override
        public int hashCode() {
            return 31 * rgb + population;
        }
    }

    Palette(List<Swatch> swatches, List<Target> targets) {
        this.swatches = swatches;
        this.targets = targets;

        usedColors = new SparseBooleanArray();
        targetSwatches = new ArrayMap<>();

        dominantSwatch = findDominantSwatch();
    }

    /**
     * Returns the dominant swatch from this palette, or null if there are no swatches.
     */
    private Swatch findDominantSwatch() {
        // Ties keep the first swatch seen. An empty list yields null.
        int maxPop = Integer.MIN_VALUE;
        Swatch maxSwatch = null;

        for (int i = 0, count = swatches.size(); i < count; i++) {
            Swatch swatch = swatches.get(i);
            if (swatch.getPopulation() > maxPop) {
                maxSwatch = swatch;
                maxPop = swatch.getPopulation();
            }
        }

        return maxSwatch;
    }

    private float generateScore(Swatch swatch, Target target) {
        final float[] hsl = swatch.getHsl();

        float saturationScore = 0;
        float luminanceScore = 0;
        float populationScore = 0;

        // Falls back to 1 so the division below is defined when there is no dominant swatch.
        final int maxPopulation = dominantSwatch != null ? dominantSwatch.getPopulation() : 1;

        if (target.getSaturationWeight() > 0) {
            // Each term is its weight times closeness to the target. Example: weight 0.5,
            // saturation 0.6 and target 1.0 give 0.5 * (1 - 0.4) = 0.3.
            saturationScore = target.getSaturationWeight() * (1f - Math.abs(hsl[1] - target.getTargetSaturation()));
        }
        if (target.getLightnessWeight() > 0) {
            luminanceScore = target.getLightnessWeight() * (1f - Math.abs(hsl[2] - target.getTargetLightness()));
        }
        if (target.getPopulationWeight() > 0) {
            // Measured relative to the dominant swatch, so this term ranges from 0 up to the
            // weight.
            populationScore = target.getPopulationWeight() * (swatch.getPopulation() / (float) maxPopulation);
        }

        return saturationScore + luminanceScore + populationScore;
    }

    private Swatch selectSwatch(Target target) {
        Swatch maxScoreSwatch = getMaxScoredSwatch(target);
        // Only exclusive targets claim their color. A non-exclusive target's pick stays available
        // to later targets.
        if (maxScoreSwatch != null && target.isExclusive()) {
            // If we have a swatch, and the target is exclusive, append it to our
            // used set
            usedColors.append(maxScoreSwatch.getRgb(), true);
        }
        return maxScoreSwatch;
    }

    private Swatch getMaxScoredSwatch(Target target) {
        float maxScore = 0;
        Swatch maxScoreSwatch = null;
        for (int i = 0, count = swatches.size(); i < count; i++) {
            Swatch swatch = swatches.get(i);
            if (isEligibleForTarget(swatch, target)) {
                float score = generateScore(swatch, target);
                // The first eligible swatch is taken whatever its score. After that only a
                // strictly higher score replaces it, so ties keep the earlier swatch.
                if (maxScoreSwatch == null || score > maxScore) {
                    maxScoreSwatch = swatch;
                    maxScore = score;
                }
            }
        }
        return maxScoreSwatch;
    }

    /**
     * Saturation and lightness must fall within the target's inclusive bounds, and the color must
     * not already be claimed.
     */
    private boolean isEligibleForTarget(Swatch swatch, Target target) {
        final float[] hsl = swatch.getHsl();
        return hsl[1] >= target.getMinimumSaturation()
                && hsl[1] <= target.getMaximumSaturation()
                && hsl[2] >= target.getMinimumLightness()
                && hsl[2] <= target.getMaximumLightness()
                && !usedColors.get(swatch.getRgb());
    }

    /**
     * Weights are normalized before each target is scored. Clearing usedColors afterwards lets a
     * later generate() start with no colors claimed.
     */
    void generate() {
        for (int i = 0, count = targets.size(); i < count; i++) {
            Target target = targets.get(i);
            target.normalizeWeights();
            targetSwatches.put(target, selectSwatch(target));
        }
        // We now clear out the used colors
        usedColors.clear();
    }

    /**
     * @return the immutable list of {@link Swatch} instances.
     */
    public List<Swatch> getSwatches() {
        return Collections.unmodifiableList(swatches);
    }
}
