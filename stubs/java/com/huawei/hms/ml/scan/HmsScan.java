// Stand-in for the Huawei scan kit (not served): one decoded code.
package com.huawei.hms.ml.scan;

/** A decoded barcode; originalValue is its text. */
public class HmsScan {
    public final String originalValue;

    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
    }

    public String getOriginalValue() {
        return originalValue;
    }
}
