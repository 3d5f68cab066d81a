/*
 * Keeps a local SQL database of loyalty rewards, their images and rows, issued scannable codes,
 * the points ledger and the shopper card in step with fetched reward progress, and reads it back
 * as domain objects. Writes run on the injected context inside one transaction, and each write
 * registers an afterCommit hook that emits a StateUpdate on the shared flow. Collectors therefore
 * hear only of committed changes. Reads run on the IO dispatcher, and loadRewardImages builds on
 * loadLoyaltyData to join cached code rows back to their rewards. The private helpers run only
 * inside the write transaction and replace a reward's child rows on every upsert.
 */
package app.loyalty.data

import com.squareup.sqldelight.TransactionWithoutReturn
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.ImageVariant
import media.MediaItemsProvider
import scanning.BarcodeDetails
import scanning.Reward
import scanning.RewardDisplayable
import scanning.RewardProgress
import scanning.RewardProgress.StatefulReward
import scanning.RewardSummary
import scanning.ScanRecord
import scanning.ScannedCode
import scanning.allCodes
import session.NotFoundException
import app.loyalty.data.RewardRepository.LoyaltyDataUpdate
import app.loyalty.data.RewardRepository.PurchaseState
import app.loyalty.data.RewardRepository.PurchaseStateAdded
import app.loyalty.data.RewardRepository.RewardStateUpdate
import app.loyalty.data.RewardRepository.StateUpdate

/**
 * Loyalty Cache implementation, responsible for populating local DB records with fetched data.
 * Writes run on the provided context, reads on the IO dispatcher.
 */
