/*
 * Re-encodes an image file as a JPEG at quality 60, decoding it with a power-of-two sample size
 * chosen so that its longer side is at most 1280 pixels. with creates an instance and load sets
 * the source and target files. get must come after load because it reads both; it decodes twice,
 * first only the bounds and then the pixels.
 */
package com.calrolio.mjandroid.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片压缩: Luban.with(context).load(source, target).get() writes the source image into target as a
 * JPEG, sampled down while its longer side is over MAX_SIDE.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private File mSource;
    private File mTarget;

    private Luban() {
    }

    public static Luban with(Context context) {
        return new Luban();
    }

    public Luban load(File source, File target) {
        mSource = source;
        mTarget = target;
        return this;
    }

    public File get() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mSource.getAbsolutePath(), options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // For a 4000×3000 source the sample size goes 1, 2, 4: 4000/2 is 2000, still over 1280,
        // and 4000/4 is 1000, so the decoded image is about 1000×750.
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(mSource.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("can't read image " + mSource);
        }
        try (OutputStream out = new FileOutputStream(mTarget)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            bitmap.recycle();
        }
        return mTarget;
    }
}
