// Stand-in for the QQ Connect (Tencent open) SDK (not served by any registry): only the members this app calls.
package com.tencent.tauth;

/** Error reported to IUiListener.onError. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
