// Stand-in for the ad SDK's banner helper: shows no ad; the banner container stays empty.
package ads;

import android.app.Activity;
import android.view.View;

public class AdBannerHelper {

    public AdBannerHelper(Activity activity) {
    }

    public void initialize(Activity activity) {
    }

    public void showBanner(View container, Activity activity) {
    }
}
