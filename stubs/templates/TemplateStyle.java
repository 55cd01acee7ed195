// Stand-in for the Google native-ads template sample's TemplateStyle: the colours a template view is drawn with.
package templates;

import android.graphics.drawable.ColorDrawable;

/**
 * Keeps only two background colours, unlike the sample class, which also styles text colours,
 * sizes and typefaces.
 */
public class TemplateStyle {

    private ColorDrawable mainBackgroundColor;
    private ColorDrawable callToActionBackgroundColor;

    public ColorDrawable getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    public ColorDrawable getCallToActionBackgroundColor() {
        return callToActionBackgroundColor;
    }

    public static class Builder {

        private final TemplateStyle styles = new TemplateStyle();

        public Builder withMainBackground(ColorDrawable mainBackgroundColor) {
            styles.mainBackgroundColor = mainBackgroundColor;
            return this;
        }

        public Builder withCallToActionBackground(ColorDrawable callToActionBackgroundColor) {
            styles.callToActionBackgroundColor = callToActionBackgroundColor;
            return this;
        }

        public TemplateStyle build() {
            return styles;
        }
    }
}
