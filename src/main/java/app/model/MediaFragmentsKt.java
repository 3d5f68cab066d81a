/*
 * Static helpers that build model objects and setup values: clamping a sample size, picking
 * density-specific resource ids, building GraphQL fragment definitions for taxonomy and image
 * types, converting taxonomy nodes and their images into Kxs model classes, mapping barcode
 * symbologies to ZXing formats, and creating a StoreApi service. The fragment builders nest: the
 * taxonomy fragment spreads imageRefFragment, which spreads imageFileFragment. taxonomyFragments
 * called with all flags set therefore returns every definition such a query needs. The helpers
 * share no state and need no call order.
 */
package app.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.graphql.Argument;
import app.graphql.Field2;
import app.graphql.Field2.FieldFactory;
import app.graphql.FragmentDefinition;
import app.graphql.FragmentDefinition.FragmentDefinitionFactory;
import app.graphql.FragmentDefinition2;
import app.graphql.FragmentSpread;
import app.graphql.TypeRef;
import app.graphql.TypeReference;
import app.loyalty.data.RewardPayloadImpl;
import app.network2.ServiceFactory;
import app.taxonomy.TaxonomyNode;
import app.taxonomy3.KxsImageMeta;
import app.taxonomy3.KxsImageType;
import app.taxonomy3.KxsMultiDensityImage;
import app.taxonomy3.KxsTaxonomyNode;
import com.google.zxing.BarcodeFormat;
import media.ImageVariant;
import media.MediaItem;
import media.MediaType;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import scanning.BarcodeSymbology;
import scanning.ScanResultSource;
import scanning.ScannablePayload;
import store.data.StoreApi;

import java.util.ArrayList;
import java.util.List;

public class MediaFragmentsKt {
  public static int clampSampleSize(float dimensionCompare, float divisor, int minValue, int maxValue) {
      // Divides, rounds to nearest, then clamps to the range minValue to maxValue. For example,
      // 1000/300 = 3.33 rounds to 3, and with min 1 and max 8 the result is 3, while 3000/300 = 10
      // is cut to 8. If minValue exceeds maxValue the result is maxValue, since the upper bound is
      // applied last.
      int up = Math.max(minValue, Math.round(dimensionCompare / divisor));
      return Math.min(maxValue, up);
  }

  public static final ScanResultSource createScannable(final ScanResultSource.Defaults scannableOptsPayload, final ScannablePayload scannablePayload, final BarcodeSymbology barcodeSymbology) {
      Intrinsics.checkNotNullParameter(scannablePayload, "scannablePayload");
      Intrinsics.checkNotNullParameter(barcodeSymbology, "barcodeSymbology");
      // The payload and symbology are checked for null and wrapped in a RewardPayloadImpl.
      return new RewardPayloadImpl(scannablePayload, barcodeSymbology);
  }

  // Looks up a density-suffixed resource first, falling back to the plain name
  public static int getDensityResourceId(final Context context, final String string, final String s) {
      final Resources resources = context.getResources();
      final StringBuilder builder = new StringBuilder(string);
      final DisplayMetrics displayMetrics = new DisplayMetrics();
      String s2;
      // Only an Activity supplies display metrics here. Any other Context uses no suffix, so the
      // first lookup is simply the plain name.
      if (context instanceof Activity) {
          ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
          final int densityDpi = displayMetrics.densityDpi;
          // For example, densityDpi 240 with name "icon" and type "drawable" looks up "icon_hdpi".
          // A density not listed here, such as 320, gets no suffix.
          if (densityDpi == 120) {
              s2 = "_ldpi";
          }
          else if (densityDpi == 160 || densityDpi == 160) {
              s2 = "_mdpi";
          }
          else if (densityDpi == 240 || densityDpi == 213) {
              s2 = "_hdpi";
          }
          else {
              s2 = "";
          }
      }
      else {
          s2 = "";
      }
      final int identifier = resources.getIdentifier(builder.append(s2).toString(), s, context.getPackageName());
      // getIdentifier returns 0 when nothing matches, so a missing suffixed variant falls back to
      // the plain name, which may itself return 0.
      if (identifier <= 0) {
          return context.getResources().getIdentifier(string, s, context.getPackageName());
      }
      return identifier;
  }

