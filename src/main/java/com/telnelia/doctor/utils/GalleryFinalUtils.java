/*
 * Thin wrappers over the GalleryFinal picker that open single-select, multi-select, crop and edit
 * screens. Each one passes its requestCode and callback straight through, so the result reaches
 * the callback tagged with that code. The two multi-select variants first build a FunctionConfig
 * that caps how many photos can be chosen. One of them also pre-marks photos that were already
 * selected, so a screen can reopen the picker with its current choices kept.
 */
package com.telnelia.doctor.utils;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;

import java.util.ArrayList;

/**
 * 图片选择工具(图片选择、图片裁剪、图片编辑）
 */
public class GalleryFinalUtils {
	/**
	 * 打开图片选择
	 *
	 * @param requestCode 当前处理的requestCode 在GalleryFinal.OnHandlerResultCallback 使用
	 */
	public static void openGallerySingle(int requestCode, GalleryFinal.OnHanlderResultCallback callback) {
		// No FunctionConfig is supplied here, unlike the multi-select variants.
		GalleryFinal.openGallerySingle(requestCode, callback);
	}

	/***
	 * 多图选择
	 *
	 * @param maxSize     多可选择的图片数量
	 * @param requestCode 当前处理的requestCode 在GalleryFinal.OnHandlerResultCallback 使用
	 *                    callback GalleryFinal.OnHandlerResultCallback 事件回调
	 */
	public static void openGalleryMuti(int maxSize, int requestCode, GalleryFinal.OnHanlderResultCallback callback) {
		// A fresh config is built on every call and carries only the maximum-count setting.
		FunctionConfig functionConfig = new FunctionConfig.Builder().setMutiSelectMaxSize(maxSize).build();
		GalleryFinal.openGalleryMuti(requestCode, functionConfig, callback);

	}

	/***
	 * 多图选择
	 *
	 * @param maxSize        多可选择的图片数量
	 * @param selectedPhotos 已经选择的图片列表
	 * @param requestCode    当前处理的requestCode 在GalleryFinal.OnHandlerResultCallback 使用
	 *                       callback GalleryFinal.OnHandlerResultCallback 事件回调
	 */
	public static void openGalleryMuti(int maxSize, ArrayList<String> selectedPhotos, int requestCode, GalleryFinal.OnHanlderResultCallback callback) {
		// The given paths are passed as the already-selected set, so the picker opens with them
		// marked.
		FunctionConfig functionConfig = new FunctionConfig.Builder().setMutiSelectMaxSize(maxSize).setSelected(selectedPhotos).build();
		GalleryFinal.openGalleryMuti(requestCode, functionConfig, callback);
	}


	/**
	 * 裁剪某幅图片
	 */
	public static void openCrop(int requestCode, String phothpath, GalleryFinal.OnHanlderResultCallback callback) {
		// Crop and edit take the single photo path as given and pass it to GalleryFinal unchanged.
		GalleryFinal.openCrop(requestCode, phothpath, callback);
	}

	/**
	 * 进入图片编辑类
	 */
	public static void openEdit(int requestCode, String phothpath, GalleryFinal.OnHanlderResultCallback callback) {
		GalleryFinal.openEdit(requestCode, phothpath, callback);
	}

}
