package v6;

import android.graphics.Bitmap;
import android.os.RemoteException;
import android.widget.TextView;

import com.google.android.gms.common.internal.h_2;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import app.util.r_2;

import i7.b_2;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import nativead.b0_2;
import nativead.o_2;

import p7.d_2;

import u7.c_2;

import ul.l_2;

import app.graphql.w_2;

public class MiscUtils {

    public static t7.a_2 cameraUpdateFactory;

    public static d_2 bitmapDescriptorFactory;

    /**
     * Without asPrice the amount is a percentage: 25 gives "25% off", 12.50 gives "12.50% off",
     * and 100 or more gives "FREE".
     */
    public static final String formatDiscount(BigDecimal amount, boolean asPrice) {
        return asPrice ? formatPrice(amount) : amount.compareTo(new BigDecimal(100)) < 0 ? amount + "% off" : "FREE";
    }

    /**
     * Bit 0 of the mask forces asPrice to false.
     */
    public static String formatDiscount$default(BigDecimal amount, boolean asPrice, int mask) {
        return formatDiscount(amount, (mask & 1) != 0 ? false : asPrice);
    }

    /**
     * Inputs of 16 or more bytes are rejected. Three bytes become those 3, then 0x80 (-128), then
     * 12 zero bytes.
     */
    public static byte[] padBlock(byte[] input) {
        if (input.length >= 16) {
            throw new IllegalArgumentException("x must be smaller than a block.");
        }
        byte[] padded = Arrays.copyOf(input, 16);
        padded[input.length] = -128;
        return padded;
    }

    // shifts the block left by one bit and folds the carried-out bit back in with the 0x87 constant
    public static byte[] doubleBlock(byte[] block) {
        if (block.length != 16) {
            throw new IllegalArgumentException("value must be a block.");
        }
        byte[] doubled = new byte[16];
        for (int i = 0; i < 16; i++) {
            doubled[i] = (byte) (block[i] << 1 & 0xfe);
            if (i < 15) {
                // Each byte takes the top bit of the next byte. Byte 15 has no next byte and gets
                // none.
                doubled[i] |= (byte) (block[i + 1] >> 7 & 1);
            }
        }
        byte last = doubled[15];
        // block[0] >> 7 sign-extends, so the mask gives 0x87 when the top bit is set and 0
        // otherwise.
        doubled[15] = (byte) ((byte) (block[0] >> 7 & 0x87) ^ last);
        return doubled;
    }

    public static r_2 fromBitmap(Bitmap bitmap) {
        try {
            d_2 factory = bitmapDescriptorFactory;
            h_2.g(factory, "IBitmapDescriptorFactory is not initialized");
            b_2 wrapper = factory.A(bitmap);
            return new r_2(wrapper);
        } catch (RemoteException e) {
            // The RemoteException is rethrown wrapped in c_2, which this method can throw without
            // declaring it.
            throw new c_2(e);
        }
    }

    public static final b0_2 selectPrimary(o_2 source) {
        return source.i(source.t());
    }

    public static final b0_2 selectSecondary(o_2 source) {
        return source.i(source.y());
    }

    public static s7.a_2 newLatLngBounds(LatLngBounds bounds, int padding) {
        try {
            t7.a_2 factory = cameraUpdateFactory;
            h_2.g(factory, "CameraUpdateFactory is not initialized");
            b_2 wrapper = factory.g(bounds, padding);
            return new s7.a_2(wrapper);
        } catch (RemoteException e) {
            throw new c_2(e);
        }
    }

    public static s7.a_2 newLatLngZoom(LatLng latLng, float zoom) {
        try {
            t7.a_2 factory = cameraUpdateFactory;
            h_2.g(factory, "CameraUpdateFactory is not initialized");
            b_2 wrapper = factory.X(latLng, zoom);
            return new s7.a_2(wrapper);
        } catch (RemoteException e) {
            throw new c_2(e);
        }
    }

    public static final void setStartDrawable(TextView view, int drawableRes, int paddingRes) {
        // A padding resource of 0 means no padding. Any other value is resolved to pixels.
        view.setCompoundDrawablePadding(paddingRes == 0 ? 0 : view.getResources().getDimensionPixelSize(paddingRes));
        // The drawable goes on the left, and the top, right and bottom drawables are cleared.
        view.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    // returns a "skip(if: true)" directive list when the field is not included, null otherwise
    public static final List<yf.h_2> skipDirectives(boolean include) {
        List list = null;
        if (!include) {
            if (include) {
                throw new l_2();
            }
            int selectionMarker = yf.h_2.b;
            int directiveMarker = yf.d_2.a_5;
            Boolean condition = true;
            int nameMarker = w_2.f;
            w_2.a_2.a.a("if");
            List arguments = ul.b0_2.l(new yf.f_2<>("if", condition, null, 4));
            list = ul.b0_2.l(new yf.h_2.a_2("skip", arguments));
        }
        return list;
    }

    public static final String formatPrice(BigDecimal amount) {
        String text;
        if (amount.compareTo(BigDecimal.ONE) < 0) {
            // Amounts below 1 are shown in cents: 0.45 becomes 45.00 and prints as 45 through the
            // pattern "0".
            BigDecimal cents = amount.multiply(BigDecimal.valueOf(100L, 0));
            text = ve.w_2.s(cents, "\u00a2", 1, new DecimalFormat("0"));
        } else {
            // compareTo ignores scale, so a whole amount such as 3.00 counts as whole and takes
            // the "0" pattern.
            text = amount.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0
                    ? ve.w_2.t(amount, null, 0, new DecimalFormat("0"), 3) : ve.w_2.t(amount, null, 0, null, 7);
        }
        return text;
    }

    public static final String priceLabel(BigDecimal amount) {
        return formatPrice(amount);
    }
}
