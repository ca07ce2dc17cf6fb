/*
 * Defines six fixed colour targets, from light vibrant to dark muted, each with a minimum, target
 * and maximum saturation and lightness. Vibrant targets need saturation of at least 0.35 and aim
 * at 1. Muted ones cap saturation at 0.4 and aim at 0.3. The light, normal and dark bands cover
 * lightness 0.55 to 1, 0.3 to 0.7 and 0 to 0.45, with targets 0.74, 0.5 and 0.26. The constructor
 * is private, so only these constants exist, and normalizeWeights is package-private, so only code
 * in color.palette can rescale their weights.
 */
package color.palette;

/**
 * A kind of colour Palette looks for: ranges and targets of saturation and lightness, and the
 * weights that score a swatch against them.
 */
public final class Target {
    private static final float TARGET_DARK_LIGHTNESS = 0.26f;
    private static final float MAX_DARK_LIGHTNESS = 0.45f;
    private static final float MIN_LIGHT_LIGHTNESS = 0.55f;
    private static final float TARGET_LIGHT_LIGHTNESS = 0.74f;
    private static final float MIN_NORMAL_LIGHTNESS = 0.3f;
    private static final float TARGET_NORMAL_LIGHTNESS = 0.5f;
    private static final float MAX_NORMAL_LIGHTNESS = 0.7f;
    private static final float TARGET_MUTED_SATURATION = 0.3f;
    private static final float MAX_MUTED_SATURATION = 0.4f;
    private static final float TARGET_VIBRANT_SATURATION = 1f;
    private static final float MIN_VIBRANT_SATURATION = 0.35f;

    public static final Target LIGHT_VIBRANT = new Target(MIN_VIBRANT_SATURATION, TARGET_VIBRANT_SATURATION, 1f, MIN_LIGHT_LIGHTNESS, TARGET_LIGHT_LIGHTNESS, 1f);
    /**
     * Normal lightness 0.3 to 0.7 overlaps the dark band on 0.3 to 0.45 and the light band on 0.55
     * to 0.7, so one swatch can fall within two targets' ranges.
     */
    public static final Target VIBRANT = new Target(MIN_VIBRANT_SATURATION, TARGET_VIBRANT_SATURATION, 1f, MIN_NORMAL_LIGHTNESS, TARGET_NORMAL_LIGHTNESS, MAX_NORMAL_LIGHTNESS);
    public static final Target DARK_VIBRANT = new Target(MIN_VIBRANT_SATURATION, TARGET_VIBRANT_SATURATION, 1f, 0f, TARGET_DARK_LIGHTNESS, MAX_DARK_LIGHTNESS);
    /**
     * Muted saturation 0 to 0.4 and vibrant 0.35 to 1 overlap on 0.35 to 0.4.
     */
    public static final Target LIGHT_MUTED = new Target(0f, TARGET_MUTED_SATURATION, MAX_MUTED_SATURATION, MIN_LIGHT_LIGHTNESS, TARGET_LIGHT_LIGHTNESS, 1f);
    public static final Target MUTED = new Target(0f, TARGET_MUTED_SATURATION, MAX_MUTED_SATURATION, MIN_NORMAL_LIGHTNESS, TARGET_NORMAL_LIGHTNESS, MAX_NORMAL_LIGHTNESS);
    public static final Target DARK_MUTED = new Target(0f, TARGET_MUTED_SATURATION, MAX_MUTED_SATURATION, 0f, TARGET_DARK_LIGHTNESS, MAX_DARK_LIGHTNESS);

    private final float minimumSaturation, targetSaturation, maximumSaturation;
    private final float minimumLightness, targetLightness, maximumLightness;
    /**
     * Not final because normalizeWeights rewrites them in place, and the targets are shared
     * constants, so a rewrite is seen by every user. The defaults 0.24, 0.52 and 0.24 already sum
     * to 1 up to float rounding, with lightness counting more than twice either other weight.
     */
    private float saturationWeight = 0.24f, lightnessWeight = 0.52f, populationWeight = 0.24f;

    /**
     * Private, so the six constants above are the only instances.
     */
    private Target(float minSaturation, float targetSaturation, float maxSaturation,
                   float minLightness, float targetLightness, float maxLightness) {
        this.minimumSaturation = minSaturation;
        this.targetSaturation = targetSaturation;
        this.maximumSaturation = maxSaturation;
        this.minimumLightness = minLightness;
        this.targetLightness = targetLightness;
        this.maximumLightness = maxLightness;
    }

    public float getMinimumSaturation() { return minimumSaturation; }
    public float getTargetSaturation() { return targetSaturation; }
    public float getMaximumSaturation() { return maximumSaturation; }
    public float getMinimumLightness() { return minimumLightness; }
    public float getTargetLightness() { return targetLightness; }
    public float getMaximumLightness() { return maximumLightness; }
    public float getSaturationWeight() { return saturationWeight; }
    public float getLightnessWeight() { return lightnessWeight; }
    public float getPopulationWeight() { return populationWeight; }

    /**
     * Each default target claims its swatch, so later targets pick other colours.
     */
    public boolean isExclusive() {
        return true;
    }

    /**
     * Scales the positive weights so that they add up to 1.
     */
    void normalizeWeights() {
        // Weights of zero or below are left out of the sum and kept as they are, while the
        // positive ones are scaled to share 1. Example: 0.6, 0.2 and -0.1 give sum 0.8, so they
        // become 0.75, 0.25 and -0.1.
        float sum = Math.max(saturationWeight, 0) + Math.max(lightnessWeight, 0) + Math.max(populationWeight, 0);
        // When no weight is positive the sum is 0 and nothing changes, so there is no division by
        // zero.
        if (sum > 0) {
            saturationWeight = saturationWeight > 0 ? saturationWeight / sum : saturationWeight;
            lightnessWeight = lightnessWeight > 0 ? lightnessWeight / sum : lightnessWeight;
            populationWeight = populationWeight > 0 ? populationWeight / sum : populationWeight;
        }
    }
}
