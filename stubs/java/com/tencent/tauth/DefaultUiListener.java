// Stand-in for the QQ Open SDK (not served): a listener that ignores every result.
package com.tencent.tauth;

/** Does nothing for each result; subclasses override what they need. */
public class DefaultUiListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError e) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWarning(int code) {
    }
}
