/*
 * Draws a count badge as two concentric filled circles with white text near the top-right of its
 * bounds. The constructor builds the three paints once and takes the text size from a dimension
 * resource. setCount stores the text, decides visibility and calls invalidateSelf so the host
 * redraws. draw then reads the shared mCount and mWillDraw. Counts longer than three characters
 * are shown as "100+" in a slightly larger circle.
 */
package com.teldalix.weborderapp.Classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.teldalix.weborderapp.R;

public class BadgeDrawable extends Drawable {

    private Paint mBadgePaint, mBadgePaint1, mTextPaint;
    private Rect mTxtRect = new Rect();

    /**
     * Starts empty and mWillDraw starts false, so draw returns at once until setCount supplies a
     * value other than "-1".
     */
    private String mCount = "";
    private boolean mWillDraw;

    public BadgeDrawable(Context context) {
        float mTextSize = context.getResources()
                .getDimension(R.dimen.badge_text_size);

        mBadgePaint = new Paint();
        mBadgePaint.setColor(Color.DKGRAY);
        mBadgePaint.setAntiAlias(true);
        mBadgePaint.setStyle(Paint.Style.FILL);

        mBadgePaint1 = new Paint();
        mBadgePaint1.setColor(ContextCompat.getColor(context.getApplicationContext(),  R.color.grey_ivory5));
        mBadgePaint1.setAntiAlias(true);
        mBadgePaint1.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (!mWillDraw) {
            return;
        }

        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;

        // Position the badge in the top-right quadrant of the icon.
        float radius = Math.max(width, height) / 2 / 2;
        // For 48x48 bounds: radius = 48/2/2 = 12, centerX = 48-12-1+5 = 40, centerY = 12-5 = 7;
        // both are measured from zero, not from bounds.left or bounds.top.
        float centerX = (width - radius - 1)+5;
        float centerY = (radius - 5);
        // The grey_ivory5 circle is drawn 2 px wider first and the dark grey circle over it,
        // leaving a ring; with radius 12 the radii are (int)19.5 = 19 and (int)17.5 = 17, or 20
        // and 18 for longer counts.
        if(mCount.length() <= 3){
            // Draw badge circle.
            canvas.drawCircle(centerX, centerY, (int)(radius + 0.5 + 7 ), mBadgePaint1);
            canvas.drawCircle(centerX, centerY, (int)(radius + 0.5 + 5),mBadgePaint);
        }else{
            canvas.drawCircle(centerX, centerY, (int)(radius + 0.5 + 8 ), mBadgePaint1);
            canvas.drawCircle(centerX, centerY, (int)(radius + 0.5 + 6 ),mBadgePaint);
        }


        // Draw badge count text inside the circle.

        mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTxtRect);
        float textHeight = mTxtRect.bottom - mTxtRect.top;
        // Align.CENTER centres the text horizontally on centerX; adding half the measured glyph
        // height to centerY places the baseline so the glyphs sit roughly centred vertically.
        float textY = centerY + (textHeight / 2f);
        // Any count longer than three characters, e.g. "1000", is shown as "100+" instead.
        if(mCount.length() > 3){

            canvas.drawText("100+", centerX, textY, mTextPaint);
        }else{
            canvas.drawText(mCount, centerX, textY, mTextPaint);
        }

    }

    /*
        Sets the count (i.e notifications) to display.
     */
    public void setCount(String count) {
        // count must not be null, since equalsIgnoreCase is called on it; any string other than
        // "-1", including "0" or "", makes the badge visible.
        mCount = count;

        // Only draw a badge if there are notifications.
        mWillDraw = !count.equalsIgnoreCase("-1");
        // invalidateSelf asks the attached callback to redraw, so the new count appears.
        invalidateSelf();
    }

    /**
     * Alpha and colour filters are ignored; the paints keep the colours set in the constructor.
     */
    @Override
    public void setAlpha(int alpha) {
        // do nothing
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // do nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
