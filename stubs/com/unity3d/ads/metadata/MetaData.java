// Stand-in for Unity Ads' MetaData: accepts the values the app sets and commits; no Unity Ads SDK runs here.
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        return key != null && !key.isEmpty();
    }

    public void commit() {
    }
}
