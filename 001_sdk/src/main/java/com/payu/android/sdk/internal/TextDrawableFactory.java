/*
 * Wraps a bitmap in a drawable sized to a TextView's inner height minus extra padding, with the
 * width scaled to keep the aspect ratio.
 */
package com.payu.android.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public final class TextDrawableFactory
{
  public static Drawable createScaledDrawable(TextView textView, Bitmap drawable, int padding)
  {
    BitmapDrawable coloredDrawableBmp = new BitmapDrawable(textView.getResources(), drawable);
    // Example: a height of 60, paddings of 10 and 10 and a padding of 8 give 32, so a 64x16 bitmap
    // scales by 2 to 128x32.
    int availableHeight = textView.getHeight() - textView.getPaddingTop() - textView.getPaddingBottom() - padding;
    float heightRatio = (float) availableHeight / drawable.getHeight();
    coloredDrawableBmp.setBounds(0, 0, (int)(heightRatio * drawable.getWidth()), availableHeight);
    return coloredDrawableBmp;
  }
}
