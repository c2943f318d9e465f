/*
 * Holds the look of a native ad layout: an overall background plus a background, text color, text
 * size and typeface for each of four text levels, read through getters. No method in this class
 * assigns a field, so a new instance returns null for every drawable and typeface, 0 for every
 * color and 0.0 for every size.
 */
package descargar.historias.de.instagram.nativeads;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

public class NativeAdStyle {

    private ColorDrawable background;

    private ColorDrawable primaryBackground;

    /**
     * Colors are Android ARGB ints, so the default 0 is fully transparent black rather than an
     * unset marker.
     */
    private int primaryTextColor;

    /**
     * Sizes default to 0.0f, which cannot be told apart from an explicit zero.
     */
    private float primaryTextSize;

    private Typeface primaryTypeface;

    private ColorDrawable secondaryBackground;

    private int secondaryTextColor;

    private float secondaryTextSize;

    private Typeface secondaryTypeface;

    private ColorDrawable tertiaryBackground;

    private int tertiaryTextColor;

    private float tertiaryTextSize;

    private Typeface tertiaryTypeface;

    private ColorDrawable quaternaryBackground;

    private int quaternaryTextColor;

    private float quaternaryTextSize;

    private Typeface quaternaryTypeface;

    public ColorDrawable getPrimaryBackground() {
        return primaryBackground;
    }

    public float getPrimaryTextSize() {
        return primaryTextSize;
    }

    public Typeface getPrimaryTypeface() {
        return primaryTypeface;
    }

    public int getPrimaryTextColor() {
        return primaryTextColor;
    }

    public ColorDrawable getBackground() {
        return background;
    }

    public ColorDrawable getSecondaryBackground() {
        return secondaryBackground;
    }

    public float getSecondaryTextSize() {
        return secondaryTextSize;
    }

    public Typeface getSecondaryTypeface() {
        return secondaryTypeface;
    }

    public int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public ColorDrawable getTertiaryBackground() {
        return tertiaryBackground;
    }

    public float getTertiaryTextSize() {
        return tertiaryTextSize;
    }

    public Typeface getTertiaryTypeface() {
        return tertiaryTypeface;
    }

    public int getTertiaryTextColor() {
        return tertiaryTextColor;
    }

    public ColorDrawable getQuaternaryBackground() {
        return quaternaryBackground;
    }

    public float getQuaternaryTextSize() {
        return quaternaryTextSize;
    }

    public Typeface getQuaternaryTypeface() {
        return quaternaryTypeface;
    }

    public int getQuaternaryTextColor() {
        return quaternaryTextColor;
    }

    /**
     * Creates one NativeAdStyle when the holder is built and returns that same instance on every
     * getStyle() call.
     */
    public static class StyleHolder {
        private NativeAdStyle style = new NativeAdStyle();

        public NativeAdStyle getStyle() {
            return style;
        }
    }
}
