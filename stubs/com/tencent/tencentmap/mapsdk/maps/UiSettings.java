/*
 * Stand-in for the Tencent map SDK's UiSettings: the stand-in map shows no controls and takes no gestures.
 */
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
    public void setScaleViewEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
