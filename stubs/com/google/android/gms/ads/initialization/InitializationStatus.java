// Stand-in for the ad SDK's initialization status: carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
