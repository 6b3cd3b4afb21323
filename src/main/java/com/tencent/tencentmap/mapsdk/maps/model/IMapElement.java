/*
 * Declares one method through which implementers expose their map content as a list of
 * MapElementItem entries.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.tencentmap.mapsdk.maps.internal.MapElementItem;

import java.util.List;

public interface IMapElement {
    public List<MapElementItem> getMapElements();
}
