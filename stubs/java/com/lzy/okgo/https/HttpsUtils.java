/*
 * Stand-in for the unserved OkGo 3 library: builds a TLS socket factory with the given trust
 * manager (or the platform's default one). The project builds it but never hands it to the client.
 */
package com.lzy.okgo.https;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {

    /** With the platform's default trust managers. */
    public static SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory(null);
    }

    public static SSLSocketFactory getSslSocketFactory(X509TrustManager trustManager) {
        return sslSocketFactory(new TrustManager[]{trustManager});
    }

    private static SSLSocketFactory sslSocketFactory(TrustManager[] trustManagers) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
