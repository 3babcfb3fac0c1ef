/*
 * Scales a bitmap to a fixed pixel height taken from Dimens, keeping its aspect ratio.
 */
package com.payu.android.sdk.internal;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.payu.android.sdk.shade.com.squareup.picasso.Transformation;

public final class FixedAspectRatioTransformation
        implements Transformation
{
  private Resources resources;

  private Dimens targetSize;

  public FixedAspectRatioTransformation(Resources resources, Dimens targetSize)
  {
    this.resources = resources;
    this.targetSize = targetSize;
  }

  @Override
  public final String key()
  {
    return "FixedAspectRatioHeightTransformation";
  }

  @Override
  public final Bitmap transform(Bitmap source)
  {
    float originalAspectRatio = (float) source.getHeight() / source.getWidth();
    int height = this.targetSize.getPx(resources);
    // Example: a 200 wide, 100 high source with a 50 px target gives a ratio of 0.5 and a width of
    // 50 / 0.5 = 100.
    Bitmap scaled = Bitmap.createScaledBitmap(source, (int)(height / originalAspectRatio), height, true);
    // A new bitmap means the source is no longer needed and is recycled, as Picasso requires; an
    // unchanged size returns the source itself, which must not be recycled.
    if (scaled != source) {
      source.recycle();
    }
    return scaled;
  }
}
