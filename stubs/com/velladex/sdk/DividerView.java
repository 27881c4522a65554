// Stand-in for the ad SDK's DividerView: a thin horizontal line.
package com.velladex.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public final class DividerView extends View {
  private static final int LINE_HEIGHT = 2;

  private final Paint paint = new Paint();

  public DividerView(Context context) {
    super(context);
    paint.setColor(Color.LTGRAY);
    paint.setStrokeWidth(LINE_HEIGHT);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(
        getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
        resolveSize(LINE_HEIGHT, heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float y = getHeight() / 2f;
    canvas.drawLine(0, y, getWidth(), y, paint);
  }
}
