/*
 * Builds an OkHttp client builder with fixed timeouts, TLS 1.2 sockets and an ordered set of
 * connection specs. TLS12SocketFactory wraps the socket factory of a TLSv1.2 SSLContext and
 * narrows each socket it creates to TLSv1.2 before OkHttp uses it.
 */
package app.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import dl.security.TrustManagerProvider;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class HttpClientFactory {
    public static OkHttpClient.Builder createBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connects and reads wait up to 30 seconds each, and writes wait up to 45.
        builder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(45, TimeUnit.SECONDS);
        try {
            SSLContext sc = SSLContext.getInstance("TLSv1.2");
            // null trust managers: use the platform's default certificate validation
            sc.init(null, null, new SecureRandom());
            // Every socket OkHttp opens goes through the wrapper, which is paired with the trust
            // manager that TrustManagerProvider returns.
            builder.sslSocketFactory(new TLS12SocketFactory(sc.getSocketFactory()), TrustManagerProvider.create());
            ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build();
            List<ConnectionSpec> specs = new ArrayList<>();
            specs.add(cs);
            // The list holds a TLS 1.2 modern spec, then the compatible TLS spec, then cleartext.
            // The cleartext entry is what lets plain http URLs connect at all.
            specs.add(ConnectionSpec.COMPATIBLE_TLS);
            specs.add(ConnectionSpec.CLEARTEXT);
            builder.connectionSpecs(specs)
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .retryOnConnectionFailure(true)
                    .cache(null);
        } catch (Exception e) {
        }
        // If any step in the try block throws, the exception is dropped. The returned builder
        // still has the timeouts and whatever settings were applied before the failure.
        return builder;
    }

    private static class TLS12SocketFactory extends SSLSocketFactory {
        private static final String[] enabledProtocols = new String[] {"TLSv1.2"};
        private final SSLSocketFactory delegate;

        public TLS12SocketFactory(SSLSocketFactory base) {
            this.delegate = base;
        }

        /**
         * Non-SSL sockets pass through untouched. SSL sockets have their enabled protocols
         * replaced by TLSv1.2 alone, so a server lacking it fails the handshake.
         */
        private Socket enableTls12(Socket socket) {
            if (socket instanceof SSLSocket) {
                ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
            }
            return socket;
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            return enableTls12(delegate.createSocket(s, host, port, autoClose));
        }

        @Override
        public String[] getDefaultCipherSuites() {
            // Cipher suites are not narrowed; they come straight from the wrapped factory.
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return enableTls12(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return enableTls12(delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return enableTls12(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
        }
    }
}
