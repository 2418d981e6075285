// Stand-in for com.tencent.tauth.IUiListener of the QQ open SDK (not served by Maven Central): the
// result of a QQ request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
