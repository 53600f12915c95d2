package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

/**
 * Carries the outcome of a face check as plain fields: a business number, a merchant ID, canceled
 * and passed flags and an int error code. Until they are set, the flags read false and the code
 * reads 0.
 */
public class WeexZfbFaceModuleInfo implements Serializable {
    private String bizNo;
    private boolean isCanceled;
    private boolean isPassed;
    private int errorCode;
    private String merchantID;

    public String getBizNo() {
        return bizNo;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    public void setCanceled(boolean canceled) {
        isCanceled = canceled;
    }

    public boolean isPassed() {
        return isPassed;
    }

    public void setPassed(boolean passed) {
        isPassed = passed;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Stores the code as given, with no range check, so 0 can mean either unset or a code of 0.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }
}
