// Stand-in for the MSA OAID SDK, which is not served: only the members this project calls.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {
    public static void InitEntry(Context context) {
        Log.i("MdidSdk", "InitEntry");
    }
}
