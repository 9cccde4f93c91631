// Stand-in for the QQ Open SDK (not served): the share result listener.
package com.tencent.tauth;

/** Told how a QQ share ended. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();

    void onWarning(int code);
}
