// Stand-in for the ad SDK's initialization listener, called back by the stand-in MobileAds.initialize.
package initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
