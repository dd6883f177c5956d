/*
 * Drives image picking. showImagePickDialog offers camera or gallery, and each choice starts an
 * activity for result under REQUEST_CODE_FROM_CAMERA or REQUEST_CODE_FROM_ALBUM. getRealFilePath
 * and compressImage then turn a returned Uri into a scaled Bitmap. The camera path keeps its
 * output Uri in one static field, so starting a second capture before the first result is handled
 * replaces it.
 */
package com.zenvitia.nev.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 头像选择：拍照(5001)或相册(5002)，以及图片路径查询和压缩
 */
public class ImageUtils {
    /** 拍照请求码 */
    public static final int REQUEST_CODE_FROM_CAMERA = 5001;
    /** 相册请求码 */
    public static final int REQUEST_CODE_FROM_ALBUM = 5002;

    /** 拍照时照片保存的位置，onActivityResult(5001)中读取 */
    public static Uri imageUriFromCamera;

    /**
     * 显示选择图片来源的对话框
     */
    public static void showImagePickDialog(final Activity activity) {
        String[] items = new String[] { "拍照", "从相册选择" };
        new AlertDialog.Builder(activity).setTitle("选择头像")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Index 0 is the camera; any other index, here only 1, opens the gallery.
                        if (which == 0) {
                            pickImageFromCamera(activity);
                        } else {
                            pickImageFromAlbum(activity);
                        }
                    }
                }).show();
    }

    /**
     * 打开相机，照片写入应用的外部图片目录
     */
    private static void pickImageFromCamera(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        imageUriFromCamera = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full photo to this file rather than
        // returning a small bitmap in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
        // 自己给出ClipData和读写授权：系统就不再把file:地址转换成媒体库地址
        intent.setClipData(ClipData.newRawUri("", imageUriFromCamera));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_FROM_CAMERA);
    }

    /**
     * 打开相册
     */
    private static void pickImageFromAlbum(Activity activity) {
        // Picking from the external images collection returns a content: Uri, which
        // getRealFilePath resolves through its query branch.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_CODE_FROM_ALBUM);
    }

    /**
     * 根据Uri获取图片的本地路径
     * @return file:的路径，content:在媒体库中查到的路径，其他为null
     */
    public static String getRealFilePath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String data = null;
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
            // query may return null, and an empty cursor or a missing DATA column also leaves data
            // null, so a content: Uri can still yield no path.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
            return data;
        }
        // Any other scheme, or a Uri without one, yields null.
        return null;
    }

    /**
     * 按比例缩小图片，长边约480像素
     * @throws FileNotFoundException 文件不存在
     */
    public static Bitmap compressImage(Context context, String path) throws FileNotFoundException {
        File file = new File(path);
        // Checked first so that a missing file raises FileNotFoundException rather than letting
        // decodeFile return null.
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 只读取宽高
        BitmapFactory.decodeFile(path, options);
        // Integer division on the long side: a 4000x3000 photo gives 8 and decodes at 500x375, and
        // a 1920x1080 one gives 4 and decodes at 480x270.
        int be = Math.max(options.outWidth, options.outHeight) / 480;// 缩放比
        if (be < 1) {
            // A long side under 480 pixels gives 0, and 1 keeps the image at full size.
            be = 1;
        }
        options.inSampleSize = be;
        // The bounds pass returned no bitmap, so the flag is cleared before decoding for real with
        // the same options.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
