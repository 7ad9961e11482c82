// Stand-in for the MSA OAID SDK, which is not served: only the members this project calls.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
