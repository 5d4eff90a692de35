package com.cydetia.view.other.component.qrcode.listener;

/**
 * 扫码结果处理
 */
public interface IProcessScanListener {
}
