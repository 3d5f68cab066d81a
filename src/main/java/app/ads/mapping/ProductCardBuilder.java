/*
 * Converts native ad models into the serializable ad data types and builds the GraphQL query and
 * fragment definitions for chain configuration and ads. It also holds assorted static helpers: hex
 * encoding, character-class tests, and a cost-based lookahead that picks one of six text encoding
 * modes. The mode selector rebuilds its per-mode costs on each call and keeps no shared state.
 * toAdPlacementWrapperData and toImageAssetMetaData are the only methods that call each other for
 * the ad mapping. selectEncodingMode calls computeMinCostIndex, minOf4, minOf5 and the character
 * predicates.
 */
package app.ads.mapping;

import android.os.Looper;


import com.squareup.moshi.Moshi;
import com.caltano.feature.identity.azureb2c.app.android.rx.IdentityResultMapper;
import com.caltano.framework.ads.data.kxs.KtAdActionData;
import com.caltano.framework.ads.data.kxs.KtAdPlacementWrapperData;
import com.caltano.framework.ads.data.kxs.KtCarouselCollectionAdData;
import com.caltano.framework.ads.data.kxs.KtCarouselCollectionAdItemData;
import com.caltano.framework.ads.data.kxs.KtCarouselPageData;
import com.caltano.framework.ads.data.kxs.KtEmptyAdData;
import com.caltano.framework.ads.data.kxs.KtImageAdData;
import com.caltano.framework.ads.data.kxs.KtImageAssetMetaData;
import com.caltano.framework.ads.data.kxs.KtImageCarouselAdData;
import com.caltano.framework.ads.data.kxs.KtImageMetaData;
import com.caltano.framework.ads.data.kxs.KtLayoutAdColumnData;
import com.caltano.framework.ads.data.kxs.KtLayoutAdData;
import com.caltano.framework.ads.data.kxs.KtLayoutAdRowData;
import com.caltano.framework.ads.data.kxs.KtListCollectionAdData;
import com.caltano.framework.ads.data.kxs.KtListCollectionAdItemData;
import com.caltano.framework.ads.data.kxs.KtNamedControlAdData;
import com.caltano.framework.ads.data.kxs.KtOfferAdData;
import com.caltano.framework.ads.data.kxs.KtSuppressedAdData;

import app.coroutines.DaemonThreadFactory;


import swiftly.data.UserFocus;

import app.graphql.Argument;
import app.graphql.Directive;
import app.graphql.Field2;
import app.graphql.FieldSelection;
import app.graphql.FragmentDefinition;
import app.graphql.FragmentSpread;
import graphql.GraphqlName;
import app.graphql.InlineFragment;
import graphql.NamedFragmentSpread;
import graphql.NamedType;
import app.graphql.QueryOperation;
import app.graphql.TypeRef;
import app.graphql.TypeReference;
import app.graphql.ValueArgument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;
import media.ImageVariant;

import nativead.ClickAction;
import nativead.NativeAdAsset;
import nativead.NativeAdCarousel;
import nativead.NativeAdCarouselData;
import nativead.NativeAdCarouselItem;
import nativead.NativeAdContent;
import nativead.NativeAdData;
import nativead.NativeAdFooter;
import nativead.NativeAdGroup;
import nativead.NativeAdHeader;
import nativead.NativeAdLayout;
import nativead.NativeAdListHolder;
import nativead.NativeAdMetadata;
import nativead.NativeAdPlacement;
import nativead.NativeAdSuppressed;
import nativead.NativeAdVisibility;
import nativead.NativeAdWithSizing;


import app.image.graphql.DrawableUtils;
import app.image.graphql.GraphqlImageAdapterFactory;


import session.SessionState;

import app.taxonomy.TaxonomyNode;

/**
 * Stateless collection of static helpers; no member reads or writes instance or static fields, so
 * any method can be called from any thread except where it checks the thread itself.
 */
