package app.http.ssl;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * Interface to facilitate custom trust verification.
 */
public interface TrustStrategy {

    /**
     * Determines whether the certificate chain can be trusted without further verification.
     * @param authType authentication type based on the client certificate
     */
    boolean isTrusted(X509Certificate[] chain, String authType) throws CertificateException;

}
