/*
 * Declares the push-info permission name as a compile-time constant.
 */
package com.torsavo.motor4.baidu;

public final class Manifest {
    public static final class permission {
        public static final String baidu = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.torsavo.motor4.baidu";
    }
}
