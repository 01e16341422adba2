/*
 * The image flows keep their state in static fields. A public method starts a system activity
 * under one of three fixed request codes, and the game's activity must pass its onActivityResult
 * and onRequestPermissionsResult calls here for the flow to go on. A pick or camera result may
 * chain into a crop, whose result ends the flow. Camera and crop endings report one path, or "",
 * through result and clear the pending MediaStore entries with deleteMedia. Because the state is
 * static, a second flow started before the first one ends overwrites the saved files and URIs.
 */
package photo;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.common.common.UserApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera and album for the game: permission checks and requests, picking an image, taking a
 * photo and cropping, with the system's own activities. The image reaches the game as a file path.
 * From Android 7 a file may not be handed to another app, so the camera and the crop write into a
 * new MediaStore entry, which is copied to the file and removed afterwards.
 */
public class PermissionHelper {
    private static final String TAG = "COM-PhotoHelper";
    /**
     * The activity's other requests need codes other than these three, or onActivityResultHandle
     * takes their results.
     */
    private static final int REQUEST_PICK = 9913;
    private static final int REQUEST_CAMERA = 9914;
    private static final int REQUEST_CROP = 9915;

    /**
     * Stays -1 until a has or request method stores a code. The has methods store it too, even
     * though they request nothing.
     */
    private static int permissionRequestCode = -1;
    /**
     * cameraFile and cameraUri are set by takeCameraPhoto, and cropUri and cropFile by startCrop.
     * They are read back when the matching activity result arrives.
     */
    private static File cameraFile;
    private static Uri cameraUri;
    private static Uri cropUri;
    private static File cropFile;
    /**
     * MediaStore entries this helper inserted, all deleted together by deleteMedia.
     */
    private static final List<Uri> mediaToDelete = new ArrayList<>();

