/*
 * Stand-in for the Tencent map SDK's map element entry (named by model.IMapElement).
 * The stand-in map renders nothing, so an entry only carries what it stands for.
 */
package com.tencent.tencentmap.mapsdk.maps.internal;

public class MapElementItem {
}
