/*
 * Captures handwriting on a translucent surface: touch events on the UI thread build the live
 * Path, and a render thread started in surfaceCreated redraws the surface in a loop until
 * surfaceDestroyed clears isRun. Finished strokes are committed into the cache bitmap, and each
 * pass draws that bitmap beneath the live path. Every lift restarts a one-second timer; when it
 * runs out, the render thread writes the cache to a timestamped PNG, sends it to the handler and
 * starts a fresh cache. Both threads take the holder's lock around the render pass and the commit,
 * which share the paint and the cache.
 */
package com.app.gotit.manager.ui.view.write.handwrite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.app.gotit.utils.DateUtils;
import com.app.gotit.utils.GotitUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ClickableViewAccessibility")
public class HandWriteingView extends SurfaceView implements
        SurfaceHolder.Callback, Runnable {
    private int screenWidth;
    private int screenHeight;
    private SurfaceHolder surHolder = null;
    private boolean isRun = false;
    private Canvas canvas = null;
    /**
     * cachedcanvas draws into cachebBitmap, which holds every committed stroke; after a save the
     * canvas is moved onto each new bitmap.
     */
    private Canvas cachedcanvas = null;
    private Thread thread = null;
    private Paint paint = null;

    private float cur_x, cur_y;
    private Path path = null;
    private Bitmap cachebBitmap = null;
    /**
     * startTime is the moment of the last lift; isCanSave is set by a lift and cleared once the
     * cache has been saved.
     */
    private long startTime = 0;
    private long endTime = 0;
    private boolean isCanSave = false;

    private Handler handler = null;

    /**
     * Only passes through to SurfaceView; none of the holder callback, paint, path or cache is set
     * up here.
     */
    public HandWriteingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandWriteingView(Context context, int width, int height,
                            Handler handler) {
        super(context);
        this.handler = handler;
        surHolder = this.getHolder();
        surHolder.addCallback(this);

        this.screenWidth = width;
        this.screenHeight = height;
        // Kept above the window with a translucent format, so cleared pixels show whatever lies
        // beneath the view.
        this.setZOrderOnTop(true);
        surHolder.setFormat(PixelFormat.TRANSLUCENT);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(18);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xff000000);
        path = new Path();
        // The first cache is 80% of the given height, e.g. 1000 gives 800 rows; caches made after
        // a save use the full height.
        cachebBitmap = Bitmap.createBitmap(screenWidth,
                (int) (screenHeight * 0.8), Config.ARGB_8888);
        cachedcanvas = new Canvas(cachebBitmap);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        thread = new Thread(this);
        // Set before the start, or the new thread may find it still false and end at once.
        isRun = true;
        thread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isRun = false;
    }

    @Override
    public void run() {
        while (isRun) {
            try {
                synchronized (surHolder) {
                    canvas = surHolder.lockCanvas();

                    endTime = System.currentTimeMillis();
                    // A save fires once more than 1000 ms have passed since the last lift: lifting
                    // at t=5000 saves on the first pass at t=6001 or later, and clearing isCanSave
                    // blocks a second save until the next lift.
                    if (isCanSave && startTime != 0 && endTime != 0
                            && (endTime - startTime) > 1000) {
                        startTime = endTime;
                        save();
                        isCanSave = false;
                        // save() passes the old bitmap to the handler, so drawing goes on in a new
                        // bitmap rather than erasing that one.
                        cachebBitmap = Bitmap.createBitmap(screenWidth,
                                screenHeight, Config.ARGB_8888);
                        cachedcanvas.setBitmap(cachebBitmap);
                        cachedcanvas.drawColor(Color.alpha(1));
                    }

                    draw();

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // lockCanvas gives null when the surface isn't ready, and only a locked canvas may
                // be posted.
                if (canvas != null)
                    surHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    private void draw() {
        if (canvas != null) {
            // Each pass wipes the whole surface and redraws the cache and the live path from
            // scratch; the paint is left in SRC mode afterwards.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            canvas.drawBitmap(cachebBitmap, 0, 0, null);
            canvas.drawPath(path, paint);
        }
    }

    private void save() {
        File file = null;
        try {
            String path = GotitUtils
                    .getAppFileInSDCardPath("handwriteing");
            File filePath = new File(path);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }

            // The timestamp name is appended straight to the directory string; two saves in the
            // same second get the same name and the second overwrites the first.
            path += DateUtils.getTime("yyyyMMdd_HHmmss") + ".png";
            file = new File(path);
            if (!file.exists())
                file.createNewFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                cachebBitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
                out.flush();
            }
            // Message 10 carries a map with the saved bitmap under "bitmap" and its file path
            // under "path".
            Message msg = new Message();
            msg.what = 10;
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("bitmap", cachebBitmap);
            paramMap.put("path", path);
            msg.obj = paramMap;

            handler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cur_x = x;
                cur_y = y;
                path.moveTo(cur_x, cur_y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move adds a segment from the previous point to the new one, using the
                // previous point as the control point.
                path.quadTo(cur_x, cur_y, x, y);
                cur_x = x;
                cur_y = y;

                break;
            case MotionEvent.ACTION_UP:

                startTime = System.currentTimeMillis();
                isCanSave = true;
                // Lifting commits the stroke into the cache and clears the live path, then arms
                // the delayed save. The render thread holds the holder's lock while its paint is
                // in clear mode, so the stroke waits for it.
                synchronized (surHolder) {
                    cachedcanvas.drawPath(path, paint);
                    path.reset();
                }
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
        // Returning true for ACTION_DOWN is what makes the view receive the move and up events
        // that follow.
        return true;
    }
}