  public static final FragmentDefinition imageFileFragment(final FragmentDefinitionFactory fragmentDefinitionFactory) {
      // Selects __typename, density, device and uri on the ImageFile type. imageRefFragment
      // spreads this fragment by name.
      return fragmentDefinitionFactory.create("imageFileFragment", (List)CollectionsKt.listOf(new Field2[] { Field2.FieldFactory.typenameField(), Field2.FieldFactory.create("density", null, "density", null, null), Field2.FieldFactory.create("device", null, "device", null, null), Field2.FieldFactory.create("uri", null, "uri", null, null) }), TypeRef.TypeFactory.namedType("ImageFile", false));
  }

  public static final FragmentDefinition imageRefFragment(final FragmentDefinitionFactory fragmentDefinitionFactory) {
    // The fragment is on ImageRef and selects __typename, altText and caption. It also selects a
    // type field with description, height, type and width, and an image field holding __typename
    // plus a spread of imageFileFragment.
    final TypeReference nonNullNamedType = TypeRef.TypeFactory.namedType("ImageRef", false);
    final Field2[] array = new Field2[5];
    final FieldFactory instance = Field2.FieldFactory;
    array[0] = instance.typenameField();
    array[1] = instance.ofName("altText");
    array[2] = instance.ofName("caption");
    array[3] = instance.create(null, null, "type", null, (List)CollectionsKt.listOf(new Field2[] {
            instance.ofName("description"), instance.ofName("height"), instance.ofName("type"),
            instance.ofName("width")
    }));
    final FragmentDefinition2.NameValidator instance2 = FragmentDefinition2.NameValidator;
    instance2.validateName("desiredDensity");
    instance2.validateName("desiredDensity");
    // desiredDensity is passed to the image field as a variable argument, so any query using this
    // fragment must declare that variable.
    final List arguments = CollectionsKt.listOf(Argument.ArgumentFactory.variableArgument("desiredDensity", "desiredDensity"));
    final Object[] array2 = new Object[2];
    array2[0] = instance.typenameField();
    instance2.validateName("imageFileFragment");
    // A fragment spread may not be named "on". The literal name used here passes, so this check
    // does not throw.
    if(Intrinsics.areEqual("imageFileFragment", "on"))throw new IllegalArgumentException("Cannot name a fragment 'on'");
    array2[1] = FragmentSpread.FragmentSpreadFactory.INSTANCE.create("imageFileFragment");
    array[4] = instance.create(null, arguments, "image", null, (List)CollectionsKt.listOf(array2));
    return fragmentDefinitionFactory.create("imageRefFragment", (List)CollectionsKt.listOf(array), nonNullNamedType);
  }

  public static final StoreApi createService(final ServiceFactory serviceFactory, final String s) {
      // Both arguments are checked for null before the factory builds a StoreApi for the given
      // base URL.
      Intrinsics.checkNotNullParameter(serviceFactory, "<this>");
      Intrinsics.checkNotNullParameter(s, "baseUrl");
      // Null timeouts leave the factory's defaults in place.
      return serviceFactory.create2(StoreApi.class, s, null, null);
  }

