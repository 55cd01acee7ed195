/*
 * Stand-in for the target-tooltip library (it.sephiroth.android.library.tooltip.Tooltip), which is
 * not served: a text bubble shown above an anchor view, laid over the activity's content so it is
 * part of the screen. It appears after the show delay, ignores touches until the activate delay has
 * passed, closes on a touch inside or outside as its ClosePolicy says (consuming the touch or
 * letting it through) and after the policy's timeout, and can draw an arrow to the anchor, a ring
 * over the anchor and a floating up-and-down motion. The style id styles the bubble's TextView.
 */
package it.sephiroth.android.library.tooltip;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Tooltip {
    private Tooltip() {
    }

    public static TooltipView make(final Context context, final Builder builder) {
        return new TooltipOverlay((Activity) context, builder);
    }

    /**
     * Only TOP exists in this stub; the library also offers LEFT, RIGHT, BOTTOM and CENTER.
     */
    public enum Gravity {
        TOP
    }

    /**
     * Only show and remove exist in this stub; the library's TooltipView also offers hide, among
     * other methods.
     */
    public interface TooltipView {
        void show();

        void remove();
    }

    public static final class ClosePolicy {
        boolean insideClose;
        boolean insideConsume;
        boolean outsideClose;
        boolean outsideConsume;

        /**
         * A touch on the bubble closes it when close is set; consume keeps the touch from the views
         * below.
         */
        public ClosePolicy insidePolicy(final boolean close, final boolean consume) {
            insideClose = close;
            insideConsume = consume;
            return this;
        }

        /**
         * A touch anywhere else closes it when close is set; consume keeps the touch from the views
         * below.
         */
        public ClosePolicy outsidePolicy(final boolean close, final boolean consume) {
            outsideClose = close;
            outsideConsume = consume;
            return this;
        }
    }

    public static final class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder(8, 400);

        final int radiusDp;
        final long duration;

        private AnimationBuilder(final int radiusDp, final long duration) {
            this.radiusDp = radiusDp;
            this.duration = duration;
        }
    }

    public static final class Builder {
        final int id;
        View anchor;
        Gravity gravity = Gravity.TOP;
        int styleId;
        ClosePolicy closePolicy = new ClosePolicy();
        long closeTimeout;
        long activateDelay;
        long showDelay;
        CharSequence text;
        boolean arrow;
        boolean overlay;
        AnimationBuilder floatingAnimation;

        public Builder(final int id) {
            this.id = id;
        }

        public Builder anchor(final View view, final Gravity gravity) {
            this.anchor = view;
            this.gravity = gravity;
            return this;
        }

        public Builder withStyleId(final int styleId) {
            this.styleId = styleId;
            return this;
        }

        /**
         * A timeout above 0 closes the tooltip that many milliseconds after it appears.
         */
        public Builder closePolicy(final ClosePolicy policy, final long timeout) {
            this.closePolicy = policy;
            this.closeTimeout = timeout;
            return this;
        }

        public Builder activateDelay(final long delay) {
            this.activateDelay = delay;
            return this;
        }

        public Builder showDelay(final long delay) {
            this.showDelay = delay;
            return this;
        }

        public Builder text(final CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder withArrow(final boolean arrow) {
            this.arrow = arrow;
            return this;
        }

        public Builder withOverlay(final boolean overlay) {
            this.overlay = overlay;
            return this;
        }

        public Builder floatingAnimation(final AnimationBuilder animation) {
            this.floatingAnimation = animation;
            return this;
        }

        public Builder build() {
            if (anchor == null)
                throw new IllegalStateException("Tooltip has no anchor");
            return this;
        }
    }

    private static final class TooltipOverlay extends FrameLayout implements TooltipView {
        private final Builder builder;
        private final ViewGroup content;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final LinearLayout bubble;
        private final View ring;
        private final int ringSize;
        private ObjectAnimator floating;
        private long activeFrom;
        private boolean removed;

        private final Runnable showRunnable = this::attach;
        private final Runnable closeRunnable = this::remove;

        TooltipOverlay(final Activity activity, final Builder builder) {
            super(activity);
            this.builder = builder;
            this.content = activity.findViewById(android.R.id.content);
            final float density = getResources().getDisplayMetrics().density;

            final TextView textView = builder.styleId != 0
                    ? new TextView(activity, null, 0, builder.styleId)
                    : new TextView(activity);
            if (builder.styleId == 0) {
                final int padding = Math.round(8 * density);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundColor(Color.DKGRAY);
            }
            textView.setText(builder.text);
            final int color = textView.getBackground() instanceof ColorDrawable
                    ? ((ColorDrawable) textView.getBackground()).getColor() : Color.DKGRAY;

            bubble = new LinearLayout(activity);
            bubble.setOrientation(LinearLayout.VERTICAL);
            bubble.addView(textView);
            if (builder.arrow) {
                final int size = Math.round(8 * density);
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size * 2, size);
                params.gravity = android.view.Gravity.CENTER_HORIZONTAL;
                bubble.addView(new ArrowView(activity, color), params);
            }
            addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            ringSize = Math.round(24 * density);
            // The overlay in this stub is a fixed translucent disc; the library's overlay ring
            // animates.
            if (builder.overlay) {
                final GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor((color & 0x00FFFFFF) | 0x60000000);
                ring = new View(activity);
                ring.setBackground(circle);
                addView(ring, new LayoutParams(ringSize, ringSize));
            } else {
                ring = null;
            }
        }

        @Override
        public void show() {
            handler.postDelayed(showRunnable, builder.showDelay);
        }

        @Override
        public void remove() {
            if (removed)
                return;
            removed = true;
            handler.removeCallbacks(showRunnable);
            handler.removeCallbacks(closeRunnable);
            if (floating != null)
                floating.cancel();
            if (getParent() != null)
                ((ViewGroup) getParent()).removeView(this);
        }

        private void attach() {
            if (removed || content == null || !builder.anchor.isAttachedToWindow())
                return;
            content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            activeFrom = SystemClock.uptimeMillis() + builder.activateDelay;
            if (builder.closeTimeout > 0)
                handler.postDelayed(closeRunnable, builder.closeTimeout);
            if (builder.floatingAnimation != null) {
                final float radius = builder.floatingAnimation.radiusDp * getResources().getDisplayMetrics().density;
                floating = ObjectAnimator.ofFloat(bubble, View.TRANSLATION_Y, 0f, -radius);
                floating.setDuration(builder.floatingAnimation.duration);
                floating.setRepeatCount(ValueAnimator.INFINITE);
                floating.setRepeatMode(ValueAnimator.REVERSE);
                floating.start();
            }
        }

        // Centres the bubble above the anchor, kept inside the content area. The children are placed
        // by layout, leaving their translation to the floating animation.
        @Override
        protected void onLayout(final boolean changed, final int left, final int top, final int right,
                                final int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            final int[] anchorPos = new int[2];
            final int[] ownPos = new int[2];
            builder.anchor.getLocationInWindow(anchorPos);
            getLocationInWindow(ownPos);
            final int anchorX = anchorPos[0] - ownPos[0];
            final int anchorY = anchorPos[1] - ownPos[1];
            final int centerX = anchorX + builder.anchor.getWidth() / 2;
            final int width = bubble.getMeasuredWidth();
            final int height = bubble.getMeasuredHeight();
            final int x = Math.max(0, Math.min(centerX - width / 2, getWidth() - width));
            final int y = Math.max(0, anchorY - height);
            bubble.layout(x, y, x + width, y + height);
            if (ring != null) {
                final int ringX = centerX - ringSize / 2;
                final int ringY = anchorY + builder.anchor.getHeight() / 2 - ringSize / 2;
                ring.layout(ringX, ringY, ringX + ringSize, ringY + ringSize);
            }
        }

        @Override
        public boolean onTouchEvent(final MotionEvent event) {
            if (event.getActionMasked() != MotionEvent.ACTION_DOWN)
                return false;
            if (SystemClock.uptimeMillis() < activeFrom)
                return false;
            final ClosePolicy policy = builder.closePolicy;
            final float x = event.getX() - bubble.getX();
            final float y = event.getY() - bubble.getY();
            final boolean inside = x >= 0 && y >= 0 && x < bubble.getWidth() && y < bubble.getHeight();
            if (inside ? policy.insideClose : policy.outsideClose)
                remove();
            return inside ? policy.insideConsume : policy.outsideConsume;
        }
    }

    private static final class ArrowView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ArrowView(final Context context, final int color) {
            super(context);
            paint.setColor(color);
        }

        @Override
        protected void onDraw(final Canvas canvas) {
            path.reset();
            path.moveTo(0, 0);
            path.lineTo(getWidth(), 0);
            path.lineTo(getWidth() / 2f, getHeight());
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
