package com.xiaomi.mimc.resolver;

/**
 * Stand-in for the Xiaomi MIMC SDK's ResolverPeerFetcher: which resolver URL and domain to ask.
 */
public class ResolverPeerFetcher {
    private final Peer peer;

    public ResolverPeerFetcher(String url, String domain) {
        this.peer = new Peer(url, domain);
    }

    public Peer peer() {
        return peer;
    }

    public static class Peer {
        public final String url;
        public final String domain;

        Peer(String url, String domain) {
            this.url = url;
            this.domain = domain;
        }
    }
}
