/*
 * Title fragment holding a device latitude and longitude copied in by setLocation, which returns
 * itself for chaining.
 */
package app.base;

import location.LocationHelper;

public class BaseGpsFragment extends BaseTitleFragment {
    public double latitude;
    public double longitude;

    public BaseGpsFragment setLocation(LocationHelper.DeviceLocation rawLocation) {
        latitude = rawLocation.getLatitude();
        longitude = rawLocation.getLongitude();
        return this;
    }
}
