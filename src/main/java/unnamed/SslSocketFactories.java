/*
 * Builds a TLS socket factory that trusts only the certificate stored in the app asset
 * "new_certificate.crt" rather than the platform's CA list. With a null context it returns null
 * without reading anything, so callers must handle that.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class SslSocketFactories {
    public static SSLSocketFactory createSslSocketFactory(Context context)
            throws CertificateException, IOException, KeyStoreException,
            NoSuchAlgorithmException, KeyManagementException {
        SSLSocketFactory sslSocketFactory = null;
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        if (context != null) {
            // A missing asset throws IOException here; the finally below closes the stream even
            // when parsing fails.
            InputStream certInputStream = context.getAssets().open("new_certificate.crt");
            Certificate certificate;

            try {
                certificate = certificateFactory.generateCertificate(certInputStream);
            } finally {
                certInputStream.close();
            }

            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with nulls creates an empty store, which must happen before any entry can be
            // set.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", certificate);

            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

            trustManagerFactory.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and null randomness selects
            // the default source.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            sslSocketFactory = sslContext.getSocketFactory();
        }
        return sslSocketFactory;
    }
}
