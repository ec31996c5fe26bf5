package com.telnelia.doctor.utils.ufille;

/**
 * UFile 文件存储：地址默认为 DEFAULT_URL，可由系统属性 ufile.url 指向别处
 */
public class UFileOptions {
    private static final String DEFAULT_URL = "https://files.service.example/ufile/";

    // 文件的下载地址（带有效期参数）
    public static String getAuthUrl(String key) {
        if (key == null) {
            return null;
        }
        long expires = System.currentTimeMillis() / 1000 + 3600;
        String url = key.startsWith("http") ? key : System.getProperty("ufile.url", DEFAULT_URL) + key;
        return url + "?Expires=" + expires;
    }
}
