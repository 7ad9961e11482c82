// Stand-in for vivo's ad SDK, which is not served: only the members this project calls.
package com.vivo.ad.model;

/** The error a splash load reports. */
public class AdError {
    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", msg=" + msg + "}";
    }
}
