/*
 * Lets the user scribble on two fixed 480×700 layers: floorBitmap keeps finished strokes and any
 * loaded picture, while surfaceBitmap shows the pen stroke in progress. Touch events feed points
 * to the tool in drawView, and onDraw lets that tool paint its path onto the surface, or straight
 * onto the floor when erasing. Each lift stores the stroke as a DrawPath record in savePath, and
 * undo and redo move records between savePath and undonePath. savePicture writes what the view
 * shows to a PNG and returns its path; editPicture draws a picture file onto the floor.
 */
package com.app.gotit.manager.ui.view.write.scrawls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.app.gotit.manager.ui.view.DrawView;
import com.app.gotit.manager.ui.view.write.DrawPath;
import com.app.gotit.utils.DialogUtil;
import com.app.gotit.utils.GotitUtils;
import com.app.gotit.utils.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class ScrawlsView extends View {
    private boolean isEraser = false;
    /**
     * Starts as a plain DrawView; init() or setDrawTool() puts a DrawPath in its place, and only
     * after that are finished strokes moved to the floor.
     */
    private DrawView drawView = new DrawView();
    /**
     * A single Point is reused for every event; its coordinates are cut to whole pixels.
     */
    private Point evevtPoint = new Point();

    private Path mPath;
    Bitmap newbm;
    /**
     * Both layers are fixed at 480×700 whatever the view's size, and drawing beyond them is
     * clipped.
     */
    private Bitmap floorBitmap = Bitmap.createBitmap(480, 700, Config.ARGB_8888);
    private Canvas floorCanvas = new Canvas(floorBitmap);

    private Bitmap surfaceBitmap = Bitmap.createBitmap(480, 700,
            Config.ARGB_8888);
    private Canvas surfaceCanvas = new Canvas(surfaceBitmap);
    private DrawPath drawPath;

    /**
     * One record per lift, oldest first; undo replays this list to rebuild the floor.
     */
    private List<DrawPath> savePath;
    /** Records taken off by undo, newest last; redo puts them back. */
    private List<DrawPath> undonePath = new ArrayList<DrawPath>();
    /** Pen width and color that init() gives the next pen. */
    private int penSize = 5;
    private int penColor = Color.BLACK;

    public ScrawlsView(Context context) {
        super(context);
        surfaceCanvas.drawColor(Color.TRANSPARENT);
        savePath = new ArrayList<DrawPath>();
    }

    /**
     * For layout inflation. Starts with a pen, because the scrawl screen never calls setDrawTool.
     */
    public ScrawlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceCanvas.drawColor(Color.TRANSPARENT);
        savePath = new ArrayList<DrawPath>();
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(floorBitmap, 0, 0, null);
        // In eraser mode the tool's CLEAR paint cuts straight into the floor, which is then drawn
        // again to show the holes; a pen draws only on the surface layer.
        if (isEraser) {
            drawView.onDraw(floorCanvas);
            canvas.drawBitmap(floorBitmap, 0, 0, null);
        } else {

            drawView.onDraw(surfaceCanvas);
            canvas.drawBitmap(surfaceBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        evevtPoint.set((int) event.getX(), (int) event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath = new Path();
                // The record shares the tool's Paint object, so all strokes made with one tool
                // share one paint.
                drawPath = new DrawPath();
                drawPath.path = mPath;
                drawPath.paint = drawView.paint;
                drawView.onTouchDown(evevtPoint);
                break;
            case MotionEvent.ACTION_MOVE:
                drawView.onTouchMove(evevtPoint);
                // The surface is cleared so that the next onDraw paints the whole path once on an
                // empty layer.
                surfaceBitmap.eraseColor(Color.TRANSPARENT);
                this.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                drawView.onTouchUp(evevtPoint);
                if (drawView instanceof DrawPath) {
                    // The record takes the finished stroke, which moves onto the floor; the tool
                    // starts the next stroke on a new path.
                    drawPath.path = ((DrawPath) drawView).path;
                    ((DrawPath) drawView).path = new Path();
                    floorCanvas.drawPath(drawPath.path, drawPath.paint);
                    surfaceBitmap.eraseColor(Color.TRANSPARENT);
                }
                savePath.add(drawPath);
                mPath = null;
                break;
        }
        return true;

    }

    public void undo() {
        if (savePath == null || savePath.size() <= 0) {
            return;
        }
         DialogUtil.toast(getContext(), "1:"+savePath.size());
        // Moves the newest record to undonePath; e.g. with three strokes the third goes there and
        // only the first two are replayed below.
        undonePath.add(savePath.remove(savePath.size() - 1));
         // The floor is rebuilt from a blank bitmap using only the records, so a picture drawn in
         // by editPicture does not come back.
         floorBitmap = Bitmap.createBitmap(480,
         700,Config.ARGB_8888);
         floorCanvas = new Canvas(floorBitmap);
         floorCanvas.setBitmap(floorBitmap);
        Iterator<DrawPath> iter = savePath.iterator();
        while (iter.hasNext()) {
            DrawPath drawPath = iter.next();
            floorCanvas.drawPath(drawPath.path, drawPath.paint);
        }
         DialogUtil.toast(getContext(), "2:"+savePath.size());
        this.invalidate();
    }

    /**
     * Puts back the record the last undo took off and draws it on the floor. Does nothing when
     * nothing was undone.
     */
    public void redo() {
        if (undonePath.size() <= 0) {
            return;
        }
        DrawPath drawPath = undonePath.remove(undonePath.size() - 1);
        savePath.add(drawPath);
        // Drawn over the current floor rather than by replaying the whole list.
        floorCanvas.drawPath(drawPath.path, drawPath.paint);
        this.invalidate();
    }

    /** Pen width in pixels for the next init(). */
    public void setSize(int size) {
        penSize = size;
    }

    /** Pen color for the next init(), as Color.parseColor reads it, e.g. "#ff000000". */
    public void setColor(String color) {
        penColor = Color.parseColor(color);
    }

    /**
     * Takes a new pen with the size and color last set. As in setDrawTool, the strokes made so far
     * are copied into the floor so they stay visible.
     */
    public void init() {
        drawView = new DrawPath();
        drawView.paint.setStrokeWidth(penSize);
        drawView.paint.setColor(penColor);
        isEraser = false;
        floorCanvas.drawBitmap(surfaceBitmap, 0, 0, null);
    }

    /**
     * Code 10 gives the eraser, whose DrawPath(10) paint clears pixels; any other code gives a pen
     * with the paint DrawView starts with, not the size and color kept for init().
     */
    public void setDrawTool(int drawTool) {
        switch (drawTool) {
            case 10:
                drawView = new DrawPath(10);
                break;
            default:
                drawView = new DrawPath();
                break;
        }
        if (drawTool == 10) {
            isEraser = true;
        } else {
            isEraser = false;
        }

        floorCanvas.drawBitmap(surfaceBitmap, 0, 0, null);
    }

    public String savePicture() {
        String picturePath = null;
        FileOutputStream out = null;
        try {
            // Saves under gotit/scrawl on the SD card with a random UUID name, so file names don't
            // collide.
            String path = new String(GotitUtils.getSDCardPath() + File.separator + "gotit" + File.separator
                    + "scrawl" + File.separator);
            File fPath = new File(path);
            if (!fPath.exists()) {
                fPath.mkdirs();
            }
            picturePath = new String(path + UUID.randomUUID().toString() + ".png");
            File file = new File(picturePath);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            out = new FileOutputStream(file);
            // Dropping and then rebuilding the drawing cache makes it show the view as it is now,
            // with both layers.
            this.destroyDrawingCache();
            this.setDrawingCacheEnabled(true);
            buildDrawingCache();

            Bitmap bitmap = this.getDrawingCache();
            // With no cache nothing is written and null is returned, and the empty file created
            // above stays.
            if (bitmap != null) {

                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                if (!bitmap.isRecycled()) {
                    // The cache is the view's own: it is dropped through the view, which then
                    // builds a new one when it needs it.
                    destroyDrawingCache();
                }
                System.gc();

            } else {
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is flushed and closed on every exit, including the null returns.
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("send picture to dbserver", "关闭上传图片的数据流失败！");
            }
        }
        return picturePath;
    }

    /**
     * Draws the picture at the given path onto the floor at its top-left corner and full size;
     * anything beyond 480×700 is clipped.
     */
    public void editPicture(String path) {
        Bitmap tempBitmap = Bitmap.createBitmap(floorBitmap.getWidth(),
                floorBitmap.getHeight(), Config.ARGB_8888);
        if (!tempBitmap.isRecycled()) {
            tempBitmap.recycle();
            tempBitmap = null;
            System.gc();
        }
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = 1;
            // RGB_565 has no alpha channel, so the picture covers the part of the floor it spans
            // opaquely.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            tempBitmap = BitmapFactory.decodeStream(new FileInputStream(path),
                    null, opt);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // A path that can't be read or decoded leaves the floor as it is.
        if (tempBitmap != null) {
            floorCanvas.drawBitmap(tempBitmap, 0, 0, null);
        }

        this.invalidate();

    }

    private Bitmap getLoacalBitmap(String draw_name) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = 1;
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            bitmap = BitmapFactory.decodeStream(new FileInputStream(
                    "/sdcard/HBImg/" + draw_name + ""), null, opt);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
