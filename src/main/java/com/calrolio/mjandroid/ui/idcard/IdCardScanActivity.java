/*
 * Opens the system camera as soon as it is created, pointing it at a new file in the app's temp
 * folder. When the camera returns, it posts one MessageEvent with code 1 and closes itself. The
 * card side comes from Configuration's card type, where 2 means back, and appears only in the file
 * name.
 */
package com.calrolio.mjandroid.ui.idcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.calrolio.mjandroid.bean.IdCardBean;
import com.calrolio.mjandroid.bean.MessageEvent;
import com.calrolio.mjandroid.util.CommonUtil;
import com.megvii.demo.utils.Configuration;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Photographs the side of the ID card that Configuration holds with the system camera and posts
 * the result as MessageEvent code 1: state 0 with the image, 1 cancelled, 2 failed.
 */
public class IdCardScanActivity extends Activity implements IdCardScan {
    private static final int REQUEST_CAPTURE = 1;
    private File mImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String side = Configuration.getCardType(this) == 2 ? "back" : "front";
        // The temp folder must exist before the camera app writes into it.
        CommonUtil.createNeedCommonFolder(this);
        mImageFile = new File(CommonUtil.getBasePath(this) + CommonUtil.TEMP_DIR,
                "idcard_" + side + "_" + System.currentTimeMillis() + ".jpeg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera gets a FileProvider content uri for the file rather than a path, and the next
        // flag grants it write access to that uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mImageFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // A missing file also has length 0, so an OK result without a photograph counts as failed,
        // state 2.
        if (resultCode == RESULT_OK && mImageFile.length() > 0) {
            IdCardBean idCardBean = new IdCardBean();
            idCardBean.idcardImagePath = mImageFile.getAbsolutePath();
            EventBus.getDefault().post(new MessageEvent(1, 0, idCardBean));
        } else if (resultCode == RESULT_CANCELED) {
            EventBus.getDefault().post(new MessageEvent(1, 1));
        } else {
            EventBus.getDefault().post(new MessageEvent(1, 2));
        }
        finish();
    }
}
