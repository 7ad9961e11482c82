/*
 * Receives the OAID from the identifier supplier's callback and passes it to an OaidCallback, and
 * holds the wait time that OaidListenerTask sleeps for.
 */
package com.taldalor.rqgame;

import androidx.annotation.NonNull;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * 广告标识获取回调
 */
public final class OaidListener implements IIdentifierListener {
    @Override
    public final void OnSupport(boolean isSupport, IdSupplier supplier){
        // Without a supplier there is no OAID, so the callback is not called; isSupport itself is
        // not checked.
        if (supplier == null) return;
        String oaid = supplier.getOAID();
        if (callback != null) callback.onOaid(oaid);
    }
    public OaidListener(OaidCallback callback) {
        this.callback = callback;
    }
    /**
     * Wait in milliseconds before OaidListenerTask registers without an OAID.
     */
    int timeoutMs = 10000;
    private OaidCallback callback;
    public interface OaidCallback {
        void onOaid(@NonNull String oaid);
    }
}
