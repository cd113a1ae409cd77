/*
 * Used by the photo pickers. A picked picture's Uri goes to getPath for its file path,
 * readPictureDegree reads its EXIF rotation, and returnRotatePhoto or returnRotatePhoto2 decode it
 * and turn it upright by that angle. Camera captures get their output Uri from getUriForFile.
 * saveImageToGallery first inserts a MediaStore entry, then writes a JPEG into it, and deletes the
 * entry if the write fails.
 */
package com.example.xylogistics.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture helpers for the photo pickers: file path and rotation of a picked picture, upright
 * bitmaps, JPEG compression, camera file URIs and saving to the gallery.
 */
public class ImageUtils {

    //returnRotatePhoto2 缩小到的最长边(像素)
    private static final int MAX_SIDE = 1280;

    //按80%质量压缩成JPEG后返回新图
    public static Bitmap compressImage80(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        byte[] bytes = out.toByteArray();
        // The new bitmap is decoded from the 80% JPEG bytes, so it carries the compression loss.
        // The bitmap passed in is left unchanged.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    //图片Uri对应的文件路径，找不到时为null
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Uri contentUri = uri;
        String selection = null;
        String[] selectionArgs = null;
        // A picture picked through the documents picker from the media provider has to be looked
        // up by its row id in the images table. Any other content Uri is queried directly for its
        // DATA column.
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // 相册文档id形如 "image:123"
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            selection = MediaStore.Images.Media._ID + "=?";
            // The last part after ":" is the row id, for example "123".
            selectionArgs = new String[]{split[split.length - 1]};
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri,
                    new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null);
            // Gives null when the query returns no row.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    //读取图片EXIF中的旋转角度，读不到时为0
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Only the three rotation values count. Flipped or transposed orientations, and a
            // missing tag, give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    //读取原图并按角度转正
    public static Bitmap returnRotatePhoto(Context context, Uri uri, int degree) throws IOException {
        // Decodes the picture at full resolution.
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        return rotate(bitmap, degree);
    }

    //读取缩小到最长边不超过MAX_SIDE的图并按角度转正
    public static Bitmap returnRotatePhoto2(Context context, Uri uri, int degree) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height and allocates no pixels.
        options.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int sample = 1;
        // Doubles the sample size until the longest side fits. For 4000x3000: 4000 and 2000 are
        // both over 1280, 1000 is not, so the sample is 4 and the decode is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        in = resolver.openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        // decodeStream gives null for data it cannot read, and that is turned into an IOException.
        if (bitmap == null) {
            throw new IOException("cannot decode " + uri);
        }
        return rotate(bitmap, degree);
    }

    private static Bitmap rotate(Bitmap bitmap, int degree) {
        if (degree == 0) {
            // At 0 the same Bitmap object comes back; any other angle gives a new bitmap, and 90
            // or 270 swaps width and height.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    //相机输出文件的Uri(7.0起经FileProvider)
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context.getApplicationContext(),
                    "com.example.xylogistics.fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    //保存到系统相册，返回是否保存成功
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The current time in milliseconds gives the new file its name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A failed insert gives false before anything is written.
        if (uri == null) {
            return false;
        }
        try {
            OutputStream out = resolver.openOutputStream(uri);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // compress returns false when it could not write the image; that becomes an
            // IOException.
            if (!written) {
                throw new IOException("cannot write " + uri);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the empty gallery entry inserted above.
            resolver.delete(uri, null, null);
            return false;
        }
    }
}
