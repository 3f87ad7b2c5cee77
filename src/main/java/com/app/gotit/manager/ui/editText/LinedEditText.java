/*
 * Draws a black rule under every text line of an EditText. The rules are drawn first, and the
 * normal text is drawn on top of them. Only the layout constructor exists, so the view is made
 * from XML.
 */
package com.app.gotit.manager.ui.editText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Edit box ruled like writing paper: a black line under each line of text.
 */
public class LinedEditText extends EditText
{

    private Paint mPaint;
    private Rect mRect;

    public LinedEditText( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        mRect = new Rect( );
        mPaint = new Paint( );
        mPaint.setStyle( Paint.Style.STROKE );
        mPaint.setColor( Color.BLACK );
    }

    @Override
    protected void onDraw( Canvas canvas )
    {
        // 每行文字下的横线
        for ( int i = 0; i < getLineCount( ); i++ )
        {
            // getLineBounds returns the baseline y of line i and fills mRect with that line's box.
            int baseline = getLineBounds( i, mRect );
            // The rule sits one pixel below the baseline and spans the width of the line box.
            canvas.drawLine( mRect.left, baseline + 1, mRect.right, baseline + 1, mPaint );
        }
        // Drawn after the rules, so the text and cursor lie over them.
        super.onDraw( canvas );
    }

}
