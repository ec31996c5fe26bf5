// Stand-in for toolsfinal's MD5Coder (the library is not served by any registry): lower-case hex MD5.
package cn.finalteam.toolsfinal.coder;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Coder {
    public static String getMD5Code(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