public class ProductCardBuilder {
   /**
    * Maps one placement to a wrapper by branching on the runtime type of placement.getImage() and
    * copying fields into the matching data class; advertiser and body come from the placement
    * itself. The instanceof tests run in order, so a value matching an earlier test never reaches
    * a later branch. Anything matching none of the eight tests becomes KtEmptyAdData, which keeps
    * only the common id, impression id, type, version and size fields.
    */
   public static final KtAdPlacementWrapperData toAdPlacementWrapperData(NativeAdData placement) {
      Intrinsics.checkNotNullParameter(placement, "<this>");
      // Each nested value is null-checked as it is read, so a null image, item, page, row or
      // column fails fast here instead of producing a partial wrapper.
      NativeAdWithSizing ad = placement.getImage();
      Intrinsics.checkNotNullParameter(ad, "<this>");
      NativeAdWithSizing adData;
      // A NativeAdCarouselData becomes a KtListCollectionAdData, not a carousel type; the mapping
      // follows the constructors below, not the class names.
      if (ad instanceof NativeAdCarouselData) {
         NativeAdCarouselData listCollection = (NativeAdCarouselData)ad;
         Intrinsics.checkNotNullParameter(listCollection, "<this>");
         String adId = listCollection.getAdId();
         String adImpressionId = listCollection.getAdImpressionId();
         String type = listCollection.getType();
         String version = listCollection.getVersion();
         Iterable items = listCollection.getItems();
         // collectionSizeOrDefault gives the exact size when items is a Collection and 10
         // otherwise, so the list is presized without iterating twice.
         int capacity = CollectionsKt.collectionSizeOrDefault(items, 10);
         ArrayList itemData = new ArrayList<>(capacity);

         // The output keeps the source order, and each item keeps only its ad reference, id and
         // point height and width.
         for(NativeAdCarouselItem item : (Iterable<NativeAdCarouselItem>)items) {
            Intrinsics.checkNotNullParameter(item, "<this>");
            String adRef = item.getAdRef();
            String id = item.getId();
            int height = item.getHeightInPoints();
            int width = item.getWidthInPoints();
            itemData.add(new KtListCollectionAdItemData(adRef, id, height, width));
         }

         String body = listCollection.getBody3();
         String title = listCollection.getTitle();
         int height = listCollection.getHeightInPoints();
         int width = listCollection.getWidthInPoints();
         adData = new KtListCollectionAdData(adId, adImpressionId, type, version, itemData, body, title, height, width);
      } else if (ad instanceof NativeAdCarousel) {
         NativeAdCarousel carousel = (NativeAdCarousel)ad;
         Intrinsics.checkNotNullParameter(carousel, "<this>");
         Iterable items = carousel.getItems();
         int capacity = CollectionsKt.collectionSizeOrDefault(items, 10);
         ArrayList itemData = new ArrayList<>(capacity);

         for(NativeAdPlacement item : (Iterable<NativeAdPlacement>)items) {
            Intrinsics.checkNotNullParameter(item, "<this>");
            long timestamp = item.getTimestamp();
            String adRef = item.getAdRef();
            String id = item.getId();
            int height = item.getHeightInPoints();
            int width = item.getWidthInPoints();
            itemData.add(new KtCarouselCollectionAdItemData(timestamp, adRef, id, height, width));
         }

         String body = carousel.getBody2();
         String title = carousel.getTitle();
         String adId = carousel.getAdId();
         String adImpressionId = carousel.getAdImpressionId();
         String type = carousel.getType();
         String version = carousel.getVersion();
         int height = carousel.getHeightInPoints();
         int width = carousel.getWidthInPoints();
         adData = new KtCarouselCollectionAdData(itemData, body, title, adId, adImpressionId, type, version, height, width);
      } else if (ad instanceof NativeAdVisibility) {
         NativeAdVisibility imageAd = (NativeAdVisibility)ad;
         Intrinsics.checkNotNullParameter(imageAd, "<this>");
         String adId = imageAd.getAdId();
         String adImpressionId = imageAd.getAdImpressionId();
         String type = imageAd.getType();
         String version = imageAd.getVersion();
         // Delegates the nested content, which brings its click action, body, id, image variants
         // and layout id along in one object.
         KtImageAssetMetaData image = toImageAssetMetaData(imageAd.getPlacement());
         boolean visible = imageAd.isVisible();
         int height = imageAd.getHeightInPoints();
         int width = imageAd.getWidthInPoints();
         adData = new KtImageAdData(adId, adImpressionId, type, version, image, visible, height, width);
      } else if (ad instanceof NativeAdLayout) {
         NativeAdLayout imageCarousel = (NativeAdLayout)ad;
         Intrinsics.checkNotNullParameter(imageCarousel, "<this>");
         String adId = imageCarousel.getAdId();
         String adImpressionId = imageCarousel.getAdImpressionId();
         String type = imageCarousel.getType();
         String version = imageCarousel.getVersion();
         Iterable pages = imageCarousel.getMetadata();
         int capacity = CollectionsKt.collectionSizeOrDefault(pages, 10);
         ArrayList pageData = new ArrayList<>(capacity);

         for(NativeAdMetadata page : (Iterable<NativeAdMetadata>)pages) {
            Intrinsics.checkNotNullParameter(page, "<this>");
            long timestamp = page.getTimestamp();
            KtImageAssetMetaData image = toImageAssetMetaData(page.getImage());
            pageData.add(new KtCarouselPageData(timestamp, image));
         }

         boolean loaded = imageCarousel.isLoaded();
         int height = imageCarousel.getHeightInPoints();
         int width = imageCarousel.getWidthInPoints();
         adData = new KtImageCarouselAdData(adId, adImpressionId, type, version, pageData, loaded, height, width);
      } else if (ad instanceof NativeAdListHolder) {
         NativeAdListHolder layout = (NativeAdListHolder)ad;
         Intrinsics.checkNotNullParameter(layout, "<this>");
         String adId = layout.getAdId();
         String adImpressionId = layout.getAdImpressionId();
         String type = layout.getType();
         String version = layout.getVersion();
         Iterable rows = layout.getAds();
         int capacity = CollectionsKt.collectionSizeOrDefault(rows, 10);
         ArrayList rowData = new ArrayList<>(capacity);

         // Rows and columns keep their input order; an empty ads list yields a layout with no
         // rows.
         for(NativeAdGroup row : (Iterable<NativeAdGroup>)rows) {
            Intrinsics.checkNotNullParameter(row, "<this>");
            Iterable columns = row.getAssets();
            int columnCapacity = CollectionsKt.collectionSizeOrDefault(columns, 10);
            ArrayList columnData = new ArrayList<>(columnCapacity);

            for(NativeAdAsset column : (Iterable<NativeAdAsset>)columns) {
               Intrinsics.checkNotNullParameter(column, "<this>");
               String value = column.getValue();
               // The column's integer type is passed as the column width argument of
               // KtLayoutAdColumnData.
               int width = column.getType();
               columnData.add(new KtLayoutAdColumnData(value, width));
            }

            int height = row.getHeightInPoints();
            rowData.add(new KtLayoutAdRowData(columnData, height));
         }

         int height = layout.getHeightInPoints();
         int width = layout.getWidthInPoints();
         adData = new KtLayoutAdData(adId, adImpressionId, type, version, rowData, height, width);
      } else if (ad instanceof NativeAdHeader) {
         NativeAdHeader namedControl = (NativeAdHeader)ad;
         Intrinsics.checkNotNullParameter(namedControl, "<this>");
         String adId = namedControl.getAdId();
         String adImpressionId = namedControl.getAdImpressionId();
         String type = namedControl.getType();
         String version = namedControl.getVersion();
         String subtitle = namedControl.getSubtitle();
         String title = namedControl.getTitle();
         int height = namedControl.getHeightInPoints();
         int width = namedControl.getWidthInPoints();
         adData = new KtNamedControlAdData(adId, adImpressionId, type, version, subtitle, title, height, width);
      } else if (ad instanceof NativeAdFooter) {
         NativeAdFooter offer = (NativeAdFooter)ad;
         Intrinsics.checkNotNullParameter(offer, "<this>");
         String adId = offer.getAdId();
         String adImpressionId = offer.getAdImpressionId();
         String type = offer.getType();
         String version = offer.getVersion();
         String caption = offer.getCaption();
         int height = offer.getHeightInPoints();
         int width = offer.getWidthInPoints();
         adData = new KtOfferAdData(adId, adImpressionId, type, version, caption, height, width);
      } else if (ad instanceof NativeAdSuppressed) {
         Intrinsics.checkNotNullParameter(ad, "<this>");
         String adId = ad.getAdId();
         String adImpressionId = ad.getAdImpressionId();
         String type = ad.getType();
         String version = ad.getVersion();
         int height = ad.getHeightInPoints();
         int width = ad.getWidthInPoints();
         adData = new KtSuppressedAdData(adId, adImpressionId, type, version, height, width);
      } else {
         Intrinsics.checkNotNullParameter(ad, "<this>");
         String adId = ad.getAdId();
         String adImpressionId = ad.getAdImpressionId();
         String type = ad.getType();
         String version = ad.getVersion();
         int height = ad.getHeightInPoints();
         int width = ad.getWidthInPoints();
         adData = new KtEmptyAdData(adId, adImpressionId, type, version, height, width);
      }

      // The placement-level advertiser and body are read after the branch, so every ad type shares
      // the same wrapper fields.
      String advertiser = placement.getAdvertiser();
      String body = placement.getBody();
      return new KtAdPlacementWrapperData(adData, advertiser, body);
   }

