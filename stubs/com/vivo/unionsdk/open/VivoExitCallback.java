// Stand-in for vivo's union SDK, which is not served: only the members this project calls.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
