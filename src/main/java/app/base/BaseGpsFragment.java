package app.base;

/**
 * Keeps the coordinates copied in by setLocation; both stay 0 until then.
 */
public class BaseGpsFragment extends BaseTitleFragment {
    public double latitude;
    public double longitude;

    public BaseGpsFragment setLocation(i.a.b_2.b_3 rawLocation) {
        latitude = rawLocation.b();
        longitude = rawLocation.c();
        return this;
    }
}
