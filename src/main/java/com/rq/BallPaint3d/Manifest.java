/*
 * Exposes one custom permission name as a constant for code to reference.
 */
package com.rq.BallPaint3d;

public final class Manifest {

    public static final class permission {

        public static final String KW_SDK_BROADCAST = "com.rq.BallPaint3d.vivo.permission.KW_SDK_BROADCAST";
    }
}
