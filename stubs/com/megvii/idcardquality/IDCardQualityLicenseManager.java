// Stand-in for Megvii's IDCardQualityLicenseManager (the ID card SDK's licence): it holds only a
// licence that Megvii's server has granted, and the licence server stand-in grants none.
package com.megvii.idcardquality;

import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IDCardQualityLicenseManager {
    private final Context mContext;
    private long mExpireTime = 0;

    public IDCardQualityLicenseManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The expiry of the cached licence, 0 when there is none.
     */
    public long checkCachedLicense() {
        return mExpireTime;
    }

    /**
     * The request context sent to the licence server: an MD5 of the package and the device's uuid.
     */
    public String getContext(String uuid) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((mContext.getPackageName() + ":" + uuid).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
