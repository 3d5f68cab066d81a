/*
 * Overrides each Barcode accessor only to delegate to the superclass, and adds getTrackedLocation,
 * which returns the same as getLocation; the only constructor passes 0L to Barcode.
 */
package barcode;

import geometry.Quadrilateral;

public final class TrackedBarcode extends Barcode {
    protected TrackedBarcode() {
        super(0L);
    }

    @Override
    public String getData()
    {
        return super.getData();
    }

    @Override
    public Quadrilateral getLocation()
    {
        return super.getLocation();
    }

    @Override
    public byte[] getRawData()
    {
        return super.getRawData();
    }

    @Override
    public boolean isRecognized()
    {
        return super.isRecognized();
    }

    public Quadrilateral getTrackedLocation()
    {
        return super.getLocation();
    }
}
