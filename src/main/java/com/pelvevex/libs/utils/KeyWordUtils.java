/*
 * Holds shared string keys and one integer request code as mutable public static fields; nothing
 * here reads them.
 */
package com.pelvevex.libs.utils;

public class KeyWordUtils {
	public static String CONFIRM = "confirm";
	public static String SEND_TEXT = "send text";
	public static String WALLPAPER = "wallpaper";
	public static String COLOR = "color";
	public static String NetworkInAvailable = "NetworkInAvailable";
	public static int GALLERY_PICTURE = 1000;
}
