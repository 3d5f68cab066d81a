/*
 * Creates a new map fragment on each call, marked to be retained across configuration changes.
 */
package storedirectory.search

import androidx.fragment.app.Fragment

import com.google.android.gms.maps.SupportMapFragment

val MapFragmentFactory: () -> Fragment = { SupportMapFragment().apply { retainInstance = true } }
