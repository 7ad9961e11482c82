// Stand-in for vivo's ad SDK, which is not served: only the members this project calls.
package com.vivo.mobilead.unified.base;

/** The error a unified ad load reports. */
public class VivoAdError {
    private final int code;
    private final String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "VivoAdError{code=" + code + ", msg=" + msg + "}";
    }
}
