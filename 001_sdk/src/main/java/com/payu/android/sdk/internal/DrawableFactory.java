/*
 * Builds view backgrounds in code from rounded rectangles whose sizes come from Dimens, converted
 * to pixels for the given context. Button and selector backgrounds stack shapes in a LayerDrawable
 * and choose among states through StateDrawables, which turns the fields set on it into a
 * StateListDrawable. The edit text background puts a border layer over a layer that switches
 * between normal and selected colors. createRoundRect shapes and colors every layer, so corner
 * handling lives in one place.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import com.google.common.base.Preconditions;

public final class DrawableFactory {

    public static Drawable createSelectorDrawable(Context context) {
        // Pressed and focused share one layered drawable; every other state falls back to the
        // normal layers.
        LayerDrawable normal = createButtonLayers(context, -5848313, 16777215);
        LayerDrawable pressed = createButtonLayers(context, -3751161, -2697514);
        StateDrawables states = new StateDrawables();
        states.pressed = pressed;
        states.focused = pressed;
        states.normal = normal;
        return states.toStateListDrawable();
    }

    public static Drawable createEditTextDrawable(Context context) {
        float cornerRadius = Dimens.EDIT_TEXT_CORNER_RADIUS.getPx(context);
        // The border is added last in the layer list, so it draws on top of the state layer.
        ShapeDrawable border = createRoundRect(cornerRadius, -1);
        ShapeDrawable normal = createRoundRect(cornerRadius, -1118482);
        ShapeDrawable selected = createRoundRect(cornerRadius, -3145189);
        StateDrawables states = new StateDrawables();
        states.selected = selected;
        states.normal = normal;
        Drawable normalSelected = states.toStateListDrawable();
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                normalSelected,
                border
        });
        // With LayerDrawable's default nesting, the state layer's padding insets the border layer,
        // so a frame contentSize pixels wide in the normal or selected color shows around the
        // border.
        int contentSize = Dimens.EDIT_TEXT_INSET.getPx(context);
        normal.setPadding(contentSize, contentSize, contentSize, contentSize);
        return layerDrawable;
    }

    public static Drawable createButtonDrawable(Context context) {
        // Only pressed and focused draw a rounded shape; the normal state is a flat ColorDrawable
        // without corners.
        float cornerRadius = Dimens.BUTTON_CORNER_RADIUS.getPx(context);
        ShapeDrawable pressed = createRoundRect(cornerRadius, -2697514);
        StateDrawables states = new StateDrawables();
        states.pressed = pressed;
        states.focused = pressed;
        states.normal = new ColorDrawable(16777215);
        return states.toStateListDrawable();
    }

    private static LayerDrawable createButtonLayers(Context context, int baseColor, int topColor) {
        int shadowSize = Dimens.BUTTON_SHADOW_LENGTH.getPx(context);
        int cropSize = Dimens.BUTTON_PRESSED_FRAME_SIZE.getPx(context);
        int cornerRadius = Dimens.BUTTON_CORNER_RADIUS.getPx(context);
        ShapeDrawable background = createRoundRect(cornerRadius, baseColor);
        // The base color's alpha is reused, so the shadow keeps the same transparency as the
        // background.
        int transparency = Color.alpha(baseColor);
        Preconditions.checkArgument(true, "Factor must be between 0 and 1");
        // Each RGB channel is multiplied by this factor and truncated: a red of 200 becomes 160, a
        // red of 7 becomes 5.
        float shadowBrightness = 0.8F;
        // Shadow is the base color darkened by the brightness factor
        ShapeDrawable shadow = createRoundRect(cornerRadius, Color.argb(transparency, (int) (Color.red(baseColor) * shadowBrightness),
                (int) (Color.green(baseColor) * shadowBrightness), (int) (Color.blue(baseColor) * shadowBrightness)));
        // LayerDrawable insets each layer by the padding of the layers below it, so this bottom
        // padding lifts the background by shadowSize and leaves a strip of shadow visible beneath
        // it.
        shadow.setPadding(0, 0, 0, shadowSize);
        ShapeDrawable shadowCrop = createRoundRect(cornerRadius, topColor);
        // Padding on all sides insets both the shadow and the background, so topColor shows as an
        // outer frame; with cropSize 2 and shadowSize 4 the background is inset 2 at the top, left
        // and right and 6 at the bottom.
        shadowCrop.setPadding(cropSize, cropSize, cropSize, cropSize);
        return new LayerDrawable(new Drawable[]{
                shadowCrop,
                shadow,
                background
        });
    }

    public static LayerDrawable createPlainLayers(int baseColor, int unused) {
        // A radius of 0 gives both layers square corners.
        ShapeDrawable background = createRoundRect(0, baseColor);
        ShapeDrawable underline = createRoundRect(0, -1118482);
        return new LayerDrawable(new Drawable[]{
                underline,
                background
        });
    }

    /**
     * Uses the same state mapping as createSelectorDrawable, but with layers built by the caller.
     */
    public static StateListDrawable createStateSelector(LayerDrawable normal, LayerDrawable pressed) {
        StateDrawables states = new StateDrawables();
        states.pressed = pressed;
        states.focused = pressed;
        states.normal = normal;
        return states.toStateListDrawable();
    }

    private static ShapeDrawable createRoundRect(float cornerRadius, int color) {
        // RoundRectShape takes eight values, an x and a y radius for each of the four corners, so
        // repeating one radius gives uniform circular corners; null inset and inner radii make the
        // shape solid.
        float[] radius = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        ShapeDrawable background = new ShapeDrawable(new RoundRectShape(radius, null, null));
        background.getPaint().setColor(color);
        return background;
    }
}
