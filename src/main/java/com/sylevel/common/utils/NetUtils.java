/*
 * Builds TLS trust settings. When PEM certificate text is given, it is parsed into an in-memory
 * key store whose certificates become the only trusted roots. Otherwise the platform's default
 * trust store is used. createSSLSocketFactory wraps those trust managers in a TLS context, and
 * getTrustManagers applies the same to the two CA constants joined. Every failure surfaces as an
 * IllegalStateException.
 */
package com.sylevel.common.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * HTTPS 证书配置。服务器 CA 证书（PEM）不在源码中，留空时使用系统默认信任
 */
public class NetUtils {
    public static final String ca_frontend = "";
    public static final String ca_content = "";

    public static SSLSocketFactory createSSLSocketFactory(Context context, String ca) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // lets the provider pick its default.
            sslContext.init(null, trustManagers(ca), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static TrustManager[] getTrustManagers() {
        // Joining the two works because generateCertificates reads one PEM block after another
        // from the same stream.
        return trustManagers(ca_frontend + ca_content);
    }

    // ca 为空时 init((KeyStore) null) 即系统默认
    private static TrustManager[] trustManagers(String ca) {
        try {
            KeyStore keyStore = null;
            if (ca != null && ca.length() > 0) {
                keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                int i = 0;
                for (Certificate cert : cf.generateCertificates(new ByteArrayInputStream(ca.getBytes(Charset.forName("UTF-8"))))) {
                    keyStore.setCertificateEntry("ca" + i++, cert);
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            return tmf.getTrustManagers();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