    /**
     * Below Android 10 the camera's MediaStore entry also needs the storage permission.
     */
    private static String[] cameraPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.CAMERA};
    }

    private static String[] storagePermissions() {
        // From Android 13, reading images needs READ_MEDIA_IMAGES in place of
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private static boolean granted(Context context, String[] permissions) {
        // Below Android 6, permissions are granted at install, so this is always true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Each permission in the list must be granted, and one missing makes the whole check
        // false.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The request code is kept: onRequestPermissionsResult answers only results with it.
     */
    public static boolean hasCameraPermission(Activity act, int requestCode) {
        permissionRequestCode = requestCode;
        return granted(act, cameraPermissions());
    }

    public static boolean hasStoragePermission(Activity act, int requestCode) {
        permissionRequestCode = requestCode;
        return granted(act, storagePermissions());
    }

    public static void requestCameraPermission(Activity act, int requestCode) {
        permissionRequestCode = requestCode;
        // Below Android 6 nothing is requested, so no permission result arrives and the callback
        // is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            act.requestPermissions(cameraPermissions(), requestCode);
        }
    }

    public static void requestStoragePermission(Activity act, int requestCode) {
        permissionRequestCode = requestCode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            act.requestPermissions(storagePermissions(), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback) {
        // A result for another request code, or one with no callback, is dropped without a log.
        if (requestCode != permissionRequestCode || callback == null) {
            return;
        }
        // An empty grantResults, which Android gives when the request is interrupted, counts as
        // denied.
        boolean allGranted = grantResults != null && grantResults.length > 0;
        if (allGranted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }
        UserApp.LogD(TAG, "permission result " + requestCode + ":" + allGranted);
        callback.onResult(allGranted);
    }

    public static void pickImage(Activity act, CallbackBase pickBack) {
        // Tries ACTION_PICK on the image collection first. The GET_CONTENT fallback asks for an
        // openable item so the returned URI can be read as a stream, and both use REQUEST_PICK so
        // their results are handled the same way.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            act.startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.setType("image/*");
            content.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                act.startActivityForResult(content, REQUEST_PICK);
            } catch (ActivityNotFoundException e2) {
                UserApp.LogD(TAG, "no activity picks images");
                // With neither activity present, "" is reported at once and no activity result
                // follows.
                result(pickBack, "");
            }
        }
    }

    /**
     * The photo is written to saveImgPath; onActivityResultHandle reports it.
     */
    public static void takeCameraPhoto(Activity act, String saveImgPath) {
        cameraFile = new File(saveImgPath);
        File parent = cameraFile.getParentFile();
        if (parent != null) {
            // The result of mkdirs is ignored, so a directory that can't be made only shows up
            // later as a failed copy ("").
            parent.mkdirs();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Below Android 7 the camera writes straight into the target file.
            cameraUri = Uri.fromFile(cameraFile);
        } else {
            cameraUri = newMediaImage(act, cameraFile.getName());
            if (cameraUri != null) {
                // Tracked so that deleteMedia removes the entry once its image has been copied
                // out.
                mediaToDelete.add(cameraUri);
            }
        }
        if (cameraUri == null) {
            UserApp.LogD(TAG, "no place for the camera photo");
            // This method has no callback, so the game gets no result in this case.
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // The grants let the camera app write into the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            act.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            UserApp.LogD(TAG, "no camera activity");
            // Removes the entry just inserted, and again the game gets no result.
            deleteMedia(act);
        }
    }

    /**
     * Handles the results of the pick, camera and crop requests above; other request codes are
     * left alone. A pick or photo is cropped first when isNeedCrop is set.
     */
    public static void onActivityResultHandle(boolean isNeedCrop, int aspectX, int aspectY, CallbackBase pickBack, Activity act, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK) {
            // data is null when the pick was cancelled.
            Uri picked = data == null ? null : data.getData();
            if (resultCode != Activity.RESULT_OK || picked == null) {
                result(pickBack, "");
            } else if (!isNeedCrop || !startCrop(act, picked, aspectX, aspectY)) {
                // Copying gives the game a file path even when the pick returned a content URI.
                // Example: at millis 123456 the file is pick_123456.jpg in the app's pictures
                // directory.
                result(pickBack, copy(act, picked, imageFile(act, "pick")));
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // cameraFile is null when no photo was started in this process.
            if (resultCode != Activity.RESULT_OK || cameraFile == null) {
                deleteMedia(act);
                result(pickBack, "");
                return;
            }
            String path = cameraFile.getAbsolutePath();
            // A file URI means the camera wrote cameraFile itself. Otherwise the MediaStore entry
            // is copied into cameraFile, and a failed copy gives "".
            if (!"file".equals(cameraUri.getScheme())) {
                path = copy(act, cameraUri, cameraFile);
            }
            // deleteMedia runs only when no crop follows, because the crop reads from cameraUri,
            // so that entry must stay until the crop result deletes it along with the crop's own
            // entry.
            if (!isNeedCrop || path.isEmpty() || !startCrop(act, cameraUri, aspectX, aspectY)) {
                deleteMedia(act);
                result(pickBack, path);
            }
        } else if (requestCode == REQUEST_CROP) {
            String path = "";
            // cropUri is null when no crop was started in this process.
            if (resultCode == Activity.RESULT_OK && cropUri != null) {
                path = "file".equals(cropUri.getScheme()) ? cropFile.getAbsolutePath() : copy(act, cropUri, cropFile);
            }
            // Deletes the camera entry, if any, and the crop entry together.
            deleteMedia(act);
            result(pickBack, path);
        }
    }

    /**
     * Returns false when no crop activity is there, so the caller goes on without cropping.
     */
    private static boolean startCrop(Activity act, Uri source, int aspectX, int aspectY) {
        // Each crop gets its own time-stamped file.
        cropFile = imageFile(act, "crop");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            cropUri = Uri.fromFile(cropFile);
        } else {
            cropUri = newMediaImage(act, cropFile.getName());
            if (cropUri == null) {
                // No entry means no crop, and the caller reports the image uncropped.
                return false;
            }
            mediaToDelete.add(cropUri);
        }
        // Only some devices handle this crop action, which is why a missing activity falls back to
        // the uncropped image.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scale", true);
        // Asks for the cropped image to be written into cropUri, not returned as data in the
        // result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            act.startActivityForResult(intent, REQUEST_CROP);
            return true;
        } catch (ActivityNotFoundException e) {
            UserApp.LogD(TAG, "no crop activity, image left uncropped");
            // The entry inserted above stays in mediaToDelete until the next deleteMedia call.
            cropUri = null;
            return false;
        }
    }

    private static File imageFile(Context context, String prefix) {
        // getExternalFilesDir returns null when shared storage is unavailable, and the fallback is
        // internal storage. Both directories are private to the app.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        // Two calls in the same millisecond with the same prefix give the same name.
        return new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
    }

    private static Uri newMediaImage(Context context, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            // Both a null from insert and an exception end in null, which callers treat as "no
            // place for the image".
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            UserApp.LogD(TAG, "MediaStore insert failed: " + e);
            return null;
        }
    }

    /**
     * Returns the file's path, or "" when the image could not be read.
     */
    private static String copy(Context context, Uri from, File to) {
        try (InputStream in = context.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            if (in == null) {
                // openInputStream can return null when the provider fails.
                return "";
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return to.getAbsolutePath();
        } catch (Exception e) {
            UserApp.LogD(TAG, "copy " + from + " failed: " + e);
            // Removes a partly written file, so no half image is left behind.
            to.delete();
            return "";
        }
    }

    private static void deleteMedia(Context context) {
        for (Uri uri : mediaToDelete) {
            // Each delete is tried on its own: a failure is logged, the rest go on, and the list
            // is still cleared afterwards.
            try {
                context.getContentResolver().delete(uri, null, null);
            } catch (Exception e) {
                UserApp.LogD(TAG, "delete " + uri + " failed: " + e);
            }
        }
        mediaToDelete.clear();
    }

    private static void result(CallbackBase pickBack, String path) {
        UserApp.LogD(TAG, "image:" + path);
        // A null pickBack means the path is only logged.
        if (pickBack != null) {
            pickBack.onResult(path);
        }
    }
}
