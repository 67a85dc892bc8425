/*
 * Stand-in for the smapps ad SDK, which can't be had here: it shows no ads.
 */
package smapps;

/**
 * Receives the ad events of an AdManager.
 */
public interface AdListener {

    void onAdCallback(int eventType);
}
