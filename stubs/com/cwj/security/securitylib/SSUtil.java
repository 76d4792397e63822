/*
 * Stand-in for the security library's request helper (the library is not served by any registry):
 * getAE encrypts the request JSON with the current key of SecurityConfig, in AESUtils' one cipher form.
 */
package com.cwj.security.securitylib;

public class SSUtil {
    public String getAE(String plain) {
        return AESUtils.encrypt(plain, SecurityConfig.getInstance().getII());
    }
}
