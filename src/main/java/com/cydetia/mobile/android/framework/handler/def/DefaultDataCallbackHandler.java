/*
 * Callback that callers subclass to receive data in onSuccess; failures go to the error handler
 * passed to the constructor.
 */
package com.cydetia.mobile.android.framework.handler.def;

/**
 * 数据请求回调：成功交给 onSuccess，失败交给错误处理
 */
public class DefaultDataCallbackHandler<A, B, C> {

    /**
     * 错误处理，负责提示用户
     */
    public interface ErrorHandler {
        void onError(String message);
    }

    private ErrorHandler errorHandler;

    public DefaultDataCallbackHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void onSuccess(C data) {
    }

    public void onFailure(String message) {
        // With a null handler, failures are silent.
        if (errorHandler != null) {
            errorHandler.onError(message);
        }
    }
}
