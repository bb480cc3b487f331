// Stand-in for the QQ Connect (Tencent open) SDK (not served by any registry): only the members this app calls.
package com.tencent.tauth;

/** Result of a QQ Connect request. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
