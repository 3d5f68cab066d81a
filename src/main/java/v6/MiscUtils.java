/*
 * Collects unrelated helpers: BigDecimal price and discount text, 16-byte block padding and
 * doubling in GF(2^128), thin Google Maps factory wrappers, a TextView drawable setter and a
 * GraphQL skip directive.
 */
package v6;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

import app.graphql.Directive;
import app.graphql.FragmentDefinition2;
import app.graphql.GraphqlArgumentImpl;
import session.CurrencyFormatKt;

public class MiscUtils {

    /**
     * When asPrice is false, amounts below 100 read "99.5% off", and 100 or more reads "FREE".
     * When asPrice is true, the amount is formatted by formatPrice.
     */
    public static final String formatDiscount(BigDecimal amount, boolean asPrice) {
        return asPrice ? formatPrice(amount) : amount.compareTo(new BigDecimal(100)) < 0 ? amount + "% off" : "FREE";
    }

    /**
     * Mask bit 0 forces asPrice to false, whatever value was passed.
     */
    public static String formatDiscount$default(BigDecimal amount, boolean asPrice, int mask) {
        return formatDiscount(amount, (mask & 1) != 0 ? false : asPrice);
    }

    public static byte[] padBlock(byte[] input) {
        if (input.length >= 16) {
            throw new IllegalArgumentException("x must be smaller than a block.");
        }
        // The copy is zero-filled to 16 bytes, and the marker byte 0x80 goes right after the data.
        // A 5-byte input keeps bytes 0 to 4, gets 0x80 at index 5 and zeros after it. An empty
        // input becomes 0x80 followed by fifteen zeros.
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
            // The & 0xfe keeps only the shifted low byte. The next byte's >> 7 sign-extends to -1
            // or 0, so & 1 yields the carry bit.
            doubled[i] = (byte) (block[i] << 1 & 0xfe);
            if (i < 15) {
                doubled[i] |= (byte) (block[i + 1] >> 7 & 1);
            }
        }
        byte last = doubled[15];
        // block[0] >> 7 is either 0 or all ones, so & 0x87 gives 0 or 0x87 and the XOR applies the
        // reduction without a branch. For example, block[0] = 0x80 flips the last byte by 0x87.
        doubled[15] = (byte) ((byte) (block[0] >> 7 & 0x87) ^ last);
        return doubled;
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        // A RemoteException is rethrown wrapped in RuntimeRemoteException, which this method can
        // throw without declaring it.
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return CameraUpdateFactory.newLatLngBounds(bounds, padding);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return CameraUpdateFactory.newLatLngZoom(latLng, zoom);
    }

    public static final void setStartDrawable(TextView view, int drawableRes, int paddingRes) {
        // A paddingRes of 0 means zero padding with no resource lookup. Otherwise the dimension is
        // resolved to whole pixels.
        view.setCompoundDrawablePadding(paddingRes == 0 ? 0 : view.getResources().getDimensionPixelSize(paddingRes));
        // The drawable goes in the left slot, and the zeros clear the top, right and bottom slots.
        view.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    // returns a "skip(if: true)" directive list when the field is not included, null otherwise
    public static final List<Directive> skipDirectives(boolean include) {
        List list = null;
        if (!include) {
            if (include) {
                throw new NoWhenBranchMatchedException();
            }
            Boolean condition = true;
            FragmentDefinition2.NameValidator.validateName("if");
            // The directive carries a single "if" argument bound to true.
            List arguments = CollectionsKt.listOf(new GraphqlArgumentImpl<>("if", condition, String::valueOf));
            list = CollectionsKt.listOf(new Directive.Data("skip", arguments));
        }
        return list;
    }

    public static final String formatPrice(BigDecimal amount) {
        String text;
        // Amounts below one dollar, negatives included, are shown in cents, so 0.45 becomes 45
        // with the cent sign.
        if (amount.compareTo(BigDecimal.ONE) < 0) {
            BigDecimal cents = amount.multiply(BigDecimal.valueOf(100L, 0));
            text = CurrencyFormatKt.convertToFormattedCurrency(cents, "\u00a2", 1, new DecimalFormat("0"));
        } else {
            // compareTo ignores scale, so 5.00 counts as whole and prints as "5", while 5.5 uses
            // the "0.00" pattern and prints as "5.50".
            text = amount.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0
                    ? CurrencyFormatKt.convertToFormattedCurrency(amount, "$", 0, new DecimalFormat("0"))
                    : CurrencyFormatKt.convertToFormattedCurrency(amount, "$", 0, new DecimalFormat("0.00"));
        }
        return text;
    }

    /**
     * Gives the same text as formatPrice for every amount.
     */
    public static final String priceLabel(BigDecimal amount) {
        return formatPrice(amount);
    }
}
