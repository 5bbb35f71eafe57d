/*
 * Gathers device and app facts as plain strings or ints, reading them from the platform on each
 * call with nothing cached, and builds the app's working folder paths. The network helpers share
 * activeNetwork, the current active connection, which may be null. getBasePath and TEMP_DIR
 * together give the temp folder that createNeedCommonFolder creates and IdCardScanActivity writes
 * photographs into.
 */
package com.calrolio.mjandroid.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

/**
 * Device facts handed to JS at launch, and the app's working folders.
 */
public class CommonUtil {
    /**
     * Under getBasePath; ends with "/" so that file names can be appended.
     */
    public static final String TEMP_DIR = "temp/";

    /**
     * Gives the versionName from the package info, or "" if the package can't be found.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The Wi-Fi address when Wi-Fi is the active network, else the first IPv4 address of the
     * device's interfaces that is not a loopback; "" when there is none.
     */
    public static String getIPAddress(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // WifiManager reports the address as an int with the first octet in its lowest byte.
            int ip = wifiManager.getConnectionInfo().getIpAddress();
            // Octets are read from the low byte upward; the & 0xFF after each shift drops the sign
            // bits that >> copies in when the top octet is 128 or more.
            return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
        }
        try {
            // Interfaces and their addresses are walked in the order the system lists them, IPv6
            // and loopback addresses are skipped, and the first match wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failure to list interfaces ends in the "" below rather than an exception.
            e.printStackTrace();
        }
        return "";
    }

    public static String getPhoneName() {
        return Build.MODEL;
    }

    /**
     * WIFI, 2G, 3G, 4G, 5G, MOBILE for another mobile network, or NONE when not connected.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An active network that is not yet connected also counts as NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any other connection is treated as mobile and sorted by its radio subtype.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    /**
     * Returns null when there is no active network, and each caller checks for that.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    /**
     * The IMEI where it can be read, else the Android id.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneIMEI(Context context) {
        String deviceId = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = manager.getDeviceId();
        } catch (RuntimeException e) {
            // no READ_PHONE_STATE, or no longer readable by apps
        }
        // Covers both a caught failure and a device id that is null or empty.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    public static String getPhoneSystem() {
        return Build.VERSION.RELEASE;
    }

    public static int getStatusHeight(Context context) {
        // getIdentifier gives 0 when the system has no such dimen, hence the 0 height fallback.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The CHANNEL meta-data of the manifest.
     */
    public static String getChannel() {
        // Takes the application from Utils.getApp, so unlike its neighbours it needs no Context
        // argument.
        Context context = Utils.getApp();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // String.valueOf also turns a meta-data value that the manifest parsed as a number
            // into text.
            return info.metaData == null ? "" : String.valueOf(info.metaData.get("CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The app's folder on external storage, or in internal storage when there is none; ends with
     * "/".
     */
    public static String getBasePath(Context context) {
        // getExternalFilesDir returns null when external storage is not available.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + "/";
    }

    public static void createNeedCommonFolder(Context context) {
        // mkdirs also creates the base folder if needed, and does nothing when the folder already
        // exists.
        new File(getBasePath(context) + TEMP_DIR).mkdirs();
    }

    public static String encodeFilePrefix(String path) {
        return "file://" + path;
    }
}
