package com.pelvevex.libs.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class PackageUtils {
	public static Bitmap getAppIcon(PackageManager packageManager, String fPackageName) {
		Bitmap anImage = null;
		try {
			ApplicationInfo fAppInfo = packageManager.getApplicationInfo(fPackageName, 0);
			anImage = ((BitmapDrawable) packageManager.getApplicationIcon(fAppInfo)).getBitmap();
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return anImage;
	}

	public static boolean isSystemPackage(PackageInfo pkgInfo) {
		return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ? true : false;
	}

	public static boolean isPackageExisted(Context context, String targetPackage) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}
}
