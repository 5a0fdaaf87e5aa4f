package us.briravio.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

/**
 * Shrinks an image file before it is uploaded. The picture is decoded at a reduced sample size
 * for maxWidth (and a default maxHeight of 816), turned upright from its EXIF tag and re-encoded
 * in compressFormat at quality into the destination directory, under the source file's name.
 * The work is done by ImageUtil.compressImage. Setters chain.
 */
public class Compressor {

    private int maxWidth = 612;
    private int maxHeight = 816;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 80;
    private String destinationDirectoryPath;

    /**
     * Without setDestinationDirectoryPath the copies go to the cache folder's "images" directory.
     */
    public Compressor(Context context) {
        destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "images";
    }

    public Compressor setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    /**
     * 0 to 100; ignored by the lossless PNG format.
     */
    public Compressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public Compressor setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        return this;
    }

    public Compressor setDestinationDirectoryPath(String destinationDirectoryPath) {
        this.destinationDirectoryPath = destinationDirectoryPath;
        return this;
    }

    /**
     * Writes the smaller copy and returns it. An earlier copy of the same name is overwritten.
     */
    public File compressToFile(File imageFile) throws IOException {
        return ImageUtil.compressImage(imageFile, maxWidth, maxHeight, compressFormat, quality,
                destinationDirectoryPath + File.separator + imageFile.getName());
    }
}
