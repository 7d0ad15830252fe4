/*
 * Fetches relay addresses from a resolver on a background thread, using the URL and domain of the
 * fetcher's peer, and saves the returned list as text under the key "mimcRelayAddress" in the file
 * given by path and filename.
 */
package com.xiaomi.mimc.processor;

import com.xiaomi.mimc.common.RTSUtils;
import com.xiaomi.mimc.common.ResolverClient;
import com.xiaomi.mimc.json.JSONArray;
import com.xiaomi.mimc.resolver.ResolverPeerFetcher;
import com.xiaomi.msg.logger.MIMCLog;

public class RelayAddressProcessor extends Thread {

    private static final String TAG = "RelayAddressProcessor";
    private ResolverPeerFetcher resolverPeerFetcher;
    private String path;
    private String filename;

    public RelayAddressProcessor(ResolverPeerFetcher resolverPeerFetcher, String path, String filename) {
        this.resolverPeerFetcher = resolverPeerFetcher;
        this.path = path;
        this.filename = filename;
    }

    @Override
    public void run() {
        MIMCLog.i(TAG, "RelayAddressProcessor start");

        JSONArray relayAddress = new ResolverClient().getAddressFromResolver(resolverPeerFetcher.peer().url, resolverPeerFetcher.peer().domain);
        // On a null result the thread logs a warning and ends without writing anything to the
        // file.
        if (relayAddress == null) {
            MIMCLog.w(TAG, "get relay address from resolver is failed.");
            return;
        }
        RTSUtils.writePairs(path, filename, "mimcRelayAddress", relayAddress.toString());
    }
}