  public static List taxonomyFragments(FragmentDefinitionFactory fragmentDefinitionFactory, boolean bTaxonomy, boolean bImageRef, boolean bImageFile, int n) {
    // n is a bitmask that can only turn flags on: bit 1 forces the taxonomy fragment, bit 2
    // imageRef and bit 4 imageFile. For example, n = 5 with all flags false yields
    // taxonomyFragment then imageFileFragment. n = 0 keeps the flags as passed.
    if ((n & 0x1) != 0x0) {
      bTaxonomy = true;
    }
    if ((n & 0x2) != 0x0) {
      bImageRef = true;
    }
    if ((n & 0x4) != 0x0) {
      bImageFile = true;
    }
    // The list order is always taxonomy, imageRef, imageFile, with each at most once.
    final ArrayList<FragmentDefinition> list = new ArrayList<>();
    if (bTaxonomy) {
      // taxonomyFragment selects allowedTypes, displayName, id and a graph field. The graph's
      // images subfield spreads imageRefFragment, which in turn spreads imageFileFragment, so a
      // query using it needs all three definitions.
      final TypeReference nonNullNamedType = TypeRef.TypeFactory.namedType("Taxonomy", false);
      final Field2[] array = new Field2[4];
      array[0] = Field2.FieldFactory.ofName("allowedTypes");
      array[1] = Field2.FieldFactory.ofName("displayName");
      array[2] = Field2.FieldFactory.ofName("id");
      final Field2[] array2 = new Field2[7];
      array2[0] = Field2.FieldFactory.ofName("children");
      array2[1] = Field2.FieldFactory.ofName("displayName");
      array2[2] = Field2.FieldFactory.ofName("id");
      array2[3] = Field2.FieldFactory.ofName("parents");
      array2[4] = Field2.FieldFactory.ofName("renderingTemplate");
      array2[5] = Field2.FieldFactory.ofName("type");
      final FieldFactory instance = Field2.FieldFactory;
      final FragmentDefinition2.NameValidator instance2 = FragmentDefinition2.NameValidator;
      // array3 holds the images selection, which is __typename followed by the spread.
      final Object[] array3 = { null, null };
      array3[0] = Field2.FieldFactory.typenameField();
      instance2.validateName("imageRefFragment");
      if(Intrinsics.areEqual("imageRefFragment", "on"))throw new IllegalArgumentException("Cannot name a fragment 'on'");
      array3[1] = FragmentSpread.FragmentSpreadFactory.INSTANCE.create("imageRefFragment");
      array2[6] = instance.create(null, null, "images", null, (List)CollectionsKt.listOf(array3));
      array[3] = Field2.FieldFactory.create(null, null, "graph", null, (List)CollectionsKt.listOf(array2));
      list.add(fragmentDefinitionFactory.create("taxonomyFragment", (List)CollectionsKt.listOf(array), nonNullNamedType));
    }
    if (bImageRef) {
      list.add(imageRefFragment(fragmentDefinitionFactory));
    }
    if (bImageFile) {
      list.add(imageFileFragment(fragmentDefinitionFactory));
    }
    return list;
  }

