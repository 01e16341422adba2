package sg.bigo.ads.api;

/**
 * Stand-in for a loaded Bigo ad (the SDK is not here): its listener, its bid and its life. The
 * stand-in holds no auction, so an ad carries no bid (getBid() is null).
 */
public abstract class Ad {
    protected AdInteractionListener listener;
    private boolean destroyed;
    /** A full-screen ad is used up once shown. */
    protected boolean used;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public AdBid getBid() {
        return null;
    }

    public boolean isExpired() {
        return destroyed || used;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
