// Stand-in for Mintegral's internal unit settings (g): only the type is used.
package com.mbridge.msdk.setting;

public class g {
}