class LoyaltyCacheImpl(
	private val remote: LoyaltyDatabaseHolder,
	private val context: CoroutineContext
) : RewardRepository {
	/**
	 * Created with default settings (no replay, no buffer), so an update emitted while nobody
	 * collects is lost, and emit suspends until every current collector has taken it.
	 */
	private val updates = MutableSharedFlow<StateUpdate>()

	override fun updateSharedFlow(): SharedFlow<StateUpdate> = updates.asSharedFlow()

	/**
	 * Each accessor acquires the database again and returns one of its query groups; the function
	 * name and the property it returns differ, so check the property before reusing one.
	 */
	private suspend fun fetchProfile(): RewardDao = remote.acquireDb().issuedRewardQueries
	private suspend fun fetchRewards(): LoyaltyQueries = remote.acquireDb().cardQueries
	private suspend fun fetchPrograms(): LedgerDao = remote.acquireDb().ledgerQueries
	private suspend fun fetchTiers(): ProductClickListener = remote.acquireDb().priceRowQueries
	private suspend fun fetchStamps(): RewardByIdDao = remote.acquireDb().rewardImageQueries
	private suspend fun fetchBalance(): RewardQueryDao = remote.acquireDb().rewardQueries

	/**
	 * Writes the state code onto the reward row. Only PurchaseStateAdded supplies an instance id
	 * and payload; every other state writes null into those two columns.
	 */
	override suspend fun updatePurchaseState(
		accountId: String,
		chainId: String,
		storeId: String?,
		rewardCode: String,
		state: PurchaseState
	) = withContext(context) {
		val balance = fetchBalance()
		// With noEnclosing = false this may join a surrounding transaction, and the afterCommit
		// hook then waits for the outermost commit.
		remote.acquireDb().transaction(noEnclosing = false) {
			// Notify listeners only once the change is committed
			afterCommit {
				// launch resolves to the withContext scope, not the transaction, so this call does
				// not return until the emit has been delivered.
				launch {
					updates.emit(
						RewardStateUpdate(accountId, chainId, storeId, rewardCode, state)
					)
				}
			}
			balance.updateRewardLedger(
				purchase_state = state.stateCode,
				reward_instance_id = (state as? PurchaseStateAdded)?.rewardInstanceId,
				scannable_payload = (state as? PurchaseStateAdded)?.scannablePayload,
				user_id = accountId,
				remote_reward_id = rewardCode,
				chain_id = chainId
			)
		}
	}

	/**
	 * Builds one StatefulReward per cached reward row, loading that reward's images and rows by
	 * its local id.
	 */
	override suspend fun loadLoyaltyData(
		userId: String,
		chainId: String,
		loyaltyId: String?
	): List<StatefulReward> = withContext(Dispatchers.IO) {
		val programs = fetchPrograms()
		val balance = fetchBalance()
		val stamps = fetchStamps()
		val tiers = fetchTiers()
		// Running every read in one transaction keeps the points and the reward list from the same
		// database state.
		val stateful = remote.acquireDb().transactionWithResult(noEnclosing = false) {
			// A user with no ledger row gets 0 points.
			val points = programs
				.selectLedger(userId, chainId)
				.executeAsOneOrNull()?.availablePoints
				?: 0

			val listRewards = balance.getRewards(userId, chainId)
				.executeAsList().map {
					val singleStamps = stamps
						.queryRewardById(it.localId, RewardImageMapper(this@LoyaltyCacheImpl)::invoke)
						.executeAsList()

					val tierList = tiers
						.retrieveForRewardId(it.localId, PriceRowMapper(this@LoyaltyCacheImpl)::invoke)
						.executeAsList()

					val reward = CachedReward(
						it.brand,
						it.description,
						it.displayName,
						tierList,
						it.pointCost,
						it.remoteRewardId,
						singleStamps,
						it.status,
						it.termsAndConditions,
						it.rewardInstanceId,
						it.scannablePayload
					)

					// Every entry carries the same account-wide point total.
					StatefulReward(reward, it.purchaseState, points)
				}

			listRewards
		}
		stateful
	}

	/**
	 * Order matters: stored rewards for the user and chain are cleared first, then plain rewards,
	 * then rewards behind issued codes, then the code rows, ledger and card. Any exception rolls
	 * the whole transaction back and skips the notification.
	 */
	override suspend fun updateLoyaltyData(
		userId: String,
		chainId: String,
		loyaltyId: String?,
		data: RewardProgress
	) = withContext(context) {
		val priceTiers = fetchBalance()
		val stamps = fetchStamps()
		val tiers = fetchTiers()
		val rewards = fetchProfile()
		val programs = fetchPrograms()
		val issuedRewards = fetchRewards()

		remote.acquireDb().transaction(noEnclosing = false) {
			// Notify listeners only once the change is committed
			afterCommit {
				launch {
					updates.emit(LoyaltyDataUpdate(userId, chainId, loyaltyId, data))
				}
			}

			// Called with only user and chain before any upsert, so the existence checks in
			// upsertReward see whatever rows this leaves.
			priceTiers.deleteRewardByRemoteId(
				user_id = userId,
				chain_id = chainId,
			)

			// No purchase state is passed, so a new row gets 0 and an existing row keeps its
			// state.
			data.rewards.forEach {
				upsertReward(priceTiers, stamps, tiers, userId, chainId, loyaltyId, it)
			}

			// A reward listed both here and in data.rewards is written twice. This second pass
			// sets purchase state 2 plus the code's raw value and payload.
			data.allCodes.forEach { code ->
				upsertReward(
					priceTiers,
					stamps,
					tiers,
					userId,
					chainId,
					loyaltyId,
					code.reward,
					2,
					code.rawValue,
					code.payload.value
				)

				// Keyed on the code's raw value. Both branches resolve the reward's local id by
				// remote code and throw NotFoundException if it is absent, which aborts the
				// transaction.
				val exists = rewards
					.observeRewards(code.rawValue)
					.executeAsOneOrNull() != null

				if (exists) {
					rewards.upsertReward(
						other = priceTiers.getRewardByRemoteId(
							user_id = userId,
							chain_id = chainId,
							remote_reward_id = code.reward.code
						).executeAsOneOrNull()?.localId
							?: throw NotFoundException("could not find reward '${code.reward.code}'"),
						reward_instance_id = code.rawValue,
						barcode_symbology = code.symbology,
						chain_provisioning_status = code.provisioningResult,
						expiration = code.formattedValue,
						requested_store_id = code.codeLabel,
						scannable_payload = code.payload,
						store_provisioning_status = code.provisioningStatus
					)
				} else {
					rewards.insertReward(
						other = priceTiers.getRewardByRemoteId(
							user_id = userId,
							chain_id = chainId,
							remote_reward_id = code.reward.code
						).executeAsOneOrNull()?.localId
							?: throw NotFoundException("could not find reward '${code.reward.code}'"),
						barcode_symbology = code.symbology,
						chain_provisioning_status = code.provisioningResult,
						expiration = code.formattedValue,
						requested_store_id = code.codeLabel,
						reward_instance_id = code.rawValue,
						scannable_payload = code.payload,
						store_provisioning_status = code.provisioningStatus
					)
				}
			}

			// An EMPTY summary leaves any existing ledger row untouched instead of zeroing it.
			if (data.summary != RewardSummary.Defaults.EMPTY) {
				val summary = data.summary
				val exists = programs.selectLedger(userId, chainId).executeAsOneOrNull() != null

				if (!exists) {
					programs.insertLedger(
						userId = userId,
						chainId = chainId,
						availablePoints = summary.points,
						ledgerVersion = summary.expiry,
						lifetimeSavingsCents = summary.count
					)
				} else {
					programs.updateLedger(
						availablePoints = summary.points,
						ledgerVersion = summary.expiry,
						lifetimeSavingsCents = summary.count,
						userId = userId,
						chainId = chainId
					)
				}
			}

			// As with the summary, EMPTY details keep the stored card.
			if (data.details != BarcodeDetails.Defaults.EMPTY) {
				val details = data.details
				val exists = issuedRewards.selectByUserAndChain(userId, chainId).executeAsOneOrNull() != null
				if (!exists) {
					issuedRewards.insertShopperCard(
						userId = userId,
						chainId = chainId,
						name = details.name,
						barcodeType = details.symbology,
						loyaltyId = details.rawValue,
						payload = details.displayValue
					)
				} else {
					issuedRewards.updateShopperCard(
						userId = userId,
						chainId = chainId,
						name = details.name,
						barcodeType = details.symbology,
						loyaltyId = details.rawValue,
						payload = details.displayValue
					)
				}
			}
		}
	}

	/**
	 * Loads rewards in their own transaction first, then fetches cached code rows for those remote
	 * ids. Each row is mapped back to its reward.
	 */
	override suspend fun loadRewardImages(
		userId: String,
		chainId: String,
		loyaltyId: String?
	): List<ScannedCode> = withContext(Dispatchers.IO) {
		val loyaltyData = loadLoyaltyData(userId, chainId, loyaltyId).toSet()
		val balance = fetchProfile()
		val rewards = loyaltyData.map { it.reward.code }
		val images = balance.queryCachedRewards(userId, chainId, rewards) {
				barcodeType,
				chainProvisioningStatus,
				expiration,
				requestedStoreId,
				rewardInstanceId,
				scannablePayload,
				storeProvisioningStatus,
				remoteRewardId
			->
			val reward = loyaltyData.first { it.reward.code == remoteRewardId }.reward
			CachedScannedCode(
				reward = reward,
				rawValue = rewardInstanceId,
				payload = scannablePayload,
				symbology = barcodeType,
				formattedValue = expiration,
				chainProvisioningStatus = chainProvisioningStatus,
				storeProvisioningStatus = storeProvisioningStatus,
				codeLabel = requestedStoreId
			)
		}.executeAsList()

		images
	}

	/**
	 * Replaces all rows for one reward. With 3 records, the old rows are deleted and 3 are
	 * inserted. Null message and icon become empty strings, and ratio and score are stored as
	 * their bit patterns.
	 */
	private fun insertRewardInstances(
		tiers: ProductClickListener,
		localId: Long,
		list: List<ScanRecord>
	) {
		tiers.deletePriceRows(localId)
		list.forEach { it ->
			tiers.insertPriceRow(
				localId,
				it.message.orEmpty(),
				it.ratio?.toBits(),
				it.score?.toBits(),
				it.count,
				it.priorityByte,
				it.isLocked,
				it.icon.orEmpty(),
				it.title,
				it.byteCode,
				it.timestamp,
				it.index,
				it.levelByte,
				it.label,
				it.isActive,
				it.isEnabled,
				it.isVisible,
				it.subtitle
			)
		}
	}

	/**
	 * Replaces a reward's image rows with one row per variant of each media item. For example, 2
	 * items with 3 variants each give 6 rows. Variants that are not RewardDisplayable get
	 * background "FFFFFF".
	 */
	private fun insertCards(
		stamps: RewardByIdDao,
		localId: Long,
		reward: MediaItemsProvider
	) {
		stamps.deleteReward(localId)
		reward.getMediaItems().forEach { tier ->
			tier.getVariants().forEach { image ->
				stamps.updateRewardDetails(
					other = localId,
					background_color = if (image is RewardDisplayable) image.preview else "FFFFFF",
					image_density = ImageVariant.DensityMapper.normalizeDensity(image.density),
					purpose = tier.use,
					url = image.url
				)
			}
		}
	}

	/**
	 * Looks up the reward by user, chain and code. When it is absent, the reward is written with
	 * purchase state 0 unless a state is given. When it exists, null arguments keep the stored
	 * state, instance id and payload. Either way, its images and rows are rebuilt.
	 */
	private fun TransactionWithoutReturn.upsertReward(
		tiers: RewardQueryDao,
		stamps: RewardByIdDao,
		tiersDao: ProductClickListener,
		userId: String,
		chainId: String,
		loyaltyId: String?,
		reward: Reward,
		purchaseState: Int? = null,
		rewardInstanceId: String? = null,
		scannablePayload: String? = null
	) {
		val existed = tiers.getRewardByRemoteId(userId, chainId, reward.code).executeAsOneOrNull()
		if (existed == null) {
			tiers.updateRewardRecord(
				user_id = userId,
				chain_id = chainId,
				store_id = loyaltyId,
				reward_brand = reward.provider,
				reward_description = reward.description,
				reward_display_name = reward.name,
				reward_point_cost = reward.points,
				remote_reward_id = reward.code,
				reward_status = reward.status,
				reward_terms_and_conditions = reward.redeemUrl,
				purchase_state = purchaseState ?: 0,
				reward_instance_id = rewardInstanceId,
				scannable_payload = scannablePayload
			)

			// Reads the local id of the row just written, within the same transaction, so the
			// child rows can reference it.
			val localId = checkNotNull(tiers.getLedgerVersion()).executeAsOne()
			insertCards(stamps, localId, reward)
			insertRewardInstances(tiersDao, localId, reward.items)
		} else {
			// A null loyaltyId is stored as an empty string here, though the new-row branch passes
			// it through unchanged.
			tiers.insertRewardRecord(
				store_id = loyaltyId ?: "",
				reward_brand = reward.provider,
				reward_description = reward.description,
				reward_display_name = reward.name,
				reward_point_cost = reward.points,
				reward_status = reward.status,
				reward_terms_and_conditions = reward.redeemUrl,
				purchase_state = purchaseState ?: existed.purchaseState,
				reward_instance_id = rewardInstanceId ?: existed.rewardInstanceId,
				scannable_payload = scannablePayload ?: existed.scannablePayload,
				user_id = userId,
				chain_id = chainId,
				remote_reward_id = reward.code,
			)

			insertCards(stamps, existed.localId, reward)
			// orEmpty lets a null item list clear the rows without inserting any.
			insertRewardInstances(tiersDao, existed.localId, reward.items.orEmpty())
		}
	}
}
