/*
 * Opens the loyalty database on first use and keeps it for later calls. acquireDb runs
 * initDatabase, which returns at once when a database is already stored; otherwise it opens a
 * driver for the named file, wires the per-table column adapters, tries to create the schema and
 * only then stores the instance, so the checkNotNull in acquireDb finds it.
 */
package app.loyalty.data

import app.loyalty2.LoyaltyDatabase
import scanning.ScannablePayload

class LoyaltyDatabaseHolder(
    private val driverProvider: DatabaseDriverFactory,
) {
    private var database: LoyaltyDatabase? = null
    suspend fun acquireDb(): LoyaltyDatabase {
        initDatabase()
        return checkNotNull(database)
    }

    suspend fun initDatabase() {
        if (database != null)
            return
        val driver = driverProvider.openDriver(LoyaltyDatabase.Schema, "swiftly-loyalty.db")
        val stringIdAdapter = StringIdAdapter()
        val barcodeSymbologyConverter = BarcodeSymbologyConverter()
        val scannableTypeConverter = ScannableTypeConverter()
        // A single converter instance serves every column of its kind, e.g. stringIdAdapter for
        // all three PriceRows columns and scannableTypeConverter for two IssuedRewards columns.
        val newDatabase = LoyaltyDatabase(
            driver,
            issuedRewardsAdapter = IssuedRewards.Adapter(
                barcodeSymbologyConverter,
                scannableTypeConverter,
                PayloadConverter(ScannablePayload.Defaults),
                scannableTypeConverter,
            ),
            priceRowsAdapter = PriceRows.Adapter(
                stringIdAdapter,
                stringIdAdapter,
                stringIdAdapter,
            ),
            rewardsAdapter = Rewards.Adapter(
                EnumColumnAdapter(),
            ),
            shopperLoyaltyCardsAdapter = ShopperLoyaltyCards.Adapter(
                barcodeSymbologyConverter,
            ),
        )
        // Failures while creating the schema are ignored.
        try {
            // Any exception thrown here is caught and dropped, so the database is stored whether
            // or not creation succeeded.
            LoyaltyDatabase.Schema.create(driver)
        } catch (e: Exception) {
        }
        // Assigned last, so an exception from openDriver or from building the database leaves the
        // field null and the next call tries again.
        database = newDatabase
    }
}
