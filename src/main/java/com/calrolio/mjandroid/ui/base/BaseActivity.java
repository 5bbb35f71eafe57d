/*
 * Activity base for the React screens that serves the MVP view calls: toasts, one reusable
 * progress dialog, and picking or capturing photos, videos and contact numbers through system
 * activities. Each picker first asks for runtime permissions with RxPermissions on the UI thread.
 * It then stores its listener and options in fields and starts an activity with its own request
 * code. onActivityResult switches on that code; for images it chains optional cropping in
 * CropActivity and Luban compression before reporting a path. Because listener, flags and paths
 * live in shared fields, a new request overwrites the state of one still pending.
 */
package com.calrolio.mjandroid.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.ReactActivity;
import com.calrolio.mjandroid.MainApplication;
import com.calrolio.mjandroid.R;
import com.calrolio.mjandroid.luban.Luban;
import com.calrolio.mjandroid.ui.ucrop.CropActivity;
import com.calrolio.mjandroid.util.CommonUtil;
import com.calrolio.mjandroid.util.FileUtils;
import com.calrolio.mjandroid.util.RealPathUtil;
import com.calrolio.mjandroid.widget.CustomProgressDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BaseActivity extends ReactActivity implements IMvpView {

    /**
     * Distinct request codes; onActivityResult uses them to tell which flow a result belongs to.
     */
    private static final int REQUEST_CHOOSE_PHOTO = 100;
    private static final int REQUEST_TAKE_PHOTO = 101;
    private static final int REQUEST_CROP = 102;
    private static final int REQUEST_PHONE_NUM = 103;
    private static final int REQUEST_VIDEO = 104;

    /**
     * Created lazily and shared by every show call; hideProgressDialog drops it after dismissing.
     */
    private CustomProgressDialog mProgressDialog;
    /**
     * Listener of the current photo or video flow, kept until its result arrives; each new request
     * replaces it.
     */
    private OnChoseImageListener mChoseImageListener;
    private OnChosePhoneNumListener mOnChosePhoneNumListener;
    /**
     * Aspect ratio handed to CropActivity; cropping is only enabled when both this and
     * mHeightRatio are above zero.
     */
    private int mWidthRatio;
    private int mHeightRatio;
    /**
     * Output for the crop and compression steps, named des_<millis>.jpeg. It is only created when
     * cropping or compression is requested, and the result handlers only read it in those
     * branches.
     */
    private File mCropOrCompressFile;
    /**
     * Target file for a camera photo, read back when REQUEST_TAKE_PHOTO returns.
     */
    private File _currentPhotoFile;
    /**
     * Path of the picked image or recorded video; it is also passed to the listener on cancel and
     * failure.
     */
    private String _filePath;
    private boolean needCropImage = false;
    private boolean needCompress = false;
    /**
     * Set for one second after a photo flow starts, so a repeated tap inside that window is
     * ignored without any callback.
     */
    private boolean isSend = false;

    @Override
    public void showMsgAsToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reuses one dialog: if it is already showing, only the message changes, so repeated calls
     * never stack dialogs. The dialog is returned so the caller can adjust it further.
     */
    @Override
    public CustomProgressDialog showProgressDialogWithMessage(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
            mProgressDialog.setCancelable(true);
        }else {
            mProgressDialog.setCancelable(true);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
            mProgressDialog.setMessage(message);
        } else {
            mProgressDialog.setMessage(message);
        }
        return mProgressDialog;
    }

    @Override
    public void hideProgressDialog() {
        // The reference is only cleared when the dialog was showing; a hidden dialog is kept for
        // reuse.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void pickOrTakeVideo(final boolean isPickVideo,final OnChoseImageListener listener) {
        mChoseImageListener = listener;
        // A pick starts with no path; recordVideo keeps its file here.
        _filePath = null;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The request emits one Boolean, which is true only when all three permissions are
                // granted.
                new RxPermissions(BaseActivity.this).request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted){
                            if (isPickVideo){
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,"video/*");
                                startActivityForResult(intent, REQUEST_VIDEO);
                            }else {
                                // Zero for both arguments means no duration and no size limit.
                                recordVideo(0,0);
                            }
                        }else {
                            // Status 1 is the failure code; the chooser is never started.
                            listener.onChoseImage(1, "请打开摄像头和文件存储权限", null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts the system camera in video mode, writing into a new file whose path is kept in
     * _filePath. The REQUEST_VIDEO handler falls back to that path when the camera returns no URI.
     * If storage is not mounted, it returns after a toast, and the listener is never called.
     */
    public void recordVideo(int duration, int videoSize) {
        Intent intent = new Intent();
        /** 调用系统的拍摄功能 */
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        // In MediaStore, quality 1 means high quality and 0 means low.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (videoSize != 0) { //拍摄文件大小限制
            // videoSize is in megabytes. For example 10 gives 10 * 1024 * 1024 = 10,485,760 bytes,
            // and the final 1024L makes the product a long.
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, videoSize * 1024 * 1024L);
        }
        if (duration != 0) { //拍摄时长限制
            // MediaStore reads this limit in seconds.
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, duration);
        }
        File file = createRecordDir();
        if (file == null) {
            return;
        }
        _filePath = file.getPath();
        Uri contentUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            contentUri = FileProvider.getUriForFile(BaseActivity.this, getPackageName() + ".fileprovider", file);
        }else {
            contentUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        startActivityForResult(intent, REQUEST_VIDEO);
    }

    /**
     * Returns a File named VID_<current millis>.mp4 under the video folder without creating it;
     * the camera app writes the file.
     */
    private File createRecordDir() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File tmpDir = new File("/sdcard/mjVideo/");
            if (!tmpDir.exists()) {
                tmpDir.mkdirs();
            }
            return new File(tmpDir, "VID_" + System.currentTimeMillis() + ".mp4");
        }
        else {
            Toast.makeText(BaseActivity.this, "SD卡不存在!", Toast.LENGTH_SHORT).show();
            return null;
        }
    }


    @Override
    public void pickOrTakePhoto(final boolean isPickImage,final OnChoseImageListener listener) {
        // Plain photo flow: ratios of zero disable cropping, and compression is on.
        pickOrTakePhotoNeedPermission(isPickImage,false,0,0,true,listener);
    }

    /**
     * Runs the permission request on the UI thread; only when all three permissions are granted
     * does it go on to the pick or capture.
     */
    public void pickOrTakePhotoNeedPermission(final boolean isPickImage,final boolean canCrop, final int wRatio, final int heightRatio,final boolean canCompress, final OnChoseImageListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new RxPermissions(BaseActivity.this).request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted){
                            pickOrTakePhotoCropAndCompressDetail(isPickImage,canCrop,wRatio,heightRatio,canCompress,listener);
                        }else {
                            listener.onChoseImage(1, "请打开摄像头和文件存储权限", null);
                        }
                    }
                });
            }
        });
    }

    private void pickOrTakePhotoCropAndCompressDetail(boolean isPickImage,boolean canCrop, int wRatio, int heightRatio,boolean canCompress,final OnChoseImageListener listener){
        // Debounce: a second call within 1000 ms returns here, and neither flow nor listener is
        // touched.
        if (isSend) {
            return;
        }
        isSend = true;
        // Clears the flag on the application handler after one second, whatever the flow's
        // outcome.
        MainApplication.mHandler.postDelayed(() -> isSend = false, 1000L);

        mWidthRatio = wRatio;
        mHeightRatio = heightRatio;
        // For example ratios 16 and 9 with canCrop true enable cropping, while a zero ratio or
        // canCrop false skips it.
        if (mWidthRatio > 0 && mHeightRatio > 0 && canCrop) {
            needCropImage = true;
        }else {
            needCropImage = false;
        }
        needCompress = canCompress;

        CommonUtil.createNeedCommonFolder(BaseActivity.this);
        // One destination file serves both steps: the crop writes to it and the compression also
        // targets it.
        if (needCropImage || needCompress) {
            mCropOrCompressFile = new File(CommonUtil.getBasePath(BaseActivity.this) + CommonUtil.TEMP_DIR, "des_" + System.currentTimeMillis() + ".jpeg");
        }
        if (isPickImage){
            mChoseImageListener = listener;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
            startActivityForResult(intent, REQUEST_CHOOSE_PHOTO);
        }else {
            try {
                mChoseImageListener = listener;
                _currentPhotoFile = new File(CommonUtil.getBasePath(BaseActivity.this) + CommonUtil.TEMP_DIR, "img_" + System.currentTimeMillis() + ".jpeg");
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE,null);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(_currentPhotoFile));
                    startActivityForResult(intent, REQUEST_TAKE_PHOTO);

                }else{
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE,null);
                    // On N and later, a MediaStore row is inserted whose DATA column points at
                    // _currentPhotoFile, and its content URI is given to the camera.
                    // REQUEST_TAKE_PHOTO then reads that same file path.
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, _currentPhotoFile.getAbsolutePath());
                    Uri uri = this.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            contentValues);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                if (mChoseImageListener != null) {
                    mChoseImageListener.onChoseImage(2, "拍摄图片操作失败", null);
                }
            }
        }
    }

    /**
     * The extra keys must match what CropActivity reads, and its output path comes back as
     * "tag_return_output_path". Whether the crop output is compressed is decided later from the
     * needCompress field when REQUEST_CROP returns.
     */
    public void startCropActivity(boolean needCompress, String filePath, String outputPath) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("tag_file_path", filePath);
        intent.putExtra("tag_output_path", outputPath);
        intent.putExtra("tag_ratio_width", mWidthRatio);
        intent.putExtra("tag_ratio_height", mHeightRatio);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 使用lubanImage工具压缩图片
     *
     * @param orginPath 原图片的地址
     * @param desPath   对应图片压缩之后图片存放的地址
     */
    private void useLubanCompressImage(final String orginPath, final String desPath, final OnChoseImageListener listener) {
        // Luban runs on the io scheduler and the listener is called on the main thread. Any error
        // reports the original path with status 0, so a failed compression falls back to the
        // uncompressed image.
        Observable.just(new File(orginPath)).map(new Func1<File, File>() {
            @Override
            public File call(File file) {
                try {
                    return Luban.with(BaseActivity.this).load(file, new File(desPath)).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<File>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onChoseImage(0, "", orginPath);
                }
            }

            @Override
            public void onNext(File file) {
                if (listener != null) {
                    listener.onChoseImage(0, "", file.getPath());
                }
            }
        });
    }

    @Override
    public void pickPhoneNumber(final OnChosePhoneNumListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only READ_CONTACTS is needed; a denial reports status 1 and nothing is launched.
                new RxPermissions(BaseActivity.this).request(Manifest.permission.READ_CONTACTS)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted){
                                    pickPhoneNumberWithRxPermission(listener);
                                }else {
                                    if (listener != null) {
                                        listener.OnChosePhoneNum(1, "请打开读取联系人权限", null, null);
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * Opens the phone-number picker, which returns the URI of one phone data row. If no app can
     * resolve the intent, nothing starts and the listener is not called.
     */
    private void pickPhoneNumberWithRxPermission(final OnChosePhoneNumListener listener){
        mOnChosePhoneNumListener = listener;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_PHONE_NUM);
        }
    }


    /**
     * Every branch reports to the listener stored by the request that launched the activity.
     * Status 0 carries a usable path or contact, 1 a failure and 2 a cancel or failure.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHOOSE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    if (null == uri) {
                        needCropImage = false;
                        needCompress = false;
                        break;
                    }
                    if (!TextUtils.isEmpty(uri.toString()) && uri.toString().startsWith("file")){
                        _filePath = uri.getPath();
                    }else {
                        _filePath = RealPathUtil.getRealPathFromURI(this, uri);
                    }
                    if (!TextUtils.isEmpty(_filePath)) {
                        // Cropping comes first because compression of a cropped image happens only
                        // when the crop result arrives. Without a crop, compression runs directly;
                        // with neither, the raw path is reported.
                        if (needCropImage){
                            startCropActivity(needCompress,_filePath,mCropOrCompressFile.getAbsolutePath());
                        }else if (needCompress){
                            useLubanCompressImage(_filePath,mCropOrCompressFile.getAbsolutePath(),mChoseImageListener);
                        }else {
                            if (mChoseImageListener != null){
                                mChoseImageListener.onChoseImage(0,"",_filePath);
                            }
                        }
                    }else {
                        // Flags are reset on every failure or cancel so that a later crop result
                        // does not act on options left from this pick.
                        needCropImage = false;
                        needCompress = false;
                        if (mChoseImageListener != null){
                            mChoseImageListener.onChoseImage(2,"选取图片操作失败",_filePath);
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    needCropImage = false;
                    needCompress = false;
                    if (mChoseImageListener != null){
                        mChoseImageListener.onChoseImage(2,"选取图片操作取消",_filePath);
                    }
                } else {
                    needCropImage = false;
                    needCompress = false;
                }
                break;
            case REQUEST_TAKE_PHOTO:
                // The photo lives in _currentPhotoFile, not in the returned intent, so a null
                // field means there is nothing to report.
                if (resultCode == Activity.RESULT_OK && _currentPhotoFile != null) {
                    if (needCropImage){
                        startCropActivity(needCompress,_currentPhotoFile.getPath(),mCropOrCompressFile.getAbsolutePath());
                    }else if (needCompress){
                        useLubanCompressImage(_currentPhotoFile.getAbsolutePath(),mCropOrCompressFile.getAbsolutePath(),mChoseImageListener);
                    }else {
                        if (mChoseImageListener != null){
                            mChoseImageListener.onChoseImage(0,"",_currentPhotoFile.getPath());
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    needCropImage = false;
                    needCompress = false;
                    if ( mChoseImageListener != null){
                        mChoseImageListener.onChoseImage(2,"拍摄图片操作取消",_filePath);
                    }
                } else {
                    needCropImage = false;
                    needCompress = false;
                }
                break;
            case REQUEST_VIDEO:
                if (resultCode == Activity.RESULT_OK) {
                    // camera apps given an output uri may return no intent, or no URI in it: the
                    // video is then in the file that recordVideo kept in _filePath
                    Uri uri = data == null ? null : data.getData();
                    if (null != uri) {
                        try {
                            // Resolves a picked video's URI to a file path; for a recording this
                            // replaces the path set in recordVideo.
                            _filePath = FileUtils.getPath(this, uri);
                        } catch (Exception ex) {
                            // _filePath keeps the recorded file, or none for a pick
                        }
                    }
                    // Example: a recording with no URI keeps the VID_ path and reports status 0. A
                    // pick whose URI cannot be resolved leaves _filePath null, set in
                    // pickOrTakeVideo, and reports status 2 with the failure message.
                    if (!TextUtils.isEmpty(_filePath)) {
                        if (mChoseImageListener != null) {
                            mChoseImageListener.onChoseImage(0, "", _filePath);
                        }
                    }else {
                        if (mChoseImageListener != null) {
                            mChoseImageListener.onChoseImage(2, "选取视频操作失败", _filePath);
                        }
                    }
                }else if (resultCode == Activity.RESULT_CANCELED) {
                    if (mChoseImageListener != null) {
                        mChoseImageListener.onChoseImage(2, "选取视频操作取消", _filePath);
                    }
                }
                break;
            case REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    String croppedPath = data.getStringExtra("tag_return_output_path");
                    if (!TextUtils.isEmpty(croppedPath)) {
                        // When compression is wanted, the cropped file is compressed and the
                        // listener gets the compressed path; otherwise it gets the crop output
                        // directly.
                        if (needCompress){
                            useLubanCompressImage(croppedPath,mCropOrCompressFile.getAbsolutePath(),mChoseImageListener);
                        }else {
                            if (mChoseImageListener != null) {
                                mChoseImageListener.onChoseImage(0, "", croppedPath);
                            }
                        }
                    } else {
                        // With no returned path, only a toast is shown and the listener gets no
                        // callback.
                        showMsgAsToast("没有返回数据");
                    }
                    needCropImage = false;
                    needCompress = false;
                }else if (resultCode == RESULT_CANCELED) {
                    needCropImage = false;
                    needCompress = false;
                    if (mChoseImageListener != null){
                        mChoseImageListener.onChoseImage(2,"裁剪操作取消",_filePath);
                    }
                }else {
                    needCropImage = false;
                    needCompress = false;
                }
                break;
            case REQUEST_PHONE_NUM:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        if (mOnChosePhoneNumListener != null){
                            mOnChosePhoneNumListener.OnChosePhoneNum(1,"请确认读取联系人权限是否开启",null,null);
                        }
                        break;
                    }

                    Uri uri = data.getData();
                    if (null == uri) {
                        if (mOnChosePhoneNumListener != null){
                            mOnChosePhoneNumListener.OnChosePhoneNum(1,"请确认读取联系人权限是否开启",null,null);
                        }
                        break;
                    }

                    // A null projection returns all columns of the picked phone row. Only the
                    // first row is read, and the loop breaks after the callback.
                    Cursor cursor = getContentResolver().query(uri, null, null,null,null);
                    if (cursor != null) {
                        String name = null;
                        String phoneNum = null;
                        while (cursor.moveToNext()) {
                            name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            phoneNum = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if (mOnChosePhoneNumListener != null){
                                mOnChosePhoneNumListener.OnChosePhoneNum(0,"",name,phoneNum);
                            }
                            break;
                        }
                        cursor.close();
                        // Both values are still null when the cursor had no row, which is reported
                        // as status 1.
                        if (name == null && phoneNum == null){
                            if (mOnChosePhoneNumListener != null){
                                mOnChosePhoneNumListener.OnChosePhoneNum(1,"请确认读取联系人权限是否开启",null,null);
                            }
                        }
                    } else {
                        if (mOnChosePhoneNumListener != null){
                            mOnChosePhoneNumListener.OnChosePhoneNum(1,"请确认读取联系人权限是否开启",null,null);
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (mOnChosePhoneNumListener != null){
                        mOnChosePhoneNumListener.OnChosePhoneNum(2,"选择联系人操作取消",null,null);
                    }
                } else {
                    if (mOnChosePhoneNumListener != null){
                        mOnChosePhoneNumListener.OnChosePhoneNum(1,"请确认读取联系人权限是否开启",null,null);
                    }
                }
                break;
            default:
                break;
        }
        // Every result, including request codes not handled here, is passed on to ReactActivity
        // for the React side.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
