/*
 * Gathers independent static helpers that share no state: builders that assemble GraphQL variable
 * lists and field selections through the given factories, two-way mappings between barcode,
 * provisioning and reward status values and their string names, a product copy that swaps in
 * mix-and-match deal values, and conversion of GraphQL error responses into a RemoteDataException.
 * Android helpers convert locations and addresses, transform scan regions, walk a view tree for
 * relayout, find and open custom tab browsers, and detect the Android runtime. Only a few methods
 * call each other: toErrorResponse feeds each error through toErrorDetail, getUserFocus calls
 * userFocusKey, and relayoutTree reschedules itself for each child.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Matrix;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.view.OneShotPreDrawListener;
import androidx.core.view.ViewGroupKt;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.maps.model.LatLng;
import com.x99only.mobileapp.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import ads.taxonomy.ProductGraphqlApi;
import app.graphql.Argument;
import app.graphql.ArgumentNode;
import app.graphql.Directive;
import app.graphql.EmptyGraphqlErrorsException;
import app.graphql.Field2;
import app.graphql.FragmentDefinition2;
import app.graphql.GraphqlError;
import app.graphql.GraphqlErrorException;
import app.graphql.HasErrors;
import app.graphql.FragmentSpread;
import app.graphql.TypeRef;
import app.graphql.VariableDefinition;
import app.network2.ServiceFactory;
import app.product.DealDetailInfo;
import app.product.Notice;
import app.product.Product;
import app.product.ProductDetail;
import app.product.Promotion;
import app.product.TagInfo;
import app.scanner.ScanRegions;
import app.store2.SwiftlyAddress;
import app.store2.SwiftlyLatLong;
import swiftly.data.UserFocus;

import keyvalue.KeyValueLookup;
import media.MediaItem;
import scanning.BarcodeSymbology;
import scanning.ProvisioningStatus;
import scanning.RewardStatus;
import session.RemoteDataError;
import session.RemoteDataException;
import session.SessionInfo;
import session.UserSessionContext;


public class ProductMappers {
  /**
   * Asks the factory for the ProductGraphqlApi service registered under the given name, passing
   * null for the two trailing arguments; a null factory fails the Intrinsics check before any call
   * is made.
   */
  public static final ProductGraphqlApi getProductGraphqlApi(ServiceFactory factory, String name) {
    Intrinsics.checkNotNullParameter(factory, "<this>");
    return factory.create2(
        ProductGraphqlApi.class, name, null, null);
  }

  /**
   * Builds the variable definitions for an ad query. The three fixed variables always come first,
   * then placementId, then adParams. For example, hasAdParams true and hasPlacementId false gives
   * adCapabilityPackId, networkId, siteId, adParams.
   */
  public static final List<VariableDefinition> buildAdFields(
      VariableDefinition.VariableFactory factory, boolean hasAdParams, boolean hasPlacementId) {

    VariableDefinition adCapabilityPackId =
        factory.createVariable(
            "adCapabilityPackId", TypeRef.TypeFactory.namedType("AdCapabilityPackId", false));
    VariableDefinition networkId = factory.stringVariable("networkId", false);
    VariableDefinition siteId = factory.stringVariable("siteId", false);
    // The list is appended to below, so mutableListOf has to give a list that accepts add.
    List<VariableDefinition> vars =
        CollectionsKt.mutableListOf(new VariableDefinition[] {adCapabilityPackId, networkId, siteId});

    if (hasPlacementId) {
      vars.add(factory.stringVariable("placementId", false));
    }

    if (hasAdParams) {
      // adParams is typed as a non-null list whose elements are the named AdParamInput type.
      TypeRef adParams = TypeRef.TypeFactory.nonNullListType(TypeRef.TypeFactory.namedType("AdParamInput", false));
      vars.add(factory.createVariable("adParams", adParams));
    }

    return vars;
  }

  /**
   * Format names for barcode symbologies.
   *
   * @Returns - String naming the barcode format, one of CODE_39, EAN_13, EAN_8,
   *     ITFCartonCode_Gtin14, QRCode, UPC_A or UPC_E, otherwise UNKNOWN.
   */
  public static final String barcodeFormatName(BarcodeSymbology symbology) {
    // Compares for equality in a fixed order. A null symbology matches none of the constants,
    // because areEqual only returns true for null when both sides are null, so null falls through
    // to UNKNOWN. UNRECOGNIZED, or any other value, also gives UNKNOWN.
    return Intrinsics.areEqual(symbology, BarcodeSymbology.Symbologies.CODE_39)
      ? "CODE_39"
      : Intrinsics.areEqual(symbology, BarcodeSymbology.Symbologies.EAN_13)
      ? "EAN_13"
      : Intrinsics.areEqual(symbology, BarcodeSymbology.Symbologies.EAN_8)
      ? "EAN_8"
      : Intrinsics.areEqual(symbology, BarcodeSymbology.Symbologies.ITF_CARTON_CODE_GTIN14)
      ? "ITFCartonCode_Gtin14"
      : Intrinsics.areEqual(symbology, BarcodeSymbology.Symbologies.QR_CODE)
      ? "QRCode"
      : Intrinsics.areEqual(symbology, BarcodeSymbology.Symbologies.UPC_A)
      ? "UPC_A"
      : Intrinsics.areEqual(symbology, BarcodeSymbology.Symbologies.UPC_E)
      ? "UPC_E"
      : "UNKNOWN";
  }

  /**
   * Format string description of supported provisioning states.
   *
   * @Returns - DEPROVISIONED, DEPROVISIONING, PROVISIONED or PROVISIONING, otherwise UNKNOWN.
   */
  public static final String provisioningStatusName(ProvisioningStatus status) {
    // Unlike barcodeFormatName, a null status is rejected here instead of mapping to UNKNOWN.
    Intrinsics.checkNotNullParameter(status, "<this>");
    return Intrinsics.areEqual(status, ProvisioningStatus.ProvisioningStatusValues.DEPROVISIONED)
      ? "DEPROVISIONED"
      : Intrinsics.areEqual(status, ProvisioningStatus.ProvisioningStatusValues.DEPROVISIONING)
      ? "DEPROVISIONING"
      : Intrinsics.areEqual(status, ProvisioningStatus.ProvisioningStatusValues.PROVISIONED)
      ? "PROVISIONED"
      : Intrinsics.areEqual(status, ProvisioningStatus.ProvisioningStatusValues.PROVISIONING)
      ? "PROVISIONING"
      : "UNKNOWN";
  }

  /**
   * Format string names for the availability state.
   *
   * @Returns - String name of the current availability state or UNKNOWN if the state is
   *     neither AVAILABLE nor EXPIRED.
   */
  public static final String availabilityName(RewardStatus status) {
    // A null status and UNRECOGNIZED both give UNKNOWN. The two names produced are exactly the
    // ones availabilityFromName parses back.
    return Intrinsics.areEqual(status, RewardStatus.RewardStatusValues.AVAILABLE)
      ? "AVAILABLE"
      : Intrinsics.areEqual(status, RewardStatus.RewardStatusValues.EXPIRED)
      ? "EXPIRED"
      : "UNKNOWN";
  }

  /**
   * Builds a tags field whose selection set is __typename followed by a spread of tagFragment, in
   * that order.
   */
  public static final Field2 buildTagsField(Field2.FieldFactory factory) {
    ArgumentNode[] selections = new ArgumentNode[2];
    selections[0] = factory.typenameField();
    FragmentDefinition2.NameValidator.validateName("tagFragment");
    // A GraphQL fragment may not be named on, because "... on Type" is the inline fragment syntax.
    // Every fragment-spreading builder in this file repeats this guard after validateName.
    if (Intrinsics.areEqual("tagFragment", "on")) {
      throw new IllegalArgumentException("Cannot name a fragment 'on'");
    }
    selections[1] = FragmentSpread.FragmentSpreadFactory.INSTANCE.create("tagFragment");
    // Across this file, the arguments to factory.create are used as follows: the first is always
    // null, the second is the argument list (see buildProductField), the third is the field name
    // or alias, the fourth is the directives list, and the fifth is the selection set.
    return factory.create(
      null,
      null,
      "tags",
      null,
      CollectionsKt.listOf(selections));
  }

  /**
   * Converts the coordinates to the Google Maps latitude-longitude type.
   */
  public static final LatLng toLatLng(SwiftlyLatLong coordinates) {
    Intrinsics.checkNotNullParameter(coordinates, "<this>");
    return new LatLng(coordinates.getLatitude(), coordinates.getLongitude());
  }

  /**
   * Converts a platform address to the internal address model, using its first two address lines.
   */
  public static final SwiftlyAddress toAddressModel(Address address) {
    // The first address line and the country name must be non-null, or the Intrinsics checks
    // throw. The second line and the postal code are passed through as they are, and Android
    // returns null for a line index the address does not have.
    String firstLine = address.getAddressLine(0);
    Intrinsics.checkNotNullExpressionValue(firstLine, "getAddressLine(0)");
    String secondLine = address.getAddressLine(1);
    String countryName = address.getCountryName();
    Intrinsics.checkNotNullExpressionValue(countryName, "countryName");
    // Android's Address getLatitude and getLongitude throw IllegalStateException when the address
    // has no coordinates set, so such an address cannot be converted.
    return new SwiftlyAddress(
      firstLine, secondLine, countryName, address.getPostalCode(), new SwiftlyLatLong(
        address.getLatitude(),
        address.getLongitude()));
  }

  /** Maps each region of the bounds through the matrix. */
  public static ScanRegions transformBounds(Matrix matrix, ScanRegions bounds) {
    // mapRect(dst, src) writes the mapped source rect into dst, so the input bounds stay unchanged
    // and only the new ScanRegions receives the transformed rects.
    ScanRegions out = new ScanRegions();
    matrix.mapRect(out.region, bounds.region);
    matrix.mapRect(out.hotspot, bounds.hotspot);
    matrix.mapRect(out.viewfinder, bounds.viewfinder);
    // flags and mode are copied as they are, because the matrix applies only to geometry.
    out.flags = bounds.flags;
    out.mode = bounds.mode;
    return out;
  }

  public static final UserFocus getUserFocus(UserSessionContext context, UserFocus defaultValue) {
    Intrinsics.checkNotNullParameter(context, "<this>");
    Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
    // The key returned by userFocusKey is discarded, and the same constant key is passed literally
    // to the lookup on the next line.
    userFocusKey(UserSessionContext.Companion);
    Object value = KeyValueLookup.get(context, "com.caltano.framework.app.USER_FOCUS", defaultValue);
    // If the lookup yields null, this throws IllegalStateException instead of returning null.
    if (value == null) {
      throw new IllegalStateException("Required value was null.");
    }
    // The cast assumes the stored value is a UserFocus; any other stored type throws
    // ClassCastException here.
    return (UserFocus) value;
  }

  /**
   * Returns a copy of the product whose promotion deal detail carries the given mix-and-match
   * values.
   */
  public static final ProductDetail copyProduct(ProductDetail product, String mixAndMatch, List<? extends Product> mixPromotions) {
    // The copy takes its values from the source's getters with three changes: a null brand becomes
    // an empty string, a null deal price becomes "0", and the deal's mix-and-match string and
    // promotion list are replaced by the arguments.
    Intrinsics.checkNotNullParameter(product, "<this>");
    String brand = product.getBrand();
    if (brand == null) {
      brand = "";
    }
    List<String> categories = product.getCategories();
    String description = product.getDescription();
    String id = product.getId();
    List<MediaItem> images = product.getImages();
    List<String> linkedProducts = product.getLinkedProducts();
    String name = product.getName();
    List<Notice> notices = product.getNotices();
    Promotion promos = product.getPrice();
    Promotion.PromotionData promotionData;
    // A product without a price gets a copy whose promotion is null; otherwise both the promotion
    // and its deal detail are rebuilt.
    if (promos == null) {
      promotionData = null;
    } else {
      // getDetail is dereferenced without a null check, so any promotion passed in must carry a
      // deal detail or this throws NullPointerException.
      DealDetailInfo detailInfo = promos.getDetail();
      int buyQuantity = detailInfo.getBuyQuantity();
      String discountPercent = detailInfo.getDiscountPercentStr();
      String effectiveDate = detailInfo.getEffectiveDateStr();
      String expirationDate = detailInfo.getExpirationDateStr();
      int freeItemQuantity = detailInfo.getFreeItemQuantity();
      byte model = detailInfo.getModel();
      String price = detailInfo.getPriceStr();
      // For example, a deal whose price string is null gets "0" in the copy, while a price of
      // "2.99" is kept unchanged.
      String priceOrZero = price == null ? "0" : price;
      int quantityLimit = detailInfo.getQuantityLimit();
      String splitPrice = detailInfo.getSplitPriceSinglesPriceStr();
      String splitOverbuyQuantity = detailInfo.getSplitPriceSinglesOverbuyQuantityStr();
      String termsAndConditions = detailInfo.getTermsAndConditions();
      String specialPrice = detailInfo.getSpecialPriceStr();
      String discountAmount = detailInfo.getDiscountAmountStr();
      Byte discountType = detailInfo.getDiscountType();
      Integer savingsQuantity = detailInfo.getSavingsQuantity();
      Integer mustBuyAtLeast = detailInfo.getMustBuyAtLeast();
      // The constructor arguments are positional. mixPromotions goes eighth and mixAndMatch
      // twelfth, and discountAmount is passed before specialPrice even though they are read in the
      // opposite order, so any reordering has to follow the constructor's parameter order.
      DealDetailInfo.DealDetailData dealDetail = new DealDetailInfo.DealDetailData(
        buyQuantity,
        discountPercent,
        effectiveDate,
        expirationDate,
        freeItemQuantity,
        model,
        priceOrZero,
        mixPromotions,
        quantityLimit,
        splitPrice,
        splitOverbuyQuantity,
        mixAndMatch,
        discountAmount,
        specialPrice,
        termsAndConditions,
        discountType,
        savingsQuantity,
        mustBuyAtLeast);
      String scenarioId = promos.getScenarioId();
      byte promotionModel = promos.getModel();
      List<TagInfo> promotionTags = promos.getTags();
      // The promotion keeps the source's scenario id, tags and model, and the model is passed
      // last.
      promotionData = new Promotion.PromotionData(dealDetail, scenarioId, promotionTags, promotionModel);
    }

    // The fields after promotionData are read straight from the source product at construction
    // time.
    return new ProductDetail.ProductData(
      brand,
      categories,
      description,
      id,
      images,
      linkedProducts,
      name,
      notices,
      promotionData,
      product.getShortDescription(),
      product.getShortName(),
      product.getSoldBy(),
      product.getUnitSize(),
      product.getTags(),
      product.getPriceModel(),
      product.getInventoryQuantity());
  }

  /**
   * Builds the error detail from the error's extensions, or returns null when it has none.
   */
  public static final RemoteDataError toErrorDetail(GraphqlError error) {
    Intrinsics.checkNotNullParameter(error, "<this>");
    Map<String, String> extensions = error.getExtensions();
    // An error without an extensions map yields null, and toErrorResponse drops such errors from
    // its details list.
    if (extensions == null) {
      return null;
    }
    // A missing errorCode, title or desc key becomes an empty string, and the whole extensions map
    // is kept as well. For example, extensions {errorCode=E1} gives (E1, "", "", {errorCode=E1}).
    String errorCode = extensions.get("errorCode");
    if (errorCode == null) {
      errorCode = "";
    }
    String title = extensions.get("title");
    if (title == null) {
      title = "";
    }
    String desc = extensions.get("desc");
    if (desc == null) {
      desc = "";
    }
    return new RemoteDataError(errorCode, title, desc, extensions);
  }

  /**
   * Process errors from the given GraphQL response and generate an exception for it.
   *
   * @Param response - the GraphQL response object with possibly error objects.
   * @Returns - a {@link RemoteDataException} wrapping a {@link GraphqlErrorException} with the
   *     details of each error if the response has errors, otherwise wrapping an
   *     {@link EmptyGraphqlErrorsException}.
   */
  public static final RemoteDataException toErrorResponse(HasErrors<?> response) {
    // A null error list is replaced by EmptyList.INSTANCE before isEmpty is called on it.
    List errors = response.getErrors();
    if (errors == null) {
      errors = EmptyList.INSTANCE;
    }

    Exception exception;
    boolean noErrors;
    // noErrors is true exactly when the error list is empty.
    if (!errors.isEmpty()) {
      noErrors = false;
    } else {
      noErrors = true;
    }

    // An empty list selects EmptyGraphqlErrorsException; otherwise the errors are wrapped in a
    // GraphqlErrorException.
    if (noErrors) {
      exception = new EmptyGraphqlErrorsException();
    } else {
      if (noErrors) {
        throw new NoWhenBranchMatchedException();
      }

      exception = new GraphqlErrorException(errors);
    }

    // Only the GraphqlErrorException case carries per-error details. In both branches a null
    // exception message becomes an empty string, so RemoteDataException always receives a non-null
    // message.
    if (exception instanceof GraphqlErrorException) {
      String message = exception.getMessage();
      if (message == null) {
        message = "";
      }

      // The details are read back from the exception's error list, keeping its iteration order.
      Iterable<GraphqlError> graphqlErrors = ((GraphqlErrorException) exception).getErrors();
      ArrayList<RemoteDataError> details = new ArrayList<>();
      Iterator<GraphqlError> iterator = graphqlErrors.iterator();

      // Errors for which toErrorDetail returns null are skipped, so the details list can be
      // shorter than the error list. For example, three errors where one lacks extensions give two
      // details.
      while (iterator.hasNext()) {
        RemoteDataError detail = toErrorDetail(iterator.next());
        if (detail != null) {
          details.add(detail);
        }
      }

      return new RemoteDataException(message, exception, details);
    } else {
      String message = exception.getMessage();
      if (message == null) {
        message = "";
      }

      // The empty-errors case always gets an empty details list.
      return new RemoteDataException(message, exception, EmptyList.INSTANCE);
    }
  }

  /** Requests a new layout for the view and, before each child is drawn, for its subtree. */
  public static final void relayoutTree(View view) {
    Intrinsics.checkNotNullParameter(view, "view");
    // A ViewPager2 is skipped together with its whole subtree, and no layout is requested for any
    // of it.
    if (view instanceof ViewPager2) {
      return;
    }

    // Views that are not groups get no requestLayout here. Only groups are asked, and each child
    // is visited through its own call passed to OneShotPreDrawListener.add.
    if (view instanceof ViewGroup) {
      view.requestLayout();
      Iterator children = ViewGroupKt.getChildren((ViewGroup) view).iterator();

      while (children.hasNext()) {
        final View child = (View) children.next();
        // OneShotPreDrawListener runs the runnable once, just before the child's next draw, and
        // then removes itself. The child's own relayout and its descendants are therefore handled
        // in later pre-draw callbacks, not within this call.
        OneShotPreDrawListener.add(child, new Runnable() {
          @Override
          public final void run() {
            ProductMappers.relayoutTree(child);
          }
        });
      }
    }
  }

  /**
   * Uses the same shape as buildTagsField: an fdPriceTag field that selects __typename and then an
   * fdPriceTagFragment spread.
   */
  public static final Field2 buildPriceTagField(Field2.FieldFactory factory) {
    ArgumentNode[] selections = new ArgumentNode[2];
    selections[0] = factory.typenameField();
    FragmentDefinition2.NameValidator.validateName("fdPriceTagFragment");
    if (Intrinsics.areEqual("fdPriceTagFragment", "on")) {
      throw new IllegalArgumentException("Cannot name a fragment 'on'");
    }
    selections[1] = FragmentSpread.FragmentSpreadFactory.INSTANCE.create("fdPriceTagFragment");
    return factory.create(
      null,
      null,
      "fdPriceTag",
      null,
      CollectionsKt.listOf(selections));
  }

  /**
   * Only the outer fieldFacets field receives the caller's directives. It selects displayName, a
   * nested entries field with count and entry, and field, with no __typename at any level.
   */
  public static final Field2 buildFieldFacetsField(Field2.FieldFactory factory, List<? extends Directive> directives) {
    return factory.create(
      null,
      null,
      "fieldFacets",
      directives,
      CollectionsKt.listOf(
        new Field2[] {
          factory.ofName("displayName"),
          factory.create(
            null,
            null,
            "entries",
            null,
            CollectionsKt.listOf(new Field2[] {factory.ofName("count"), factory.ofName("entry")})),
          factory.ofName("field"),
        }));
  }

  /** Returns the browsers that also provide a custom tabs service. */
  public static final List<ResolveInfo> getCustomTabPackages(Context context) {
    // Filters in two steps. It first finds every activity that can VIEW a browsable http URI, then
    // keeps only those whose package also resolves the custom tabs service action.
    Intent activityIntent =
        new Intent()
            .setAction("android.intent.action.VIEW")
            .addCategory("android.intent.category.BROWSABLE")
            .setData(Uri.fromParts("http", "", null));
    Intrinsics.checkNotNullExpressionValue(activityIntent, "Intent()\n        .setAct\u2026mParts(\"http\", \"\", null))");

    // Flags of 0 leave out MATCH_DEFAULT_ONLY, so activities that lack the DEFAULT category are
    // returned as well.
    List resolvedActivityList =
        context.getPackageManager().queryIntentActivities(activityIntent, 0);
    Intrinsics.checkNotNullExpressionValue(resolvedActivityList, "packageManager.queryInte\u2026vities(activityIntent, 0)");

    ArrayList packagesSupportingCustomTabs = new ArrayList();

    for (ResolveInfo info : (List<ResolveInfo>) resolvedActivityList) {
      Intent serviceIntent = new Intent();
      serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
      // Restricting the service intent to the activity's package makes the service check apply to
      // that same browser package.
      serviceIntent.setPackage(info.activityInfo.packageName);

      // A package that resolves several VIEW activities is added once per activity, because
      // nothing removes entries with the same package.
      if (context.getPackageManager().resolveService(serviceIntent, 0) != null) {
        packagesSupportingCustomTabs.add(info);
      }
    }

    // When no browser passes both checks, the result is an empty list.
    return CollectionsKt.toList(packagesSupportingCustomTabs);
  }

  /** Builds a JSON path such as $.items[0].name from the reader's scope stack. */
  public static String buildJsonPath(int size, int[] stack, String[] pathNames, int[] pathIndices) {
    // Walks the first size entries of the scope stack. Codes 1 and 2 append the index in brackets,
    // codes 3 to 5 append a dot and the name (a null name leaves only the dot), and any other code
    // appends nothing. All three arrays need at least size entries.
    StringBuilder builder = new StringBuilder().append('$');
    for (int i = 0; i < size; i++) {
      // For example, size 2, stack {3, 1}, pathNames {"items", null} and pathIndices {0, 4} give
      // $.items[4].
      switch (stack[i]) {
        case 1:
        case 2:
          builder.append('[');
          builder.append(pathIndices[i]);
          builder.append(']');
          break;
        case 3:
        case 4:
        case 5:
          builder.append('.');
          if (pathNames[i] != null) {
            builder.append(pathNames[i]);
          }
          break;
        default:
          break;
      }
    }
    return builder.toString();
  }

  /** Builds a US-locale format for the given DateFormat date and time styles. */
  public static DateFormat createDateFormat(int dateStyle, int timeStyle) {
    // The pattern is the date part, a space, then the time part. For example, a MEDIUM date with a
    // SHORT time gives "MMM d, yyyy h:mm a".
    StringBuilder pattern = new StringBuilder();

    String dateFormat;
    switch (dateStyle) {
      case DateFormat.FULL:
        dateFormat = "EEEE, MMMM d, yyyy";
        break;
      case DateFormat.LONG:
        dateFormat = "MMMM d, yyyy";
        break;
      case DateFormat.MEDIUM:
        dateFormat = "MMM d, yyyy";
        break;
      case DateFormat.SHORT:
        dateFormat = "M/d/yy";
        break;
      default:
        // An unknown date style throws here, before the time style is checked.
        throw new IllegalArgumentException("Unknown DateFormat style: " + dateStyle);
    }
    pattern.append(dateFormat).append(" ");

    String timeFormat;
    switch (timeStyle) {
      case DateFormat.FULL:
      // FULL and LONG time styles share one pattern, and it is the only pattern that includes the
      // time zone.
      case DateFormat.LONG:
        timeFormat = "h:mm:ss a z";
        break;
      case DateFormat.MEDIUM:
        timeFormat = "h:mm:ss a";
        break;
      case DateFormat.SHORT:
        timeFormat = "h:mm a";
        break;
      default:
        throw new IllegalArgumentException("Unknown DateFormat style: " + timeStyle);
    }
    pattern.append(timeFormat);

    // Locale.US fixes the month names, day names and AM/PM markers whatever the device locale is.
    // Each call returns a new SimpleDateFormat, which matters because SimpleDateFormat instances
    // are not thread-safe.
    return new SimpleDateFormat(pattern.toString(), Locale.US);
  }

  /**
   * Uses the same shape as buildTagsField for an images field that spreads imageRefFragment.
   */
  public static final Field2 buildImageRefField(Field2.FieldFactory factory) {
    ArgumentNode[] selections = new ArgumentNode[2];
    selections[0] = factory.typenameField();
    FragmentDefinition2.NameValidator.validateName("imageRefFragment");
    if (Intrinsics.areEqual("imageRefFragment", "on")) {
      throw new IllegalArgumentException("Cannot name a fragment 'on'");
    }
    selections[1] = FragmentSpread.FragmentSpreadFactory.INSTANCE.create("imageRefFragment");
    return factory.create(
      null,
      null,
      "images",
      null,
      CollectionsKt.listOf(selections));
  }

  public static boolean isAndroidRuntime() {
    boolean result = false;
    try {
      // Passing false skips static initialization, and the null loader means the bootstrap class
      // loader is searched.
      Class.forName("android.app.Application", false, null);
      result = true;
    } catch (Exception ignored) {
      // Not running on Android.
    }
    return result;
  }

  public static final boolean isAnonymous(SessionInfo session) {
    Intrinsics.checkNotNullParameter(session, "<this>");
    // Matches only the exact, case-sensitive user id anonymous; a null id gives false.
    return Intrinsics.areEqual(session.userId, "anonymous");
  }

  public static final boolean isClearanceStyle(TagInfo tag) {
    Intrinsics.checkNotNullParameter(tag, "<this>");
    // Matches the exact, case-sensitive tag id; a null id gives false. isPriceDropStyle and
    // isSaleStyle below follow the same rule for their own ids.
    return Intrinsics.areEqual(tag.getId(), "Style/Clearance");
  }

  public static final boolean isPriceDropStyle(TagInfo tag) {
    Intrinsics.checkNotNullParameter(tag, "<this>");
    return Intrinsics.areEqual(tag.getId(), "Style/PriceDrop");
  }

  public static final boolean isSaleStyle(TagInfo tag) {
    Intrinsics.checkNotNullParameter(tag, "<this>");
    return Intrinsics.areEqual(tag.getId(), "Style/Sale");
  }

  /** Returns whether the user id starts with a parseable 36-character UUID. */
  public static final boolean isUuid(SessionInfo session) {
    Intrinsics.checkNotNullParameter(session, "<this>");
    boolean result = false;
    // Ids shorter than 36 characters are false without any parsing, and a null userId throws
    // NullPointerException here.
    if (session.userId.length() >= 36) {
      String candidate;
      if (session.userId.length() == 36) {
        candidate = session.userId;
      } else {
        // Only the first 36 characters are tested, so a UUID followed by any suffix still counts
        // as a UUID.
        candidate = session.userId.substring(0, 36);
        Intrinsics.checkNotNullExpressionValue(candidate, "this as java.lang.String\u2026ing(startIndex, endIndex)");
      }

      try {
        // Any exception from UUID.fromString counts as not a UUID.
        UUID.fromString(candidate);
        result = true;
      } catch (Exception ignored) {
        // Not a UUID.
      }
    }

    return result;
  }

  /**
   * Selects currency, denomination and value under the caller's alias, with no __typename.
   */
  public static final Field2 buildAmountField(Field2.FieldFactory factory, String alias) {
    return factory.create(
      null,
      null,
      alias,
      null,
      CollectionsKt.listOf(
        new Field2[] {
          factory.ofName("currency"),
          factory.ofName("denomination"),
          factory.ofName("value"),
        }));
  }

  /**
   * Opens the uri in a custom tab whose toolbar uses the primary color.
   *
   * @Param context - activity context for the custom tabs display
   * @Param uri - resolved URI to where user is navigating
   */
  public static final void openCustomTab(
          final Context context,
          Uri uri
  ) {
    final Intent intent = new Intent(Intent.ACTION_VIEW);

    // OR-ing with 0xFF000000 forces the alpha byte to full, so the toolbar color is always opaque.
    // For example, a resource color 0x00336699 becomes 0xFF336699.
    Integer customTabBarColor = ContextCompat.getColor(context, R.color.colorPrimary) | 0xFF000000;

    // Mark the intent as a custom tabs intent without a session.
    if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
      final Bundle b = new Bundle();
      b.putBinder("android.support.customtabs.extra.SESSION", null);
      intent.putExtras(b);
    }

    // Allow instant apps
    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);

    // Set custom tab toolbar color
    final Bundle colors = new Bundle();
    if (customTabBarColor != null) {
      colors.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", customTabBarColor);
    }
    // The colors bundle is merged into the intent's extras, so the toolbar color travels as a
    // top-level extra next to the session key.
    intent.putExtras(colors);

    // Set default share state
    intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);

    intent.setData(uri);

    // If no installed activity handles ACTION_VIEW for the uri, Android throws
    // ActivityNotFoundException here. No FLAG_ACTIVITY_NEW_TASK is set, which is why an activity
    // context is expected.
    ContextCompat.startActivity(context, intent, null);
  }

  /**
   * Parse the format name to a symbology.
   *
   * @Returns - the matching symbology if the name is recognized, otherwise UNRECOGNIZED.
   */
  public static final BarcodeSymbology barcodeFormatFromName(BarcodeSymbology.Symbologies symbologies, String s) {
    // Matches exactly the seven case-sensitive names that barcodeFormatName produces, so naming
    // and parsing round-trip for those seven symbologies. Null, UNKNOWN and any other text give
    // UNRECOGNIZED.
    if (s != null) {
      switch(s) {
        case "EAN_8":
          return BarcodeSymbology.Symbologies.EAN_8;
        case "CODE_39":
          return BarcodeSymbology.Symbologies.CODE_39;
        case "ITFCartonCode_Gtin14":
          return BarcodeSymbology.Symbologies.ITF_CARTON_CODE_GTIN14;
        case "QRCode":
          return BarcodeSymbology.Symbologies.QR_CODE;
        case "EAN_13":
          return BarcodeSymbology.Symbologies.EAN_13;
        case "UPC_A":
          return BarcodeSymbology.Symbologies.UPC_A;
        case "UPC_E":
          return BarcodeSymbology.Symbologies.UPC_E;
        default:
          break;
      }
    }

    return BarcodeSymbology.Symbologies.UNRECOGNIZED;
  }

  /**
   * Parse the provisioning status name to a status.
   *
   * @Returns - the matching status if the name is recognized, otherwise UNRECOGNIZED.
   */
  public static final ProvisioningStatus provisioningStatusFromName(ProvisioningStatus.ProvisioningStatusValues values, String s) {
    // Matches exactly the four case-sensitive names that provisioningStatusName produces. Null,
    // UNKNOWN and any other text give UNRECOGNIZED.
    if (s != null) {
      switch(s) {
        case "DEPROVISIONING":
          return ProvisioningStatus.ProvisioningStatusValues.DEPROVISIONING;
        case "PROVISIONING":
          return ProvisioningStatus.ProvisioningStatusValues.PROVISIONING;
        case "PROVISIONED":
          return ProvisioningStatus.ProvisioningStatusValues.PROVISIONED;
        case "DEPROVISIONED":
          return ProvisioningStatus.ProvisioningStatusValues.DEPROVISIONED;
        default:
          break;
      }
    }

    return ProvisioningStatus.ProvisioningStatusValues.UNRECOGNIZED;
  }

  public static final RewardStatus availabilityFromName(RewardStatus.RewardStatusValues values, String s) {
    // Case-sensitive like the switch-based parsers. A null s gives UNRECOGNIZED, because areEqual
    // never treats null as equal to a non-null name.
    return Intrinsics.areEqual(s, "AVAILABLE")
        ? RewardStatus.RewardStatusValues.AVAILABLE
        : Intrinsics.areEqual(s, "EXPIRED")
        ? RewardStatus.RewardStatusValues.EXPIRED
        : RewardStatus.RewardStatusValues.UNRECOGNIZED;
  }

  public static final Field2 buildPriceModelPropertiesField(Field2.FieldFactory factory, String alias) {
    // Same on check as in buildTagsField. The selection is the fragment's spread alone, and this
    // method adds no __typename.
    FragmentDefinition2.NameValidator.validateName("priceModelPropertiesFragment");
    if (Intrinsics.areEqual("priceModelPropertiesFragment", "on")) {
      throw new IllegalArgumentException("Cannot name a fragment 'on'");
    }
    // The field is named by the caller's alias, not by a fixed name.
    return factory.create(
      null,
      null,
      alias,
      null,
      CollectionsKt.listOf(FragmentSpread.FragmentSpreadFactory.INSTANCE.create("priceModelPropertiesFragment")));
  }

  public static final Field2 buildPriceResultField(Field2.FieldFactory factory) {
    // Same on check. The price selection is the fragment's spread alone, without an added
    // __typename.
    FragmentDefinition2.NameValidator.validateName("priceResultFragment");
    if (Intrinsics.areEqual("priceResultFragment", "on")) {
      throw new IllegalArgumentException("Cannot name a fragment 'on'");
    }
    // The field name is always price.
    return factory.create(
      null,
      null,
      "price",
      null,
      CollectionsKt.listOf(FragmentSpread.FragmentSpreadFactory.INSTANCE.create("priceResultFragment")));
  }

  public static Field2 buildProductField(
          Field2.FieldFactory factory,
          String productId,
          String storeId,
          List extraSelections,
          List directives,
          int defaultsMask) {
    // When the 4 bit of defaultsMask is set, extraSelections is discarded as if the caller had
    // passed none; no other bit changes the result.
    if ((defaultsMask & 4) != 0) {
      extraSelections = null;
    }

    ArgumentNode[] baseSelections = new ArgumentNode[2];
    baseSelections[0] = factory.typenameField();
    FragmentDefinition2.NameValidator.validateName("productFragment");
    if (Intrinsics.areEqual("productFragment", "on")) {
      throw new IllegalArgumentException("Cannot name a fragment 'on'");
    }
    baseSelections[1] = FragmentSpread.FragmentSpreadFactory.INSTANCE.create("productFragment");
    // fields and arguments are appended to below, so mutableListOf must give lists that accept add.
    List fields = CollectionsKt.mutableListOf(baseSelections);
    // Extra selections go after __typename and the productFragment spread, in the caller's order.
    if (extraSelections != null) {
      fields.addAll(extraSelections);
    }

    Argument[] productArguments = new Argument[1];
    Argument.ArgumentFactory argumentFactory = Argument.ArgumentFactory;
    // productId is always an argument, and storeId is appended only when it is non-null. For
    // example, productId p1 with a null storeId gives the single argument productId.
    productArguments[0] = argumentFactory.formattedStringArgument("productId", productId);
    List arguments = CollectionsKt.mutableListOf(productArguments);
    if (storeId != null) {
      arguments.add(argumentFactory.formattedStringArgument("storeId", storeId));
    }

    return factory.create(null, arguments, "product", null, fields);
  }

  public static final Field2 buildDateTimeField(Field2.FieldFactory factory, String aliasOfDatetime) {
    // Selects date and time under the given alias, with no __typename.
    return factory.create(
      null,
      null,
      aliasOfDatetime,
      null,
      CollectionsKt.listOf(
        new Field2[] {
          factory.ofName("date"),
          factory.ofName("time"),
        }));
  }

  public static Field2 buildProductSummaryField(
          Field2.FieldFactory factory,
          String id,
          List directives,
          String alias,
          int defaultsMask) {
    // With the 4 bit of defaultsMask set, the field is named products and the caller's alias is
    // ignored. For example, alias featured with mask 4 gives products, and with mask 0 gives
    // featured.
    String productsAlias = (defaultsMask & 4) != 0 ? "products" : alias;
    ArgumentNode[] selections = new ArgumentNode[2];
    selections[0] = factory.typenameField();
    FragmentDefinition2.NameValidator.validateName("productSummaryFragment");
    if (Intrinsics.areEqual("productSummaryFragment", "on")) {
      throw new IllegalArgumentException("Cannot name a fragment 'on'");
    }
    selections[1] = FragmentSpread.FragmentSpreadFactory.INSTANCE.create("productSummaryFragment");
    return factory.create(
      null,
      null,
      productsAlias,
      null,
      CollectionsKt.listOf(selections));
  }

  public static final String userFocusKey(UserSessionContext.Companion companion) {
    // Returns the same constant key that getUserFocus passes to KeyValueLookup.
    return "com.caltano.framework.app.USER_FOCUS";
  }
}
