/*
 * Static helpers that answer questions about the installed app and the device, and do a few small
 * conversions. Version name and code come from a PackageManager lookup of the app's own package,
 * with "" or 0 if the lookup fails. Both address getters share one scan over the network
 * interfaces. The last helpers put text on the clipboard, filter spaces out of an EditText, and
 * turn a Bitmap into a cached JPEG file or a Base64 string.
 */
package com.example.xylogistics.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.widget.EditText;

import com.example.xylogistics.Application.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * App and device facts (version, model, addresses, location switch) and small conversions.
 */
public class AppUtils {

    /**
     * Gives "" when getPackageInfo returns null.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Gives 0 when getPackageInfo returns null.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Returns null only on NameNotFoundException, and both version getters map that null to a
     * default.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * The device's public IPv4 address when one of its own interfaces carries one, else "".
     * Nothing is asked of any outside service.
     */
    public static String GetNetIp() {
        return findIPv4(true);
    }

    //本机IP(局域网地址也可)
    public static String getIPAddress(Context context) {
        // Same scan as GetNetIp, but private LAN addresses also qualify, so a phone on Wi-Fi
        // usually gets its local address back.
        return findIPv4(false);
    }

    /**
     * Walks the interfaces in the order the system lists them and returns the first IPv4 address
     * that is not loopback (127.x) or link-local (169.254.x). With publicOnly it also skips
     * site-local ranges (10.x, 172.16–31.x, 192.168.x). It gives "" when nothing matches or a
     * SocketException occurs.
     */
    private static String findIPv4(boolean publicOnly) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!(address instanceof Inet4Address) || address.isLoopbackAddress()
                            || address.isLinkLocalAddress()) {
                        continue;
                    }
                    if (publicOnly && address.isSiteLocalAddress()) {
                        continue;
                    }
                    return address.getHostAddress();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either GPS or network location is on. False when no LocationManager is
        // available.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    //复制到剪贴板，成功返回true
    public static boolean copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        // The clip is labelled "text" and holds the string as plain text.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    //禁止输入空格
    public static void setEditTextInhibitInputSpace(EditText editText, Context context) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null keeps the typed or pasted text as it is. Otherwise the spaces are
                // removed, so pasting "a b" inserts "ab". Only the ASCII space is removed; tabs
                // and full-width spaces pass through.
                return source.toString().contains(" ") ? source.toString().replace(" ", "") : null;
            }
        };
        // setFilters replaces every filter already on the EditText, including any length limit.
        editText.setFilters(new InputFilter[]{filter});
    }

    //图片写入缓存目录的jpg文件(文件名为name)，供上传
    public static File bitmapToFile(Bitmap bitmap, String name) {
        // Calling it again with the same name overwrites the earlier file in the cache directory.
        File file = new File(BaseApplication.getApplication().getCacheDir(), name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // The upload of the deleted file then fails into the caller's error callback.
            file.delete();
        }
        // The File is returned even when the write failed.
        return file;
    }

    //图片转Base64字符串(JPEG)
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // NO_WRAP keeps the Base64 text on one line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
