/*
 * Does all its work inside onCreate and has no layout. It decodes the whole input image, cuts the
 * centred crop and saves it at JPEG quality 90. It then returns RESULT_OK with the output path, or
 * RESULT_CANCELED when the input can't be decoded or the output can't be written.
 */
package com.calrolio.mjandroid.ui.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops the image at tag_file_path, centred, to the ratio tag_ratio_width : tag_ratio_height and
 * writes it as a JPEG to tag_output_path, returned as tag_return_output_path.
 */
public class CropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String outputPath = intent.getStringExtra("tag_output_path");
        Bitmap source = BitmapFactory.decodeFile(intent.getStringExtra("tag_file_path"));
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Both ratio parts default to 1, which gives a square crop.
        int ratioWidth = intent.getIntExtra("tag_ratio_width", 1);
        int ratioHeight = intent.getIntExtra("tag_ratio_height", 1);
        int width = source.getWidth();
        int height = source.getHeight();
        // The largest rectangle of the ratio that fits, centred.
        if ((long) width * ratioHeight > (long) height * ratioWidth) {
            width = height * ratioWidth / ratioHeight;
        } else {
            height = width * ratioHeight / ratioWidth;
        }
        // For a 400×300 image with ratio 1:1, 400 > 300 so width becomes 300, and the crop starts
        // at x = (400 − 300) / 2 = 50, y = 0.
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        try (OutputStream out = new FileOutputStream(outputPath)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra("tag_return_output_path", outputPath));
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