  public static final KxsTaxonomyNode toModel(final TaxonomyNode taxonomyNode) {
      // A node that is already a KxsTaxonomyNode is returned unchanged. Otherwise children,
      // parents, rendering template and type are passed through, and only the images are
      // converted.
      Intrinsics.checkNotNullParameter(taxonomyNode, "<this>");
      if (taxonomyNode instanceof KxsTaxonomyNode) {
          return (KxsTaxonomyNode)taxonomyNode;
      }
      final List<String> children = taxonomyNode.getChildren();
      // The display name goes into the constructor's second slot and the id into the third.
      final String id = taxonomyNode.getDisplayName();
      final String id2 = taxonomyNode.getId();
      final Iterable iterable = taxonomyNode.getImages();
      // collectionSizeOrDefault presizes the list to the iterable's size when it is a Collection,
      // and to 10 otherwise.
      final ArrayList m = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
      for (Object image : iterable) {
          Intrinsics.checkNotNullParameter((MediaItem)image, "<this>");
          Object imageId2;
          // Images already in Kxs form are reused as they are. All others are rebuilt field by
          // field.
          if (image instanceof KxsMultiDensityImage) {
              imageId2 = image;
          } else {
              final MediaItem imageId3 = (MediaItem)image;
              final String altText = imageId3.getAltText();
              final String caption = imageId3.getCaption();
              final boolean default1 = imageId3.isDefault();
              final Iterable iterable2 = imageId3.getItems();
              final ArrayList m2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
              for (final Object variant : iterable2) {
                  Intrinsics.checkNotNullParameter((ImageVariant)variant, "<this>");
                  final KxsImageMeta kxsImageMeta;
                  if (variant instanceof KxsImageMeta) {
                      kxsImageMeta = (KxsImageMeta)variant;
                  }
                  else {
                      final ImageVariant imageVariant = (ImageVariant)variant;
                      // Each variant becomes a KxsImageMeta built from its density, device class
                      // and URL, unless it already is one.
                      kxsImageMeta = new KxsImageMeta(imageVariant.getDensity(), imageVariant.getDeviceClass(), imageVariant.getUrl());
                  }
                  m2.add(kxsImageMeta);
              }
              final MediaType type = imageId3.getType();
              Intrinsics.checkNotNullParameter(type, "<this>");
              final KxsImageType kxsImageType;
              if (type instanceof KxsImageType) {
                  kxsImageType = (KxsImageType)type;
              }
              else {
                  // A type that is not already a KxsImageType is copied by description, height,
                  // name and width.
                  kxsImageType = new KxsImageType(type.getDescription(), type.getHeight(), type.getName(), type.getWidth());
              }
              // The new image is made from the alt text, caption, default flag, converted
              // variants, type and use.
              final KxsMultiDensityImage kxsMultiDensityImage2 = new KxsMultiDensityImage(altText, caption, default1, (List<KxsImageMeta>)m2, kxsImageType, imageId3.getUse());
              imageId2 = kxsMultiDensityImage2;
          }
          m.add(imageId2);
      }
      return new KxsTaxonomyNode((List)children, id, id2, (List)m, taxonomyNode.getParents(), taxonomyNode.getRenderingTemplate(), taxonomyNode.getType());
  }

  public static final BarcodeFormat toBarcodeFormat(final BarcodeSymbology barcodeSymbology) {
      BarcodeFormat barcodeFormat;
      int stability = BarcodeSymbology.STABILITY;
      // Each listed symbology maps to the ZXing format of the same name. DEFAULT and any symbology
      // not listed give QR_CODE.
      if (Intrinsics.areEqual(barcodeSymbology, BarcodeSymbology.Symbologies.DEFAULT)) {
          barcodeFormat = BarcodeFormat.QR_CODE;
      }
      else if (Intrinsics.areEqual(barcodeSymbology, BarcodeSymbology.Symbologies.EAN_8)) {
          barcodeFormat = BarcodeFormat.EAN_8;
      }
      else if (Intrinsics.areEqual(barcodeSymbology, BarcodeSymbology.Symbologies.EAN_13)) {
          barcodeFormat = BarcodeFormat.EAN_13;
      }
      else if (Intrinsics.areEqual(barcodeSymbology, BarcodeSymbology.Symbologies.UPC_A)) {
          barcodeFormat = BarcodeFormat.UPC_A;
      }
      else if (Intrinsics.areEqual(barcodeSymbology, BarcodeSymbology.Symbologies.UPC_E)) {
          barcodeFormat = BarcodeFormat.UPC_E;
      }
      else if (Intrinsics.areEqual(barcodeSymbology, BarcodeSymbology.Symbologies.ITF)) {
          barcodeFormat = BarcodeFormat.ITF;
      }
      else if (Intrinsics.areEqual(barcodeSymbology, BarcodeSymbology.Symbologies.CODE_39)) {
          barcodeFormat = BarcodeFormat.CODE_39;
      }
      else {
          barcodeFormat = BarcodeFormat.QR_CODE;
      }
      return barcodeFormat;
  }
}
