/*
 * Small path helpers that create a directory tree, pull out a file extension and map an image
 * path's ending to a MIME type.
 */
package com.telnelia.doctor.utils;

import android.text.TextUtils;

import java.io.File;

public class FileUtil {
	/**
	 * 检查并且创建文件夹
	 *
	 * @param dirpath
	 */
	public static void checkandMakeDir(String dirpath) {
		// A null or empty path does nothing. The mkdirs call also creates any missing parent
		// folders.
		if (!TextUtils.isEmpty(dirpath)) {
			File file = new File(dirpath);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
	}

	/**
	 * 根据路径名，获取文件后缀名称
	 *
	 * @param fileName
	 * @return
	 */
	public static String getFileFormat(String fileName) {
		if (StringUtils.isEmpty(fileName))
			return "";
		int point = fileName.lastIndexOf('.');
		// This rejects names with no dot and names whose dot sits before the last slash. For
		// "a.b/c", point is 1 and the slash is at 3, so the result is "". For "dir/x.png" the
		// result is "png".
		if (point <= fileName.lastIndexOf('/'))
			return "";
		return fileName.substring(point + 1);
	}
	/**
	 * 根据文件路径获得手机本地ContentType
	 */
	public static String getContentTypeByPath(String path) {
		String contentType = null;
		// Matching is a plain, case-sensitive suffix check, so "photo.JPG" falls through to
		// "unknow".
		if (path.endsWith("bmp"))
			contentType = "image/bmp";
		else if (path.endsWith("gif"))
			contentType = "image/gif";
		else if (path.endsWith("ief"))
			contentType = "image/ief";
		else if (path.endsWith("jpeg") || path.endsWith("jpg") )
			contentType = "image/jpeg";
		else if (path.endsWith("png"))
			contentType = "image/png";
		else
			contentType = "unknow";
		return contentType;
	}
}
