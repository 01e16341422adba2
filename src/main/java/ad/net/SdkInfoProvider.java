/*
 * Answers host-information queries for a bridge. The channel comes from the NetAdSdkImpl singleton
 * and the session id from IpResolver's result; extra and region are empty strings and isDebug
 * returns false. fetchAsync hands the IpResolver result to the callback at once when one exists;
 * otherwise it queues the callback in resolver.callbacks under resolver.lock so the resolver can
 * deliver it later. A null callback is ignored.
 */
package ad.net;

import sdk.host.bridge.HostInfoCallback;
import sdk.host.bridge.HostInfoProvider;

public final class SdkInfoProvider implements HostInfoProvider {
    public SdkInfoProvider() {
    }

    @Override
    public final String getChannel() {
        return NetAdSdkImpl.getInstance().channel;
    }

    @Override
    public final String getExtra() {
        return "";
    }

    @Override
    public final String getRegion() {
        return "";
    }

    @Override
    public final String getSessionId() {
        IpResolver instance = IpResolver.instance;
        return instance.getResult();
    }

    @Override
    public final boolean isDebug() {
        NetAdSdkImpl.getInstance().getClass();
        return false;
    }

    @Override
    public final void fetchAsync(HostInfoCallback callback) {
        if (callback != null) {
            IpResolver resolver = IpResolver.instance;
            IpResolver.ResultListener listener = result -> callback.onResult(result);
            if (resolver.result == null) {
                synchronized (resolver.lock) {
                    resolver.callbacks.add(listener);
                }
            } else {
                listener.onResult(resolver.getResult());
            }
        }
    }
}
