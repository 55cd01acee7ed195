/*
 * Looks up a String key in the stored JSONObject through one of two helpers, chosen by type.
 */
package unnamed;

import com.inmobi.media.s40;
import com.ironsource.Td;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class JsonLookupFunction implements Function1 {
    public final int StrColorLightApp;
    public final JSONObject StrColorLightBackground;

    public JsonLookupFunction(JSONObject jSONObject, int type) {
        this.StrColorLightApp = type;
        this.StrColorLightBackground = jSONObject;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-zero type passes (json, key) to s40.a, while 0 passes (key, json) to Td.ൔ, so the
        // argument order differs between the branches.
        if (this.StrColorLightApp != 0) {
            return s40.a(this.StrColorLightBackground, (String) obj);
        }
        return Td.ൔ((String) obj, this.StrColorLightBackground);
    }
}
