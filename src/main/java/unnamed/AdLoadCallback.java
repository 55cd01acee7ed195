/*
 * Captures a service, a load listener, a JSON object, parameters and a timestamp. When callback a
 * delivers an ad, all five plus that ad go in one call to the static AppLovinAdServiceImpl.ൔ. The
 * fields are set once in the constructor and only read afterwards.
 */
package unnamed;

import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.sdk.AppLovinAdLoadListener;

import org.json.JSONObject;

public final class AdLoadCallback implements com.applovin.impl.sdk.e.a {
   public final AppLovinAdServiceImpl adService;
   public final AppLovinAdLoadListener listener;
   public final JSONObject json;
   public final com.applovin.impl.u adParams;
   public final long timestamp;

   public AdLoadCallback(AppLovinAdServiceImpl adService, AppLovinAdLoadListener listener, JSONObject json,
         com.applovin.impl.u adParams, long timestamp) {
      this.adService = adService;
      this.listener = listener;
      this.json = json;
      this.adParams = adParams;
      this.timestamp = timestamp;
   }

   @Override
   public final void a(com.applovin.impl.sdk.ad.b ad) {
      com.applovin.impl.u adParams = this.adParams;
      long timestamp = this.timestamp;
      // The delivered ad goes last, after the stored values, which keep the order the constructor
      // took them in.
      AppLovinAdServiceImpl.ൔ(this.adService, this.listener, this.json, adParams, timestamp, ad);
   }
}
