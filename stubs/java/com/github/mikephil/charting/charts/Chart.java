// Stand-in for MPAndroidChart 2.x (not available here): base view that keeps a description and saves itself as a PNG.
package com.github.mikephil.charting.charts;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public abstract class Chart extends View {
    protected final float dp = getResources().getDisplayMetrics().density;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Extra offsets (left, top, right, bottom), in dp. */
    protected final float[] extraOffsets = new float[4];
    private String description = "";

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(11 * dp);
    }

    public void setDescription(String desc) {
        description = desc == null ? "" : desc;
        invalidate();
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left; extraOffsets[1] = top; extraOffsets[2] = right; extraOffsets[3] = bottom;
        invalidate();
    }

    /** Draws the chart (data only) into a w x h area. */
    protected abstract void render(Canvas canvas, int w, int h);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAll(canvas, getWidth(), getHeight());
    }

    private void drawAll(Canvas canvas, int w, int h) {
        render(canvas, w, h);
        if (!description.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, w - 4 * dp, h - 4 * dp, textPaint);
        }
    }

    /**
     * Writes a PNG of the chart (its size, or 800x600 if not laid out yet) to the public Pictures
     * folder as fileName.png and adds it to the MediaStore; true when the file was written.
     */
    public boolean saveToGallery(String fileName, int quality) {
        int w = getWidth() > 0 ? getWidth() : 800, h = getHeight() > 0 ? getHeight() : 600;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        drawAll(canvas, w, h);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, fileName + ".png");
        try {
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, Math.max(0, Math.min(quality, 100)), out)) return false;
            }
        } catch (Exception e) {
            Log.e("Chart", "saveToGallery failed", e);
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, fileName);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Images.Media.SIZE, file.length());
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Log.w("Chart", "saved " + file + " but could not add it to the MediaStore", e);
        }
        return true;
    }
}