   /**
    * Converts image content into KtImageAssetMetaData: the click action becomes a url and target
    * pair, and each media item becomes one image entry. A null action or null media item fails the
    * not-null check.
    */
   public static final KtImageAssetMetaData toImageAssetMetaData(NativeAdContent content) {
      Intrinsics.checkNotNullParameter(content, "<this>");
      ClickAction action = content.getAction();
      Intrinsics.checkNotNullParameter(action, "<this>");
      // Only the action's url and target are carried over.
      KtAdActionData actionData = new KtAdActionData(action.getUrl(), action.getTarget());
      String body = content.getBody();
      String id = content.getId();
      Iterable mediaItems = content.getMediaItems();
      ArrayList images = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(mediaItems, 10));

      // One KtImageMetaData per variant, in the same order, keeping density, device class and url;
      // an empty media list yields an empty image list.
      for(ImageVariant variant : (Iterable<ImageVariant>)mediaItems) {
         Intrinsics.checkNotNullParameter(variant, "<this>");
         images.add(new KtImageMetaData(variant.getDensity(), variant.getDeviceClass(), variant.getUrl()));
      }

      // The layout id is read last and passed as the final constructor argument.
      int layoutId = content.getLayoutId();
      return new KtImageAssetMetaData(actionData, body, id, images, layoutId);
   }

   /**
    * Returns the value stored under key in the focus extras, or null when the key is absent or
    * maps to null.
    */
   public static Object lookupValue(UserFocus focus, String key, Object defaultValue, int defaultsMask) {
      Object value = focus.extras.get(key);
      Object fallback = null;
      if (value == null) {
         value = null;
      }

      return value != null ? value : fallback;
   }

   /**
    * myLooper() is null on a thread without a looper, so such threads fail this check just as
    * other looper threads do.
    */
   public static void assertMainThread() {
      if (Looper.getMainLooper() != Looper.myLooper()) {
         throw new IllegalStateException("Must be called from the main thread.");
      }
   }

   /**
    * Registers the image adapter factory on the given builder and returns the same builder so
    * calls can be chained; Moshi consults factories in the order they are added.
    */
   public static final Moshi.Builder addDefaultAdapter(Moshi.Builder builder) {
      builder.add(GraphqlImageAdapterFactory.INSTANCE);
      return builder;
   }

   /**
    * Builds the ChainConfig query: one chain field taking the chainId argument and selecting
    * configuration. Under configuration are three nested lists that each select id, displayString,
    * accessibilityString and imageIdentifier, plus four scalar fields. A null chainId fails the
    * first check before anything is built.
    */
   public static final FieldSelection buildChainConfigQuery(FieldSelection.SelectionFactory factory, String chainId) {
      Intrinsics.checkNotNullParameter(chainId, "chainId");
      Field2.FieldFactory fields = Field2.FieldFactory.instance;
      // The chainId is passed through the formatted string argument factory, so the request
      // carries it as a string literal argument.
      List selections = CollectionsKt.listOf(
         fields.create(
            null,
            CollectionsKt.listOf(Argument.ArgumentFactory.instance.formattedStringArgument("chainId", chainId)),
            "chain",
            null,
            CollectionsKt.listOf(
               Field2.FieldFactory.createWithDefaults(
                  fields,
                  null,
                  null,
                  "configuration",
                  null,
                  CollectionsKt.listOf(
                     new Field2[]{
                        Field2.FieldFactory.createWithDefaults(
                           fields,
                           null,
                           null,
                           "amenities",
                           null,
                           CollectionsKt.listOf(
                              new Field2[]{
                                 fields.ofName("id"),
                                 fields.ofName("displayString"),
                                 fields.ofName("accessibilityString"),
                                 fields.ofName("imageIdentifier")
                              }
                           ),
                           11
                        ),
                        Field2.FieldFactory.createWithDefaults(
                           fields,
                           null,
                           null,
                           "accessibility",
                           null,
                           CollectionsKt.listOf(
                              new Field2[]{
                                 fields.ofName("id"),
                                 fields.ofName("displayString"),
                                 fields.ofName("accessibilityString"),
                                 fields.ofName("imageIdentifier")
                              }
                           ),
                           11
                        ),
                        fields.ofName("defaultTimeZone"),
                        fields.ofName("shopperAppAndroidMinimumVersion"),
                        fields.ofName("shopperAppAndroidRecommendedVersion"),
                        Field2.FieldFactory.createWithDefaults(
                           fields,
                           null,
                           null,
                           "swiftlyServices",
                           null,
                           CollectionsKt.listOf(
                              new Field2[]{
                                 fields.ofName("id"),
                                 fields.ofName("displayString"),
                                 fields.ofName("accessibilityString"),
                                 fields.ofName("imageIdentifier")
                              }
                           ),
                           11
                        ),
                        fields.ofName("version")
                     }
                  ),
                  11
               )
            )
         )
      );
      // The operation name goes through the same validator used for fragment names before the
      // request is assembled.
      GraphqlName.Validator.instance.validate("ChainConfig");
      // An operation needs at least one top-level selection; here the list always has the single
      // chain field.
      if (selections.isEmpty()) {
         throw new IllegalArgumentException("selection set must not be empty");
      }

      // Wraps the named query operation into a request through DrawableUtils.buildRequest; the
      // operation has no variables or directives.
      return DrawableUtils.buildRequest(new QueryOperation.Builder(null, "ChainConfig", selections, null), null, null, 3);
   }

   /**
    * Precondition helper that throws an IllegalArgumentException with no message when condition is
    * false.
    */
   public static void checkArgument(boolean condition) {
      if (!condition) {
         throw new IllegalArgumentException();
      }
   }

   // Set bits of defaultsMask replace the matching argument with its default value.
   public static UserFocus copyWithOverrides(UserFocus focus, String id, String label, String subtext, String searchContextId, Map valueMap, int defaultsMask) {
      // Callers never supply a search context id here; when there is no source focus, the copy
      // gets null.
      String noSearchContextId = null;
      // Bit 2 discards the passed label, so the focus label is used instead.
      if ((defaultsMask & 2) != 0) {
         label = null;
      }

      // Bit 16 replaces the passed map with an empty one, so only the focus extras remain.
      if ((defaultsMask & 16) != 0) {
         valueMap = MapsKt.emptyMap();
      }

      // The null check runs after the mask substitution, so a null map is accepted when bit 16 is
      // set.
      Intrinsics.checkNotNullParameter(valueMap, "valueMap");
      String newId;
      // The id always comes from the source focus, and the DEFAULT id is used when there is no
      // focus or its id is null.
      if (focus == null) {
         newId = null;
      } else {
         newId = focus.id;
      }

      if (newId == null) {
         newId = UserFocus.DEFAULT.id;
      }

      // Label precedence: the passed label, then the focus label, then null when there is no
      // focus.
      String newLabel;
      if (label == null) {
         if (focus == null) {
            newLabel = null;
         } else {
            label = focus.label;
            newLabel = label;
         }
      } else {
         newLabel = label;
      }

      // Subtext and search context id are always copied from the focus, or null without one.
      String newSubtext = focus == null ? null : focus.subtext;
      String newSearchContextId = focus != null ? focus.searchContextId : noSearchContextId;
      // Merges the maps with the passed map on the right, so its entries win on duplicate keys;
      // for example extras {a=1, b=2} plus {b=3} gives {a=1, b=3}. Without a focus or extras, the
      // passed map is used as is.
      if (focus != null) {
         Map extras = focus.extras;
         if (extras != null) {
            valueMap = MapsKt.plus(extras, valueMap);
         }
      }

      // Builds a new UserFocus; the source focus is not changed.
      return new UserFocus(newId, newLabel, newSubtext, newSearchContextId, valueMap);
   }

   /**
    * Each call creates a new single-thread scheduled pool wrapped as a coroutine dispatcher. The
    * caller owns it, and closing the dispatcher shuts the executor down.
    */
   public static final ExecutorCoroutineDispatcher createNamedScheduler(String name) {
      AtomicInteger threadCount = new AtomicInteger();
      // A fresh counter per call means thread numbering in the factory restarts for each
      // dispatcher created.
      ScheduledExecutorService service = Executors.newScheduledThreadPool(1, new DaemonThreadFactory(1, name, threadCount));
      return ExecutorsKt.from(service);
   }

   /**
    * Parses pairs of hex digits into bytes, accepting upper or lower case; "0aFf" gives {10, -1}.
    * Odd length or any non-hex digit throws IllegalArgumentException, and an empty string gives an
    * empty array.
    */
   public static byte[] hexToBytes(String hex) {
      // Checked first so the pair loop below never reads past the end of the string.
      if (hex.length() % 2 != 0) {
         throw new IllegalArgumentException("Expected a string of even length");
      }

      int size = hex.length() / 2;
      byte[] bytes = new byte[size];

      for(int index = 0; index < size; ++index) {
         int offset = index * 2;
         // Character.digit returns -1 for a character that is not a hex digit, and this is tested
         // for both characters of the pair.
         int high = Character.digit(hex.charAt(offset), 16);
         int low = Character.digit(hex.charAt(offset + 1), 16);
         if (high == -1 || low == -1) {
            throw new IllegalArgumentException("input is not hexadecimal");
         }

         // Values above 127 wrap on the cast; for "ff", 15 * 16 + 15 = 255 is stored as (byte) -1.
         bytes[index] = (byte)(high * 16 + low);
      }

      return bytes;
   }

   /**
    * Inverse of hexToBytes, always producing lowercase and two characters per byte; {10, -1} gives
    * "0aff".
    */
   public static String bytesToHex(byte[] bytes) {
      StringBuilder builder = new StringBuilder(bytes.length * 2);

      for(byte value : bytes) {
         // Masking to 0..255 keeps negative bytes from giving negative indexes; -1 becomes 255,
         // which splits into 15 and 15, giving "ff".
         int unsigned = value & 255;
         builder.append("0123456789abcdef".charAt(unsigned / 16));
         builder.append("0123456789abcdef".charAt(unsigned % 16));
      }

      return builder.toString();
   }

   // Rounds the six counts up and marks in mins every position holding the smallest one.
   public static int computeMinCostIndex(float[] charCounts, int[] intCharCounts, int min, byte[] mins) {
      // Cleared up front so entries left over from a previous use do not count.
      Arrays.fill(mins, (byte)0);

      // Expects all three arrays to hold at least six entries; the loop both fills intCharCounts
      // and tracks the minimum.
      for(int index = 0; index < 6; ++index) {
         intCharCounts[index] = (int)Math.ceil(charCounts[index]);
         int current = intCharCounts[index];
         // A strictly smaller count discards earlier marks, so only entries equal to the final
         // minimum stay marked, each marked once.
         if (min > current) {
            Arrays.fill(mins, (byte)0);
            min = current;
         }

         // Equal counts are all marked; rounded costs {2, 4, 4, 4, 4, 6} mark only index 0.
         if (min == current) {
            mins[index]++;
         }
      }

      // Returns the minimum rounded count, or the passed min if no count is lower than it.
      return min;
   }

   public static final <T> Single<T> withErrorHandling(Single<T> call) {
      Intrinsics.checkNotNullParameter(call, "<this>");
      return call.onErrorResumeNext((Function) IdentityResultMapper.httpErrorMapper);
   }

   public static void throwIllegalCharacter(char c) {
      String hex = Integer.toHexString(c);
      String padded = "0000".substring(0, 4 - hex.length()) + hex;
      throw new IllegalArgumentException("Illegal character: " + c + " (0x" + padded + ")");
   }

   public static boolean isBasicCharset(char c) {
      boolean result;
      if (c >= 32 && c <= 94) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isDigit(char c) {
      boolean result;
      if (c >= 48 && c <= 57) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isExtendedLatin(char c) {
      boolean result;
      if (c >= 128 && c <= 255) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isLowerAlnumOrSpace(char c) {
      boolean result;
      if (c != 32 && (c < 48 || c > 57) && (c < 97 || c > 122)) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   public static boolean isSpecialDelimiter(char c) {
      boolean result;
      if (c != 13 && c != 42 && c != 62) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   public static boolean isSpecialOrUpperAlnum(char c) {
      return isSpecialDelimiter(c) || c == 32 || c >= 48 && c <= 57 || c >= 65 && c <= 90;
   }

   public static boolean isUpperAlnumOrSpace(char c) {
      boolean result;
      if (c != 32 && (c < 48 || c > 57) && (c < 65 || c > 90)) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   // Looks ahead from startPos and weighs the cost of six encoding modes to choose the next one.
   public static int selectEncodingMode(CharSequence text, int startPos, int currentMode) {
      int newMode;
      // At or past the end of the text there is nothing to weigh, so the current mode is kept.
      if (startPos < text.length()) {
         float[] charCounts;
         // Starting costs: the current mode costs 0 and the others one extra unit for switching.
         // From mode 0, modes 1 to 4 start at 1 and mode 5 at 1.25. From any other mode, mode 0
         // starts at 1, modes 1 to 4 at 2 and mode 5 at 2.25, and the current mode is then reset
         // to 0.
         if (currentMode == 0) {
            charCounts = new float[]{0.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.25F};
         } else {
            charCounts = new float[]{1.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.25F};
            // currentMode is used as an index, so it must be 0 to 5.
            charCounts[currentMode] = 0.0F;
         }

         // Counts characters consumed from startPos; each loop pass reads one more character or,
         // at the end of the text, makes a final choice.
         int charsProcessed = 0;
         while(true) {
            int position = startPos + charsProcessed;
            fallback: {
               // End of text: the decision uses the full accumulated costs, rounded up, with no
               // margins.
               if (position == text.length()) {
                  byte[] mins = new byte[6];
                  int[] intCharCounts = new int[6];
                  // minCount is the number of modes tied at the lowest rounded cost.
                  int min = computeMinCostIndex(charCounts, intCharCounts, Integer.MAX_VALUE, mins);
                  int minCount = 0;
                  for(int index = 0; index < 6; ++index) {
                     minCount += mins[index];
                  }

                  // Mode 0 wins any tie it takes part in.
                  if (intCharCounts[0] == min) {
                     newMode = 0;
                     break;
                  }

                  // Modes 5, 4, 2 and 3 are chosen only as the sole cheapest mode, checked in that
                  // order. Any other tie falls back to mode 1, and mode 3 as sole minimum leaves
                  // the labelled block and reaches the mode 3 assignment.
                  if (minCount == 1 && mins[5] > 0) {
                     newMode = 5;
                     break;
                  }

                  if (minCount == 1 && mins[4] > 0) {
                     newMode = 4;
                     break;
                  }

                  if (minCount == 1 && mins[2] > 0) {
                     newMode = 2;
                     break;
                  }

                  if (minCount != 1 || mins[3] <= 0) {
                     newMode = 1;
                     break;
                  }
               } else {
                  // Reads the next character and adds its cost to each of the six modes.
                  char c = text.charAt(position);
                  ++charsProcessed;
                  // Digits cost half a unit in mode 0, so two digits share one unit. Any other
                  // character first rounds the count up, so a pending half digit takes a whole
                  // unit. From mode 0, "1A" gives 0 + 0.5, then a ceiling of 1, plus 1 = 2.
                  if (isDigit(c)) {
                     charCounts[0] += 0.5F;
                  } else if (isExtendedLatin(c)) {
                     charCounts[0] = (float)Math.ceil(charCounts[0]);
                     charCounts[0] += 2.0F;
                  } else {
                     charCounts[0] = (float)Math.ceil(charCounts[0]);
                     charCounts[0] += 1.0F;
                  }

                  // Modes 1 to 3 charge two thirds of a unit for characters in their own set, 2.67
                  // or 4.33 for extended Latin, and 1.33 or 3.33 for the rest. Mode 1's set is
                  // space, digits and uppercase; mode 2's is space, digits and lowercase; mode 3's
                  // is the three delimiters plus space, digits and uppercase.
                  if (isUpperAlnumOrSpace(c)) {
                     charCounts[1] += 0.6666667F;
                  } else if (isExtendedLatin(c)) {
                     charCounts[1] += 2.6666667F;
                  } else {
                     charCounts[1] += 1.3333334F;
                  }

                  if (isLowerAlnumOrSpace(c)) {
                     charCounts[2] += 0.6666667F;
                  } else if (isExtendedLatin(c)) {
                     charCounts[2] += 2.6666667F;
                  } else {
                     charCounts[2] += 1.3333334F;
                  }

                  if (isSpecialOrUpperAlnum(c)) {
                     charCounts[3] += 0.6666667F;
                  } else if (isExtendedLatin(c)) {
                     charCounts[3] += 4.3333335F;
                  } else {
                     charCounts[3] += 3.3333333F;
                  }

                  // Mode 4 charges three quarters of a unit for characters 32 to 94, and more for
                  // anything else.
                  if (isBasicCharset(c)) {
                     charCounts[4] += 0.75F;
                  } else if (isExtendedLatin(c)) {
                     charCounts[4] += 4.25F;
                  } else {
                     charCounts[4] += 3.25F;
                  }

                  // Mode 5 charges one unit for every character regardless of class.
                  charCounts[5] += 1.0F;
                  // No early decision is made until at least four characters have been costed.
                  if (charsProcessed < 4) {
                     continue;
                  }

                  // Rounds the running costs up without changing them, so later characters keep
                  // adding to the fractional values.
                  int[] intCharCounts = new int[6];
                  computeMinCostIndex(charCounts, intCharCounts, Integer.MAX_VALUE, new byte[6]);
                  // Mode 0 is chosen once its rounded cost is strictly below every other mode. For
                  // "1234" from mode 0 the rounded costs are {2, 4, 4, 4, 4, 6}, so 2 < 4 gives
                  // mode 0.
                  if (intCharCounts[0] < minOf5(intCharCounts[5], intCharCounts[1], intCharCounts[2], intCharCounts[3], intCharCounts[4])) {
                     newMode = 0;
                     break;
                  }

                  // Mode 5 is taken when it is cheaper than mode 0, or more than one unit cheaper
                  // than each of modes 1 to 4.
                  if (intCharCounts[5] < intCharCounts[0] || intCharCounts[5] + 1 < minOf4(intCharCounts[1], intCharCounts[2], intCharCounts[3], intCharCounts[4])) {
                     newMode = 5;
                     break;
                  }

                  // Modes 4 and 2 need a margin: their cost plus one must still be below every
                  // other mode.
                  if (intCharCounts[4] + 1 < minOf5(intCharCounts[5], intCharCounts[1], intCharCounts[2], intCharCounts[3], intCharCounts[0])) {
                     newMode = 4;
                     break;
                  }

                  if (intCharCounts[2] + 1 < minOf5(intCharCounts[5], intCharCounts[1], intCharCounts[4], intCharCounts[3], intCharCounts[0])) {
                     newMode = 2;
                     break;
                  }

                  // When mode 3 is more than one unit cheaper than all others, this test fails and
                  // control leaves the labelled block to choose mode 3.
                  if (intCharCounts[3] + 1 >= minOf5(intCharCounts[5], intCharCounts[1], intCharCounts[4], intCharCounts[2], intCharCounts[0])) {
                     // Mode 1 also needs the one-unit margin over modes 0, 5, 4 and 2. When it is
                     // dearer than mode 3, reading continues.
                     if (intCharCounts[1] + 1 < minOf4(intCharCounts[0], intCharCounts[5], intCharCounts[4], intCharCounts[2])) {
                        if (intCharCounts[1] < intCharCounts[3]) {
                           newMode = 1;
                           break;
                        }

                        // On a tie between modes 1 and 3, later characters decide. A delimiter
                        // seen before any character outside the mode 3 set chooses mode 3;
                        // otherwise mode 1 is chosen.
                        if (intCharCounts[1] == intCharCounts[3]) {
                           // The scan starts one past the next unread character and stops at the
                           // first character outside the mode 3 set or at the end of the text.
                           for(int ahead = startPos + charsProcessed + 1; ahead < text.length(); ++ahead) {
                              char next = text.charAt(ahead);
                              if (isSpecialDelimiter(next)) {
                                 break fallback;
                              }

                              if (!isSpecialOrUpperAlnum(next)) {
                                 break;
                              }
                           }

                           newMode = 1;
                           break;
                        }
                     }

                     // No mode is clear yet, so another character is read; the loop ends at the
                     // latest at the end of the text.
                     continue;
                  }
               }
            }

            // Reached only by leaving the labelled block early, which always means mode 3.
            newMode = 3;
            break;
         }
      } else {
         newMode = currentMode;
      }

      // Staying in mode 3 also requires each of the next up to three characters to be in its set;
      // otherwise mode 0 is returned. startPos is advanced locally here, but the value is
      // discarded.
      if (currentMode == 3 && newMode == 3) {
         int end = Math.min(startPos + 3, text.length());
         for(; startPos < end; ++startPos) {
            if (!isSpecialOrUpperAlnum(text.charAt(startPos))) {
               return 0;
            }
         }
      } else if (currentMode == 4 && newMode == 4) {
         int end = Math.min(startPos + 4, text.length());
         for(; startPos < end; ++startPos) {
            if (!isBasicCharset(text.charAt(startPos))) {
               return 0;
            }
         }
      }

      return newMode;
   }

   /**
    * Smallest of four ints; selectEncodingMode uses it to compare one mode against a group of
    * others.
    */
   public static int minOf4(int first, int second, int third, int fourth) {
      return Math.min(first, Math.min(second, Math.min(third, fourth)));
   }

   /**
    * Smallest of five ints, built on minOf4.
    */
   public static int minOf5(int first, int second, int third, int fourth, int fifth) {
      return Math.min(minOf4(first, second, third, fourth), fifth);
   }

   /**
    * A null value counts as a match, so an absent value is treated like "merchandised"; only an
    * exact, case-sensitive string match passes otherwise.
    */
   public static final boolean matchesMerchandisedType(final TaxonomyNode.Companion companion, final String value) {
      return value == null || Intrinsics.areEqual(value, "merchandised");
   }

   public static final boolean matchesMerchandisedStatus(final TaxonomyNode.Companion companion, final String value) {
      return value == null || Intrinsics.areEqual(value, "merchandised");
   }

   public static final boolean matchesItemListType(final TaxonomyNode.Companion companion, final String value) {
      return value == null || Intrinsics.areEqual(value, "itemList");
   }

   // Set bits of defaultsMask replace the matching flag with true.
   public static List buildAdFragmentDefinitions(FragmentDefinition.Companion companion, boolean includeAdList, boolean includeAd, boolean includeImageAsset, boolean includeCarouselPage, int defaultsMask) {
      // Bits 1, 2, 4 and 8 force the four flags true in order, so a mask of 15 builds all four
      // fragments whatever flags are passed.
      boolean adList = (defaultsMask & 1) != 0 ? true : includeAdList;
      boolean ad = (defaultsMask & 2) != 0 ? true : includeAd;
      if ((defaultsMask & 4) != 0) {
         includeImageAsset = true;
      }

      if ((defaultsMask & 8) != 0) {
         includeCarouselPage = true;
      }

      // Definitions are added in a fixed order: ad list, ad, image asset, carousel page.
      ArrayList definitions = new ArrayList<>();
      // The ad list fragment spreads adFragment, and adFragment spreads the image asset and
      // carousel page fragments. A complete document therefore needs the later flags as well; the
      // method itself does not enforce this.
      if (adList) {
         NamedType typeCondition = new NamedType("AdWithPlacement");
         Field2[] selectionFields = new Field2[4];
         Field2.FieldFactory fields = Field2.FieldFactory.instance;
         selectionFields[0] = fields.typename();
         selectionFields[1] = fields.ofName("position");
         Object[] adSelections = new Object[2];
         adSelections[0] = fields.typename();
         GraphqlName.Validator.instance.validate("adFragment");
         if (Intrinsics.areEqual("adFragment", "on")) {
            throw new IllegalArgumentException("Cannot name a fragment 'on'");
         }

         // The spread name is validated and checked against "on" first, since GraphQL reserves on
         // and a fragment cannot use it as a name.
         adSelections[1] = new FragmentSpread("adFragment");
         selectionFields[2] = Field2.FieldFactory.createWithDefaults(fields, null, null, "ad", null, CollectionsKt.listOf(adSelections), 11);
         selectionFields[3] = fields.ofName("placementId");
         List selections = CollectionsKt.listOf(selectionFields);
         GraphqlName.Validator.instance.validate("adListFragment");
         if (Intrinsics.areEqual("adListFragment", "on")) {
            throw new IllegalArgumentException("Cannot name a fragment 'on'");
         }

         // The fragment applies to AdWithPlacement and selects typename, position, the ad through
         // adFragment, and placementId.
         definitions.add(new FragmentDefinition.Impl(null, "adListFragment", selections, typeCondition, 1));
      }

      // adFragment selects seven fields common to every ad, then one inline fragment for each of
      // nine concrete ad types, filling all 16 slots.
      if (ad) {
         TypeRef.Factory types = TypeRef.Factory.instance;
         TypeReference adType = types.named("AdDTO", false);
         // Slots 0 to 6 hold the common fields and slots 7 to 15 the inline fragments; every slot
         // must be filled before listOf is called.
         Object[] adSelections = new Object[16];
         Field2.FieldFactory fields = Field2.FieldFactory.instance;
         adSelections[0] = fields.typename();
         adSelections[1] = fields.ofName("aid");
         adSelections[2] = fields.ofName("aiid");
         adSelections[3] = fields.ofName("height");
         adSelections[4] = fields.ofName("width");
         adSelections[5] = fields.ofName("type");
         adSelections[6] = fields.ofName("version");
         // Each inline fragment selects only that type's extra fields. The shared image and page
         // shapes come through spreads of imageAssetFragment and carouselPageFragment.
         InlineFragment.Factory inlineFragments = InlineFragment.Factory.instance;
         TypeReference imageAdType = types.named("ImageAdDTO", false);
         Object[] imageSelections = new Object[2];
         imageSelections[0] = fields.typename();
         NamedFragmentSpread.Factory spreads = NamedFragmentSpread.Factory.instance;
         imageSelections[1] = spreads.of("imageAssetFragment");
         // Image ads and rounded image ads select the same image shape through the image asset
         // spread.
         adSelections[7] = inlineFragments.on(CollectionsKt.listOf(Field2.FieldFactory.createWithDefaults(fields, null, null, "image", null, CollectionsKt.listOf(imageSelections), 11)), imageAdType);
         TypeReference imageCarouselAdType = types.named("ImageCarouselAdDTO", false);
         adSelections[8] = inlineFragments.on(CollectionsKt.listOf(Field2.FieldFactory.createWithDefaults(fields, null, null, "carouselPages", null,
               CollectionsKt.listOf(new Object[]{fields.typename(), spreads.of("carouselPageFragment")}), 11)), imageCarouselAdType);
         TypeReference namedControlAdType = types.named("NamedControlAdDTO", false);
         adSelections[9] = inlineFragments.on(CollectionsKt.listOf(fields.ofName("control")), namedControlAdType);
         TypeReference offerAdType = types.named("OfferAdDTO", false);
         adSelections[10] = inlineFragments.on(CollectionsKt.listOf(fields.ofName("offerId")), offerAdType);
         TypeReference layoutAdType = types.named("LayoutAdDTO", false);
         Field2[] rowFields = new Field2[3];
         rowFields[0] = fields.typename();
         rowFields[1] = fields.ofName("height");
         rowFields[2] = Field2.FieldFactory.createWithDefaults(fields, null, null, "columns", null,
               CollectionsKt.listOf(new Field2[]{fields.typename(), fields.ofName("width"), fields.ofName("adRef")}), 11);
         adSelections[11] = inlineFragments.on(CollectionsKt.listOf(Field2.FieldFactory.createWithDefaults(fields, null, null, "rows", null, CollectionsKt.listOf(rowFields), 11)), layoutAdType);
         TypeReference roundedImageAdType = types.named("RoundedImageAdDTO", false);
         adSelections[12] = inlineFragments.on(CollectionsKt.listOf(Field2.FieldFactory.createWithDefaults(fields, null, null, "image", null,
               CollectionsKt.listOf(new Object[]{fields.typename(), spreads.of("imageAssetFragment")}), 11)), roundedImageAdType);
         TypeReference roundedImageCarouselAdType = types.named("RoundedImageCarouselAdDTO", false);
         Field2[] carouselFields = new Field2[3];
         carouselFields[0] = Field2.FieldFactory.createWithDefaults(fields, null, null, "carousel", null,
               CollectionsKt.listOf(new Object[]{fields.typename(), spreads.of("imageAssetFragment")}), 11);
         carouselFields[1] = Field2.FieldFactory.createWithDefaults(fields, null, null, "carouselPages", null,
               CollectionsKt.listOf(new Object[]{fields.typename(), spreads.of("carouselPageFragment")}), 11);
         carouselFields[2] = fields.ofName("displayDurationMs");
         adSelections[13] = inlineFragments.on(CollectionsKt.listOf(carouselFields), roundedImageCarouselAdType);
         // Both collection types select title, subtitle and placements; carousel collection
         // placements also ask for displayDurationMs.
         TypeReference listCollectionType = types.named("ListCollectionDTO", false);
         Field2[] listCollectionFields = new Field2[3];
         listCollectionFields[0] = fields.ofName("title");
         listCollectionFields[1] = fields.ofName("subtitle");
         listCollectionFields[2] = Field2.FieldFactory.createWithDefaults(fields, null, null, "placements", null,
               CollectionsKt.listOf(new Field2[]{fields.typename(), fields.ofName("adRef"), fields.ofName("height"), fields.ofName("id"), fields.ofName("width")}), 11);
         adSelections[14] = inlineFragments.on(CollectionsKt.listOf(listCollectionFields), listCollectionType);
         TypeReference carouselCollectionType = types.named("CarouselCollectionDTO", false);
         adSelections[15] = inlineFragments.on(CollectionsKt.listOf(new Field2[]{fields.ofName("title"), fields.ofName("subtitle"),
               Field2.FieldFactory.createWithDefaults(fields, null, null, "placements", null,
               CollectionsKt.listOf(new Field2[]{fields.typename(), fields.ofName("adRef"), fields.ofName("height"), fields.ofName("id"), fields.ofName("displayDurationMs"),
               fields.ofName("width")}), 11)}), carouselCollectionType);
         // The selections are validated the same way as the other fragments, then the fragment is
         // added with the AdDTO type reference as its condition.
         List selections = CollectionsKt.listOf(adSelections);
         GraphqlName.Validator.instance.validate("adFragment");
         if (Intrinsics.areEqual("adFragment", "on")) {
            throw new IllegalArgumentException("Cannot name a fragment 'on'");
         }

         definitions.add(new FragmentDefinition.Impl(null, "adFragment", selections, adType, 1));
      }

      // The image asset fragment selects id, densities with url and density, altText, revision,
      // and an action with action and target.
      if (includeImageAsset) {
         NamedType typeCondition = new NamedType("ImageAsset");
         Field2[] selectionFields = new Field2[6];
         Field2.FieldFactory fields = Field2.FieldFactory.instance;
         selectionFields[0] = fields.typename();
         selectionFields[1] = fields.ofName("id");
         selectionFields[2] = Field2.FieldFactory.createWithDefaults(fields, null, null, "densities", null,
               CollectionsKt.listOf(new Field2[]{fields.typename(), fields.ofName("url"), fields.ofName("density")}), 11);
         selectionFields[3] = fields.ofName("altText");
         selectionFields[4] = fields.ofName("revision");
         selectionFields[5] = Field2.FieldFactory.createWithDefaults(fields, null, null, "action", null,
               CollectionsKt.listOf(new Field2[]{fields.typename(), fields.ofName("action"), fields.ofName("target")}), 11);
         List selections = CollectionsKt.listOf(selectionFields);
         GraphqlName.Validator.instance.validate("imageAssetFragment");
         if (Intrinsics.areEqual("imageAssetFragment", "on")) {
            throw new IllegalArgumentException("Cannot name a fragment 'on'");
         }

         definitions.add(new FragmentDefinition.Impl(null, "imageAssetFragment", selections, typeCondition, 1));
      }

      // The carousel page fragment selects durationMs and an imageAsset through the image asset
      // spread.
      if (includeCarouselPage) {
         NamedType typeCondition = new NamedType("CarouselPage");
         Field2[] selectionFields = new Field2[3];
         Field2.FieldFactory fields = Field2.FieldFactory.instance;
         selectionFields[0] = fields.typename();
         selectionFields[1] = fields.ofName("durationMs");
         Object[] imageAssetSelections = new Object[2];
         imageAssetSelections[0] = fields.typename();
         GraphqlName.Validator.instance.validate("imageAssetFragment");
         if (Intrinsics.areEqual("imageAssetFragment", "on")) {
            throw new IllegalArgumentException("Cannot name a fragment 'on'");
         }

         // Unlike adFragment, this spread is built with FragmentSpread, after the same name
         // checks.
         imageAssetSelections[1] = new FragmentSpread("imageAssetFragment");
         selectionFields[2] = Field2.FieldFactory.createWithDefaults(fields, null, null, "imageAsset", null, CollectionsKt.listOf(imageAssetSelections), 11);
         List selections = CollectionsKt.listOf(selectionFields);
         GraphqlName.Validator.instance.validate("carouselPageFragment");
         if (Intrinsics.areEqual("carouselPageFragment", "on")) {
            throw new IllegalArgumentException("Cannot name a fragment 'on'");
         }

         definitions.add(new FragmentDefinition.Impl(null, "carouselPageFragment", selections, typeCondition, 1));
      }

      // Returns a copy of the collected definitions; with no flags and no mask bits set it is
      // empty.
      return CollectionsKt.toList(definitions);
   }

   /**
    * Returns null when included is TRUE. For FALSE or null it returns a one-element list holding
    * skip(if: true), so only an explicit true keeps the field.
    */
   public static final List<Directive> createSkipDirectives(final Boolean included) {
      boolean isIncluded = Intrinsics.areEqual(included, Boolean.TRUE);
      List directives = null;
      if (!isIncluded) {
         Boolean condition = true;
         GraphqlName.Validator.instance.validate("if");
         // The skip condition is always the literal true rather than a variable reference.
         List arguments = CollectionsKt.listOf(new ValueArgument<>("if", condition, null, 4));
         directives = CollectionsKt.listOf(new Directive.Named("skip", arguments));
      }

      return directives;
   }

   /**
    * Returns the same fixed integer on every call, whatever companion is passed.
    */
   public static final int getConstantKey(SessionState.Companion companion) {
      return 439048;
   }
}
