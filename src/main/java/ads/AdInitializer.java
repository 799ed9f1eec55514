package ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.ss.berris.impl.AppSettings;

import java.util.Collections;

/**
 * Prepares the ads module before any ad is made: in test mode every request asks for test ads.
 */
public final class AdInitializer {

    public static final AdInitializer instance = new AdInitializer();

    private AdInitializer() {
    }

    public void initialize(Context context) {
        if (AppSettings.isTestMode()) {
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                    .setTestDeviceIds(Collections.singletonList("YOUR_TEST_DEVICE_ID")).build());
        }
    }
}
