/*
 * An EditText that draws one black horizontal line along its bottom edge after its normal drawing,
 * so the field looks underlined.
 */
package com.app.gotit.manager.ui.editText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LinedEditTextToOneLine extends EditText
{
	
    private Paint mPaint;

    public LinedEditTextToOneLine( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        // The stroke-style black paint is built once here and reused on every draw.
        mPaint = new Paint( );
        mPaint.setStyle( Paint.Style.STROKE );
        mPaint.setColor( Color.BLACK );
    }

    @Override
    protected void onDraw( Canvas canvas )
    {
        // Drawing the line after super.onDraw puts it on top of the background and text.
        super.onDraw( canvas );
        // 文本框底部横线
        canvas.drawLine( 0, this.getHeight( ) - 1, this.getWidth( ) - 1, this.getHeight( ) - 1, mPaint );
    }

}
