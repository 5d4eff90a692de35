package com.cydetia.view.other.libs.wxlogin.listener;

/**
 * 微信绑定回调
 */
public interface IWXBindListener {
}
