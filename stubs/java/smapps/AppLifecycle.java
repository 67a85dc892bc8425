/*
 * Stand-in for the smapps ad SDK, which can't be had here: it shows no ads.
 */
package smapps;

/**
 * The application side of the ad flow: the SDK calls back here once an ad is over.
 */
public interface AppLifecycle {

    void startMainApp();

    void ExisMainApp();
}
