// Stand-in for the GalleryFinal library (not served by any registry): the gallery hands back the newest pictures of the
// device's pictures folder, the camera writes a small PNG there; crop and edit hand back the given photo.
package cn.finalteam.galleryfinal;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    /**
     * GalleryFinal opens a picker screen and calls back after the user chooses; this stub shows no
     * screen and calls back before returning.
     */
    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        pick(requestCode, 1, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        pick(requestCode, config.mutiSelectMaxSize, callback);
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        File dir = picturesDir();
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        // No camera is opened here, unlike the library: the result is a blank 64x64 light-gray
        // image.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            callback.onHanlderFailure(requestCode, "拍照失败");
            return;
        }
        callback.onHanlderSuccess(requestCode, result(Arrays.asList(file)));
    }

    /**
     * No crop screen opens, unlike the library: the path comes back unchanged even if no file
     * exists there.
     */
    public static void openCrop(int requestCode, String photoPath, OnHanlderResultCallback callback) {
        callback.onHanlderSuccess(requestCode, result(Arrays.asList(new File(photoPath))));
    }

    public static void openEdit(int requestCode, String photoPath, OnHanlderResultCallback callback) {
        callback.onHanlderSuccess(requestCode, result(Arrays.asList(new File(photoPath))));
    }

    private static void pick(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        List<File> images = new ArrayList<>();
        File[] files = picturesDir().listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)")) {
                    images.add(f);
                }
            }
        }
        if (images.isEmpty()) {
            callback.onHanlderFailure(requestCode, "相册中没有图片");
            return;
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        callback.onHanlderSuccess(requestCode, result(images.subList(0, Math.min(maxSize, images.size()))));
    }

    private static File picturesDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    private static List<PhotoInfo> result(List<File> files) {
        List<PhotoInfo> list = new ArrayList<>();
        for (File f : files) {
            PhotoInfo info = new PhotoInfo();
            info.setPhotoPath(f.getAbsolutePath());
            list.add(info);
        }
        return list;
    }
}
