/*
 * Wraps the platform's default SSL socket factory. The cipher-suite queries are passed straight to
 * the delegate. Each createSocket overload builds its socket through the delegate and then runs it
 * through enableTls before returning it.
 */
package com.galtaro.shopandshipmobile.data.repository.network

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * SSL socket factory over the platform's default TLS context that switches on every TLS version
 * the platform supports (older Android versions leave TLS 1.1 and 1.2 off by default).
 */
class TlsSocketFactory : SSLSocketFactory() {

    /**
     * Taken from SSLContext.getDefault() once for each factory instance, and every socket this
     * factory returns comes from it.
     */
    private val delegate: SSLSocketFactory = SSLContext.getDefault().socketFactory

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket =
        enableTls(delegate.createSocket(s, host, port, autoClose))

    override fun createSocket(): Socket = enableTls(delegate.createSocket())

    override fun createSocket(host: String, port: Int): Socket = enableTls(delegate.createSocket(host, port))

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
        enableTls(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress, port: Int): Socket = enableTls(delegate.createSocket(host, port))

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
        enableTls(delegate.createSocket(address, port, localAddress, localPort))

    private fun enableTls(socket: Socket): Socket {
        if (socket is SSLSocket) {
            // Enables only protocol names that start with "TLS". For example, a supported list of
            // [SSLv3, TLSv1, TLSv1.2] becomes [TLSv1, TLSv1.2].
            socket.enabledProtocols = socket.supportedProtocols.filter { it.startsWith("TLS") }.toTypedArray()
        }
        // A socket that is not an SSLSocket is returned unchanged.
        return socket
    }
}
