// Stand-in for Megvii's licence manager, which asks Megvii's licence server: that server can't be
// had, so every request is refused and no licence is ever cached.
package com.megvii.licensemanager;

import android.content.Context;
import android.util.Log;

import com.megvii.idcardquality.IDCardQualityLicenseManager;

public class Manager {
    public Manager(Context context) {
    }

    /**
     * A granted licence would be cached in the registered manager; none ever is.
     */
    public void registerLicenseManager(IDCardQualityLicenseManager licenseManager) {
    }

    public void takeLicenseFromNetwork(String context) {
        Log.w("licensemanager", "licence refused for " + context);
    }
}
