/*
 * Shrinks an image file before saving it. compressImage calls decodeSampledBitmapFromFile, which
 * asks calculateInSampleSize for a power-of-two step based on the image bounds, decodes at that
 * step and rotates to match the EXIF orientation tag. compressImage then writes the result in the
 * given format and quality to a new path. getMimeType stands apart and reads a MIME type from the
 * content resolver.
 */
package us.briravio.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    private ImageUtil() {
    }

    static File compressImage(File file,
                              int maxWidth,
                              int maxHeight,
                              Bitmap.CompressFormat compressFormat,
                              int quality,
                              String newFilePath) throws IOException {
        // Parent folders of the target path are created first, so the output stream can be opened
        // inside a directory that did not exist yet.
        File newFile = new File(newFilePath);
        File rootDir = newFile.getParentFile();
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        FileOutputStream fos = null;
        try {
            // The file is decoded before the output stream is opened, so a decoding failure leaves
            // the target file as it was.
            Bitmap bitmap = decodeSampledBitmapFromFile(file, maxWidth, maxHeight);
            fos = new FileOutputStream(newFilePath);
            bitmap.compress(compressFormat, quality, fos);
        } finally {
            if (fos != null) {
                fos.flush();
                fos.close();
            }
        }
        return new File(newFilePath);
    }

    static Bitmap decodeSampledBitmapFromFile(File imageFile,
                                              int reqWidth,
                                              int reqHeight) throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels; the second
        // pass, with inJustDecodeBounds cleared, decodes at the chosen sample size.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap scaledBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (scaledBitmap == null) {
            throw new IOException("Cannot decode " + imageFile);
        }
        ExifInterface exif;

        exif = new ExifInterface(imageFile.getAbsolutePath());
        // A missing tag reads as 0; that, and any value other than the three rotations, leaves the
        // matrix as identity, so the decoded orientation is kept.
        final int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

        final Matrix matrix = new Matrix();
        if (ori == ExifInterface.ORIENTATION_ROTATE_90)
            matrix.postRotate(90);
        else if (ori == ExifInterface.ORIENTATION_ROTATE_180)
            matrix.postRotate(180);
        else if (ori == ExifInterface.ORIENTATION_ROTATE_270)
            matrix.postRotate(270);

        return Bitmap.createBitmap(scaledBitmap, 0, 0,
                scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                matrix, true);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth,
                                             int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The step doubles while both halved sides divided by it still reach the request, so the
        // decode stays at least reqWidth by reqHeight. Example: 4000x3000 with 1000x1000 gives
        // halves 2000 and 1500; step 1 passes and becomes 2; 1500/2 is 750, so 2 is returned and
        // the decode is about 2000x1500. An image already within bounds gets 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static String getMimeType(Context context, Uri uri) {
        String mimeType = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.MIME_TYPE}, null, null, null);
        // Only the first column of the first row is read; with no cursor or no rows the result is
        // null.
        if (cursor != null && cursor.moveToNext()) {
            mimeType = cursor.getString(0);
        }
        return mimeType;
    }

}
