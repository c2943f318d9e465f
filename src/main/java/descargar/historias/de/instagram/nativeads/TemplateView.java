package descargar.historias.de.instagram.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Row that shows a native ad. It shows nothing until an ad is set; a set ad shows its headline
 * in the primary text style. Style values left unset (null or 0) keep the view's defaults.
 */
public class TemplateView extends FrameLayout {

    /**
     * Kept so that a later setNativeAd can apply it again to a newly created headline view.
     */
    private NativeAdStyle styles;

    private TextView headlineView;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeAdStyle styles) {
        this.styles = styles;
        // Applied at once. If no ad has been set yet, only the background applies until an ad
        // arrives.
        applyStyles();
    }

    /**
     * A null ad empties the row again.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        if (nativeAd == null) {
            // The headline view goes with the children, so the next ad builds a fresh one.
            removeAllViews();
            headlineView = null;
            setVisibility(View.GONE);
            return;
        }
        if (headlineView == null) {
            headlineView = new TextView(getContext());
            addView(headlineView);
        }
        headlineView.setText(nativeAd.getHeadline());
        setVisibility(View.VISIBLE);
        // Applied again after every ad, because the headline view may have just been created.
        applyStyles();
    }

    private void applyStyles() {
        if (styles == null) {
            return;
        }
        if (styles.getBackground() != null) {
            setBackground(styles.getBackground());
        }
        // Without an ad there is no headline to style, so only the row background applies.
        if (headlineView == null) {
            return;
        }
        if (styles.getPrimaryBackground() != null) {
            headlineView.setBackground(styles.getPrimaryBackground());
        }
        // 0 means unset, so fully transparent black can never be picked as a text color.
        if (styles.getPrimaryTextColor() != 0) {
            headlineView.setTextColor(styles.getPrimaryTextColor());
        }
        if (styles.getPrimaryTextSize() > 0) {
            headlineView.setTextSize(styles.getPrimaryTextSize());
        }
        if (styles.getPrimaryTypeface() != null) {
            headlineView.setTypeface(styles.getPrimaryTypeface());
        }
    }
}
