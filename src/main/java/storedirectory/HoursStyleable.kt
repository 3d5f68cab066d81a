package storedirectory

import com.x99only.mobileapp.R

/**
 * The attributes SwiftlyStoreDirectoryHoursLayout reads, at the indices it reads them: 0 default
 * colour, 1 font size, 2 closed colour, 3 open colour, 4 row spacing.
 */
object HoursStyleable {
    val attributes: IntArray = R.styleable.SwiftlyStoreDirectoryHoursLayout
}
