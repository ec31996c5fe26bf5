package com.telnelia.doctor.downloads.interf;

/**
 * 当下载成功后
 */
public interface ICallbackResult {
    /**
     * 当监听到数据后回调该函数
     * @param obj 有可能是字节为文件,也也可能是实体对象
     */
    void OnBackResult(Object obj);
}
