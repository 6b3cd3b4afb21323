/*
 * Stand-in for the Tencent LBS search service's Geo2AddressResultObject: a reverse geocoding answer.
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

public class Geo2AddressResultObject extends BaseObject {
    public ReverseAddressResult result = new ReverseAddressResult();

    public static class ReverseAddressResult {
        public Location location;
        public String address;
        public FormattedAddresses formatted_addresses = new FormattedAddresses();
        public AddressComponent address_component = new AddressComponent();
    }

    public static class FormattedAddresses {
        public String recommend;
        public String rough;
    }

    public static class AddressComponent {
        public String province;
        public String city;
    }
}
