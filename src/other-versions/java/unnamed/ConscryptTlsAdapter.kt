/*
 * Applies Conscrypt-specific TLS setup: on a Conscrypt socket it enables session tickets, offers
 * the given protocols through ALPN and later reads back the negotiated one. Support follows
 * ConscryptStatus.conscryptIsPreferred, and FACTORY creates an adapter only for sockets that pass
 * both that flag and the Conscrypt check.
 */
package unnamed

import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt

/** A plain API android invoking Conscrypt directly with ALPN support  */
internal class ConscryptTlsAdapter : TlsSocketAdapter {

    override val isSupported: Boolean
        get() = ConscryptStatus.conscryptIsPreferred

    override fun configureTls(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        // Sockets from other providers are left unchanged.
        if (isConscrypt(socket)) {
            Conscrypt.setUseSessionTickets(socket, true)
            Conscrypt.setApplicationProtocols(socket, Protocols.toNames(protocols).toTypedArray())
        }
    }

    override fun isConscrypt(sslSocket: SSLSocket): Boolean {
        return Conscrypt.isConscrypt(sslSocket)
    }

    /**
     * Returns null for any socket that is not a Conscrypt socket.
     */
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
        if (isConscrypt(sslSocket)) Conscrypt.getApplicationProtocol(sslSocket) else null

    companion object {
        val FACTORY = object : SocketProviderFactory.SocketProviderFactoryImpl() {
            override fun matches(socket: SSLSocket) =
                ConscryptStatus.conscryptIsPreferred && Conscrypt.isConscrypt(socket)

            override fun create(socket: SSLSocket) = ConscryptTlsAdapter()
        }
    }
}
