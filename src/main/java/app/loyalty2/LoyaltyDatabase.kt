/*
 * Ties the loyalty SQLite database together: it holds the column adapters, builds six query
 * objects over one driver, and carries the schema at version 4. A new database runs Schema.create,
 * which builds every table and index. An existing one runs Schema.migrate, whose blocks apply in
 * ascending step order; its last block drops the old reward tables and creates the version 4 ones.
 * Query objects are handed this instance, so they reach the adapters and each other's listener
 * lists through it.
 */
package app.loyalty2

import app.loyalty.data.IssuedRewards
import app.loyalty.data.LoyaltyQueryProvider
import app.loyalty.data.PriceRows
import app.loyalty.data.Rewards
import app.loyalty.data.ShopperLoyaltyCards
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

/**
 * The adapters are public so query classes can encode and decode custom column types, as
 * ShopperLoyaltyCardsQueries does with shopperLoyaltyCardsAdapter for the barcode symbology.
 */
class LoyaltyDatabase(
  driver: SqlDriver,
  val issuedRewardsAdapter: IssuedRewards.Adapter,
  val priceRowsAdapter: PriceRows.Adapter,
  val rewardsAdapter: Rewards.Adapter,
  val shopperLoyaltyCardsAdapter: ShopperLoyaltyCards.Adapter,
) : TransacterImpl(driver), LoyaltyQueryProvider {

  /**
   * Each query object receives this database and the same driver while construction is still
   * running, before the later fields are set, so a query constructor must not read database
   * fields.
   */
  override val issuedRewardQueries: IssuedRewardsQueries = IssuedRewardsQueries(this, driver)
  override val ledgerQueries: LoyaltyLedgerQueries = LoyaltyLedgerQueries(this, driver)
  override val priceRowQueries: PriceRowQueries = PriceRowQueries(this, driver)
  override val rewardImageQueries: RewardImageQueries = RewardImageQueries(this, driver)
  override val rewardQueries: RewardQueries = RewardQueries(this, driver)
  override val cardQueries: ShopperLoyaltyCardsQueries = ShopperLoyaltyCardsQueries(this, driver)

  /**
   * Tells the driver which version the database file should reach, and how to create or upgrade
   * it.
   */
  object Schema : SqlDriver.Schema {
    // migrate has steps only up to 4, so a higher version needs a matching new block there.
    override val version: Int
      get() = 4

    // Builds the version 4 layout on an empty database without going through migrate. Tables that
    // reference rewards are created before rewards, which SQLite accepts because it resolves a
    // foreign key's parent only when rows are written.
    override fun create(driver: SqlDriver) {
      // Every column is NOT NULL, which matches the non-null reads in CursorMapper; barcodeType
      // holds the text encoded by the card adapter.
      driver.execute(
        identifier = null,
        sql = """
          |CREATE TABLE shopperLoyaltyCards(
          |  userId TEXT NOT NULL,
          |  chainId TEXT NOT NULL,
          |  barcodeType TEXT NOT NULL,
          |  loyaltyId TEXT NOT NULL,
          |  name TEXT NOT NULL,
          |  payload TEXT NOT NULL
          |)
        """.trimMargin(),
        parameters = 0,
        binders = null
      )

      // Each price row belongs to a reward; with SQLite foreign key enforcement on, deleting or
      // renumbering a reward deletes or updates its price rows.
      driver.execute(
        identifier = null,
        sql = """
          |CREATE TABLE priceRows(
          |  rewardId INTEGER NOT NULL,
          |  catalogVersion TEXT NOT NULL,
          |  -- NOTABLY, you cannot sort on this date
          |  effectiveDateSecondsSince2000Bits INTEGER,
          |  -- NOTABLY, you cannot sort on this date
          |  expirationDateSecondsSince2000Bits INTEGER,
          |  forAmount INTEGER,
          |  fulfillmentType INTEGER NOT NULL,
          |  overrideAllOtherPricesForThisPlu INTEGER NOT NULL,
          |  pluString TEXT NOT NULL,
          |  price TEXT,
          |  priceLevel INTEGER NOT NULL,
          |  priceVersion INTEGER NOT NULL,
          |  quantityLimit INTEGER NOT NULL,
          |  shopperPriceType INTEGER NOT NULL,
          |  splitPriceOfferPrice TEXT,
          |  splitPriceQuantityLimitIncludesAllItemsInCalculations INTEGER NOT NULL,
          |  splitPriceSinglesAtRegularPrice INTEGER NOT NULL,
          |  splitPriceSinglesOverSplitPriceQuantityAtRegularPrice INTEGER NOT NULL,
          |  storeTaxRate TEXT,
          |  FOREIGN KEY(rewardId) REFERENCES rewards(_id) ON DELETE CASCADE ON UPDATE CASCADE
          |)
        """.trimMargin(),
        parameters = 0,
        binders = null
      )

      // rewardInstanceId is UNIQUE, so a second issued reward with the same instance id is
      // rejected; rows cascade with their reward as price rows do.
      driver.execute(null,
          """
        |CREATE TABLE issuedRewards(
        |  rewardId INTEGER NOT NULL,
        |  barcodeType TEXT NOT NULL,
        |  chainProvisioningStatus TEXT,
        |  expiration TEXT,
        |  requestedStoreId TEXT,
        |  rewardInstanceId TEXT UNIQUE NOT NULL,
        |  scannablePayload TEXT NOT NULL,
        |  storeProvisioningStatus TEXT,
        |  FOREIGN KEY(rewardId) REFERENCES rewards(_id) ON UPDATE CASCADE ON DELETE CASCADE
        |)
        """.trimMargin(),
          0,
          null
      )

      // rewardId may be null here, and an insert that omits backgroundColor stores the literal
      // 'FFFFFF'.
      driver.execute(null,
          """
        |CREATE TABLE rewardImages(
        |  rewardId INTEGER,
        |  backgroundColor TEXT NOT NULL DEFAULT('FFFFFF'),
        |  imageDensity TEXT NOT NULL,
        |  purpose TEXT NOT NULL,
        |  url TEXT NOT NULL,
        |  FOREIGN KEY(rewardId) REFERENCES rewards(_id) ON DELETE CASCADE ON UPDATE CASCADE
        |)
        """.trimMargin(),
        0,
          null)

      // Points and lifetime savings are integers kept per user and chain; the unique index below
      // allows one ledger row for each pair.
      driver.execute(
        identifier = null,
        sql = """
          |CREATE TABLE loyaltyLedger(
          |  userId TEXT NOT NULL,
          |  chainId TEXT NOT NULL,
          |  availablePoints INTEGER NOT NULL,
          |  ledgerVersion INTEGER NOT NULL,
          |  lifetimeSavingsCents INTEGER NOT NULL
          |)
        """.trimMargin(),
        parameters = 0,
        binders = null
      )

      // AUTOINCREMENT stops SQLite from reusing a deleted reward's _id, the key that price rows,
      // images and issued rewards point at.
      driver.execute(
        identifier = null,
        sql = """
          |CREATE TABLE rewards(
          |  _id INTEGER PRIMARY KEY AUTOINCREMENT,
          |  userId TEXT NOT NULL,
          |  chainId TEXT NOT NULL,
          |  storeId TEXT,
          |  brand TEXT,
          |  description TEXT NOT NULL,
          |  displayName TEXT NOT NULL,
          |  pointCost INTEGER NOT NULL,
          |  remoteRewardId TEXT NOT NULL,
          |  status TEXT NOT NULL,
          |  termsAndConditions TEXT NOT NULL,
          |  -- This purchase state is transient. It only represents the state when the
          |  -- device knows about it. However, whenver we refresh loyalty data, we should
          |  -- overwrite it. Therefore, we should delete and reinsert records whenever we
          |  -- refresh loyalty data.
          |  purchaseState INTEGER NOT NULL,
          |  -- This is also transient.
          |  rewardInstanceId TEXT,
          |  -- This is also transient.
          |  scannablePayload TEXT
          |)
        """.trimMargin(),
        parameters = 0,
        binders = null
      )

      // One card per user and chain; insertShopperCard fails on a duplicate pair.
      driver.execute(null,
          """
        |CREATE UNIQUE INDEX shopperLoyaltyCardsUserAndChain_index ON shopperLoyaltyCards(userId, chainId)
        """.trimMargin(),
        0, null)

      // A second ledger row for the same user and chain is rejected, so writers must update the
      // existing row.
      driver.execute(null,
          """
        |CREATE UNIQUE INDEX loyaltyLedgerUserChain_index ON loyaltyLedger(userId, chainId)
        """.trimMargin(),
        0, null)

      // Includes storeId, matching the migration, so the same reward for two stores is allowed on
      // fresh and upgraded databases alike.
      driver.execute(null,
          """
        |CREATE UNIQUE INDEX rewardsUserChainStoreRewardId_index ON rewards(userId, chainId, storeId, remoteRewardId)
        """.trimMargin(), 0, null)

      // Not unique: many rewards may share a point cost, and the index only speeds filtering and
      // ordering on it.
      driver.execute(null, """
        |CREATE INDEX rewardsPointCost_index ON rewards(pointCost)
        """.trimMargin(), 0, null)
    }

    // Each block runs when the span from oldVersion to newVersion crosses its step. An upgrade
    // from 1 to 4 runs all three blocks in order, while one from 3 to 4 runs only the last.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int,
    ) {
      // Step to version 2 adds rewardAvailability to the old rewardStates table; SQLite needs the
      // default to add a NOT NULL column, and existing rows get 0.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null, """
          |ALTER TABLE rewardStates ADD COLUMN rewardAvailability INTEGER NOT NULL DEFAULT 0
          """.trimMargin(), 0, null)
      }
      // Step to version 3 empties rewardStates and rewardLedger but keeps the tables; from version
      // 1 it runs after the column add above.
      if (oldVersion <= 2 && newVersion > 2) {
        driver.execute(null, """DELETE FROM rewardStates""", 0, null)
        driver.execute(null, """DELETE FROM rewardLedger""", 0, null)
      }
      // Step to version 4 drops the old tables, with IF EXISTS so a missing table does not throw,
      // then creates the version 4 tables.
      if (oldVersion <= 3 && newVersion > 3) {
        driver.execute(null, """DROP TABLE IF EXISTS rewardStates""", 0, null)
        driver.execute(null, """DROP TABLE IF EXISTS rewardLedger""", 0, null)

        // IF NOT EXISTS keeps a card table that already exists, along with its rows.
        driver.execute(null,
            """
          |CREATE TABLE IF NOT EXISTS shopperLoyaltyCards(
          |  userId TEXT NOT NULL,
          |  chainId TEXT NOT NULL,
          |  barcodeType INTEGER NOT NULL,
          |  loyaltyId TEXT NOT NULL,
          |  name TEXT NOT NULL,
          |  payload TEXT NOT NULL
          |)
          """.trimMargin(), 0, null)

        // Without IF NOT EXISTS this needs the index to be absent, and it fails if the kept table
        // already holds two cards for one user and chain pair.
        driver.execute(null,
            """
          |CREATE UNIQUE INDEX shopperLoyaltyCardsUserAndChain_index ON shopperLoyaltyCards(userId, chainId)
          """.trimMargin(), 0, null)

        // This and the later CREATE TABLE statements lack IF NOT EXISTS, so this step expects
        // those tables to be absent; SQLite rejects CREATE TABLE on a name in use.
        driver.execute(null,
            """
          |CREATE TABLE rewards(
          |  _id INTEGER PRIMARY KEY AUTOINCREMENT,
          |  userId TEXT NOT NULL,
          |  chainId TEXT NOT NULL,
          |  storeId TEXT,
          |  brand TEXT,
          |  description TEXT NOT NULL,
          |  displayName TEXT NOT NULL,
          |  pointCost INTEGER NOT NULL,
          |  remoteRewardId TEXT NOT NULL,
          |  status TEXT NOT NULL,
          |  termsAndConditions TEXT NOT NULL,
          |  -- This purchase state is transient. It only represents the state when the
          |  -- device knows about it. However, whenver we refresh loyalty data, we should
          |  -- overwrite it. Therefore, we should delete and reinsert records whenever we
          |  -- refresh loyalty data.
          |  purchaseState INTEGER NOT NULL,
          |  -- This is also transient.
          |  rewardInstanceId TEXT,
          |  -- This is also transient.
          |  scannablePayload TEXT
          |)
          """.trimMargin(),
          0,
            null
        )

        // SQLite treats NULLs in a unique index as distinct, so two rewards with a null storeId
        // and equal other key columns do not conflict.
        driver.execute(null,
            """
          |CREATE UNIQUE INDEX rewardsUserChainStoreRewardId_index ON rewards(userId, chainId, storeId, remoteRewardId)
          """.trimMargin(), 0, null)

        driver.execute(null, """
          |CREATE INDEX rewardsPointCost_index ON rewards(pointCost)
          """.trimMargin(), 0, null)

        // priceRows and the tables after it reference rewards, which is created just above.
        driver.execute(
          null,
          """
            |CREATE TABLE priceRows(
            |  rewardId INTEGER NOT NULL,
            |  catalogVersion TEXT NOT NULL,
            |  -- NOTABLY, you cannot sort on this date
            |  effectiveDateSecondsSince2000Bits INTEGER,
            |  -- NOTABLY, you cannot sort on this date
            |  expirationDateSecondsSince2000Bits INTEGER,
            |  forAmount INTEGER,
            |  fulfillmentType INTEGER NOT NULL,
            |  overrideAllOtherPricesForThisPlu INTEGER NOT NULL,
            |  pluString TEXT NOT NULL,
            |  price TEXT,
            |  priceLevel INTEGER NOT NULL,
            |  priceVersion INTEGER NOT NULL,
            |  quantityLimit INTEGER NOT NULL,
            |  shopperPriceType INTEGER NOT NULL,
            |  splitPriceOfferPrice TEXT,
            |  splitPriceQuantityLimitIncludesAllItemsInCalculations INTEGER NOT NULL,
            |  splitPriceSinglesAtRegularPrice INTEGER NOT NULL,
            |  splitPriceSinglesOverSplitPriceQuantityAtRegularPrice INTEGER NOT NULL,
            |  storeTaxRate TEXT,
            |  FOREIGN KEY(rewardId) REFERENCES rewards(_id) ON DELETE CASCADE ON UPDATE CASCADE
            |)
            """.trimMargin(),
          parameters = 0,
          binders = null
        )

        // Here rewardId is the INTEGER PRIMARY KEY, which SQLite makes the rowid, so an upgraded
        // database holds at most one image row per reward; backgroundColor has no default, so
        // inserts must supply it.
        driver.execute(
          null,
          """
            |CREATE TABLE rewardImages(
            |  rewardId INTEGER PRIMARY KEY,
            |  backgroundColor TEXT NOT NULL,
            |  imageDensity TEXT NOT NULL,
            |  purpose TEXT NOT NULL,
            |  url TEXT NOT NULL,
            |  FOREIGN KEY(rewardId) REFERENCES rewards(_id) ON DELETE CASCADE ON UPDATE CASCADE
            |)
            """.trimMargin(),
          parameters = 0,
          binders = null
        )

        // Same columns and constraints as the issuedRewards table in create, including the unique
        // instance id.
        driver.execute(
          null,
          """
            |CREATE TABLE issuedRewards(
            |  rewardId INTEGER NOT NULL,
            |  barcodeType TEXT NOT NULL,
            |  chainProvisioningStatus TEXT,
            |  expiration TEXT,
            |  requestedStoreId TEXT,
            |  rewardInstanceId TEXT UNIQUE NOT NULL,
            |  scannablePayload TEXT NOT NULL,
            |  storeProvisioningStatus TEXT,
            |  FOREIGN KEY(rewardId) REFERENCES rewards(_id) ON UPDATE CASCADE ON DELETE CASCADE
            |)
            """.trimMargin(),
          parameters = 0,
          binders = null
        )

        // Created before its unique index below, which needs the table to exist.
        driver.execute(
          null,
          """
            |CREATE TABLE loyaltyLedger(
            |  userId TEXT NOT NULL,
            |  chainId TEXT NOT NULL,
            |  availablePoints INTEGER NOT NULL,
            |  ledgerVersion INTEGER NOT NULL,
            |  lifetimeSavingsCents INTEGER NOT NULL
            |)
            """.trimMargin(),
          parameters = 0,
          binders = null
        )

        driver.execute(null,
            """
          |CREATE UNIQUE INDEX loyaltyLedgerUserChain_index ON loyaltyLedger(userId, chainId)
          """.trimMargin(), 0, null)
      }
    }
  }
}
