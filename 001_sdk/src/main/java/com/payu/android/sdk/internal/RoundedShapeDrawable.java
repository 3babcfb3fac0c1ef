/*
 * Builds a solid rounded-rectangle drawable: all corner radii equal DIALOG_BUTTON_CORNER_RADIUS in
 * pixels for the given context, filled with the given color.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import java.util.Arrays;

public final class RoundedShapeDrawable extends ShapeDrawable {
    public RoundedShapeDrawable(Context context, int fillColor) {
        // The inset is null, so there is no inner rectangle and the second radii array is ignored.
        super(
                new RoundRectShape(
                        cornerRadii(context),
                        null, cornerRadii(context))
        );
        getPaint().setColor(fillColor);
    }

    private static float[] cornerRadii(Context context) {
        // Eight values give an x and a y radius for each of the four corners.
        float[] radii = new float[8];
        Arrays.fill(radii, Dimens.DIALOG_BUTTON_CORNER_RADIUS.getPx(context));
        return radii;
    }
}
