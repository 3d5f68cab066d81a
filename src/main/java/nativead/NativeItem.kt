/*
 * Ad data that can also look up other ads by id.
 */
package nativead

interface NativeItem : NativeAdData, NativeItemLookup
