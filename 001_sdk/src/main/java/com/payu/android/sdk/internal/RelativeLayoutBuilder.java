/*
 * Adds child views to one RelativeLayout through small fluent builders. Each builder gathers
 * LayoutParams rules, margins, padding and an id, and its build call applies them, adds the view
 * to the parent and records it as lastView. build returns the outer builder, so the next view can
 * be started in the same chain. Rules relative to the previous view read lastView at the moment
 * they are called, so views must be built in the order they are positioned against each other.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

public final class RelativeLayoutBuilder {

    /**
     * Converts Dimens margins to pixels and creates the TextView and plain View children.
     */
    public Context context;
    RelativeLayout parent;
    /**
     * Last view added by any build call; it stays null until the first, so rules relative to the
     * last view made before then are dropped.
     */
    View lastView;

    public RelativeLayoutBuilder(Context context, RelativeLayout parent) {
        this.context = context;
        this.parent = parent;
    }

    public final ColorViewBuilder newColorView(int width, int height) {
        return new ColorViewBuilder(RelativeLayout.LayoutParams.MATCH_PARENT, height);
    }

    public final TextViewBuilder newTextView(int width, int height) {
        return new TextViewBuilder(width, height);
    }

    public final ViewBuilder newViewBuilder(View view, int width, int height) {
        return new ViewBuilder(view, width, height);
    }

    // The screens call the builder in other words too; these name the same steps.

    public final TextViewBuilder addTextView(int width, int height) {
        return newTextView(width, height);
    }

    public final ViewBuilder addView(View view, int width, int height) {
        return newViewBuilder(view, width, height);
    }

    public final ViewBuilder add(View view, int width, int height) {
        return newViewBuilder(view, width, height);
    }

    /**
     * Base of the three builders. It is an inner class, so each build reads and writes the parent
     * and lastView of the enclosing builder. T is the concrete subclass, and the cast of this to T
     * in each setter holds only because every subclass here names itself as T.
     */
    public abstract class BaseBuilder<T extends BaseBuilder<T, Y>, Y extends View> {

        /**
         * Each padding side is optional: sides left absent keep the view's current padding when
         * build applies the others.
         */
        public Optional<Integer> paddingBottom = Optional.absent();
        private RelativeLayout.LayoutParams layoutParams;
        private Optional<Integer> paddingTop = Optional.absent();
        private Optional<Integer> paddingLeft = Optional.absent();
        private Optional<Integer> paddingRight = Optional.absent();
        /**
         * Id chosen through setFixedId; when absent, a view without an id gets a generated one.
         */
        private Optional<Integer> idSupplier = Optional.absent();

        private BaseBuilder(int width, int height) {
            layoutParams = new RelativeLayout.LayoutParams(width, height);
        }

        public final T addRule(int rule, int otherRule) {
            // otherRule is the rule's subject, such as the id of an anchor view for RIGHT_OF or
            // BELOW.
            layoutParams.addRule(rule, otherRule);
            return (T) this;
        }

        public final T addRuleFlag(int rule) {
            // The one-argument addRule sets the rule to RelativeLayout.TRUE, for rules such as
            // ALIGN_PARENT_TOP that take no anchor.
            layoutParams.addRule(rule);
            return (T) this;
        }

        public final T addRuleRelativeToLast(int rule) {
            // The anchor's id is read now, so the previous view must already be built; build
            // always gives it an id.
            if (lastView != null) {
                layoutParams.addRule(rule, lastView.getId());
            }
            return (T) this;
        }

        public final RelativeLayoutBuilder build() {
            View view = getView();

            // Example: with only paddingBottom set to 8, the view keeps its left, top and right
            // padding and gets 8 at the bottom; with no side set, setPadding is not called at all.
            if (paddingBottom.isPresent() || paddingTop.isPresent() || paddingLeft.isPresent() || paddingRight.isPresent()) {
                view.setPadding(
                        paddingLeft.or(view.getPaddingLeft()),
                        paddingTop.or(view.getPaddingTop()),
                        paddingRight.or(view.getPaddingRight()),
                        paddingBottom.or(view.getPaddingBottom())
                );
            }

            Preconditions.checkNotNull(view);
            // Views without an id get the fixed id if set, otherwise a generated one
            view.setId(view.getId() == View.NO_ID ? idSupplier.or(IdGenerator.getInstance().nextId()) : view.getId());
            // A second build on the same builder would add the same view again, which Android
            // rejects because the view already has a parent.
            parent.addView(view, layoutParams);
            // Recorded after adding, so the next builder's relative rules anchor on this view.
            lastView = view;
            return RelativeLayoutBuilder.this;
        }

        public final T setBottomMargin(Dimens m) {
            // Margins are converted to pixels once, at call time, with the outer builder's
            // context.
            layoutParams.bottomMargin = m.getPx(context);
            return (T) this;
        }

        public final T setLeftMargin(Dimens m) {
            layoutParams.leftMargin = m.getPx(context);
            return (T) this;
        }

        public final T setRightMargin(Dimens m) {
            layoutParams.rightMargin = m.getPx(context);
            return (T) this;
        }

        public final T setTopMargin(Dimens m) {
            layoutParams.topMargin = m.getPx(context);
            return (T) this;
        }

        public final T setFixedId(int id) {
            idSupplier = Optional.of(id);
            return (T) this;
        }

        /**
         * Supplies the view that build lays out; each subclass returns its own.
         */
        protected abstract View getView();

        public final RelativeLayoutBuilder add() {
            return build();
        }

        public final RelativeLayoutBuilder done() {
            return build();
        }

        public final T addRule(int rule) {
            return addRuleFlag(rule);
        }

        public final T rule(int rule) {
            return addRuleFlag(rule);
        }

        public final T alignToPrevious(int rule) {
            return addRuleRelativeToLast(rule);
        }

        public final T ruleToPrevious(int rule) {
            return addRuleRelativeToLast(rule);
        }

        public final T relativeToPrevious(int rule) {
            return addRuleRelativeToLast(rule);
        }

        public final T addRuleToPrevious(int rule) {
            return addRuleRelativeToLast(rule);
        }

        public final T withId(int id) {
            return setFixedId(id);
        }

        public final T setId(int id) {
            return setFixedId(id);
        }

        public final T marginTop(Dimens m) {
            return setTopMargin(m);
        }

        public final T marginBottom(Dimens m) {
            return setBottomMargin(m);
        }

        public final T marginLeft(Dimens m) {
            return setLeftMargin(m);
        }

        public final T marginRight(Dimens m) {
            return setRightMargin(m);
        }

        /**
         * The same margin on all four sides.
         */
        public final T margin(Dimens m) {
            // Each setter returns T, so the chain converts the same Dimens four times and leaves
            // all four margins equal.
            return setTopMargin(m).setBottomMargin(m).setLeftMargin(m).setRightMargin(m);
        }
    }

    public final class ViewBuilder extends BaseBuilder<ViewBuilder, View> {

        /**
         * The caller's view, added as it is; build keeps any id it already has.
         */
        private View view;

        private ViewBuilder(View view, int width, int height) {
            super(width, height);
            this.view = view;
        }

        @Override
        protected final View getView() {
            return view;
        }
    }

    public final class TextViewBuilder extends BaseBuilder<TextViewBuilder, TextView> {

        public TextView textView;

        private TextViewBuilder(int width, int height) {
            super(width, height);
            // Created at once with the outer context, so the setters act on the real TextView
            // before it is added.
            textView = new TextView(context);
        }

        public final TextViewBuilder setGravity(int gravity) {
            textView.setGravity(gravity);
            return this;
        }

        public final TextViewBuilder setText(CharSequence text) {
            textView.setText(text);
            return this;
        }

        public final TextViewBuilder setTextColor(int textColor) {
            textView.setTextColor(textColor);
            return this;
        }

        public final TextViewBuilder setTextSizeDimen(Dimens textSize) {
            // The value from Dimens is applied in scaled pixels, so the user's font scale applies.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.get());
            return this;
        }

        public final TextViewBuilder setTextStyle(int textStyle) {
            // Keeps the current typeface and applies the style flag, such as Typeface.BOLD.
            textView.setTypeface(textView.getTypeface(), textStyle);
            return this;
        }

        public final TextViewBuilder setTypeface(Typeface typeface) {
            textView.setTypeface(typeface);
            return this;
        }

        public final TextViewBuilder text(CharSequence text) {
            return setText(text);
        }

        public final TextViewBuilder textColor(int textColor) {
            return setTextColor(textColor);
        }

        public final TextViewBuilder textSize(Dimens textSize) {
            return setTextSizeDimen(textSize);
        }

        public final TextViewBuilder gravity(int gravity) {
            return setGravity(gravity);
        }

        public final TextViewBuilder typeface(Typeface typeface) {
            return setTypeface(typeface);
        }

        @Override
        protected final View getView() {
            return textView;
        }
    }

    public final class ColorViewBuilder extends BaseBuilder<ColorViewBuilder, View> {

        private View view;

        private ColorViewBuilder(int width, int height) {
            super(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            // A plain View whose only content is the background color given through
            // setBackgroundColor.
            view = new View(context);
        }

        public final ColorViewBuilder setBackgroundColor(int color) {
            // Each call replaces the background with a new ColorDrawable.
            BackgroundSetter.setBackground(view, new ColorDrawable(color));
            return this;
        }

        @Override
        protected final View getView() {
            return view;
        }
    }

}
