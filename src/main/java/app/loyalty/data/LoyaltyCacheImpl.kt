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

/**
 * Loyalty Cache implementation, responsible for populating local DB records with fetched data.
 * Writes run on the provided context, reads on the IO dispatcher.
 */
class LoyaltyCacheImpl(
	private val remote: LoyaltyDatabaseHolder,
	private val context: CoroutineContext
) : RewardRepository {
	/**
	 * Created with no replay and no buffer, so subscribers that attach later miss earlier updates,
	 * and emit suspends until every current subscriber has received the value.
	 */
	private val updates = MutableSharedFlow<StateUpdate>()

	override fun updateSharedFlow(): SharedFlow<StateUpdate> = updates.asSharedFlow()

	/**
	 * Each accessor acquires the database and returns one query group. Callers fetch these before
	 * opening a transaction.
	 */
	private suspend fun fetchProfile() = remote.acquireDb().ledgerQueries
	private suspend fun fetchRewards() = remote.acquireDb().issuedRewardQueries
	private suspend fun fetchPrograms() = remote.acquireDb().rewardQueries
	private suspend fun fetchTiers() = remote.acquireDb().cardQueries
	private suspend fun fetchStamps() = remote.acquireDb().rewardImageQueries
	private suspend fun fetchBalance() = remote.acquireDb().priceRowQueries

	override suspend fun upsertRewardPurchaseState(
		accountId: String,
		rewardCode: String,
		purchaseId: String,
		programId: String,
		state: PurchaseState
	) = withContext(context) {
		val balance = fetchBalance()
		// noEnclosing = false lets this run inside a transaction a caller already opened instead
		// of failing.
		remote.acquireDb().transaction(noEnclosing = false) {
			// Notify listeners only once the change is committed
			afterCommit {
				// This launch runs in the withContext scope, so the upsert does not return until
				// the emission finishes. With no subscribers the update is dropped.
				launch {
					updates.emit(
						StateUpdate.PurchaseStateUpdate(accountId, rewardCode, purchaseId, programId, state)
					)
				}
			}
			// Only PurchaseStateAdded carries an instance id and payload. Any other state writes
			// null for both.
			balance.updateRewardLedger(
				state = state.stateCode,
				reward_instance_id = (state as? PurchaseStateAdded)?.rewardInstanceId,
				scannable_payload = (state as? PurchaseStateAdded)?.scannablePayload,
				user_id = accountId,
				remote_reward_id = rewardCode,
				program_id = programId
			)
		}
	}

	override suspend fun retrieveRewards(
		userId: String,
		chainId: String,
		loyaltyId: String
	): List<StatefulReward> = withContext(Dispatchers.IO) {
		val programs = fetchPrograms()
		val balance = fetchBalance()
		val stamps = fetchStamps()
		val tiers = fetchTiers()
		// All queries run in one transaction, so points, rewards, images and price rows come from
		// the same snapshot.
		val stateful = remote.acquireDb().transactionWithResult(noEnclosing = false) {
			// A user with no points row reads as 0 available points on every reward.
			val points = programs
				.selectPoints(userId, chainId)
				.executeAsOneOrNull()?.available_points
				?: 0

			val listRewards = balance.getRewards(userId, chainId)
				.executeAsList().map {
					val singleStamps = stamps
						.queryRewardById(it.local_id, RewardImageMapper(this@LoyaltyCacheImpl))
						.executeAsList()

					val tierList = tiers
						.queryPriceRows(it.local_id, PriceRowMapper(this@LoyaltyCacheImpl))
						.executeAsList()

					val reward = CachedReward(
						it.brand,
						it.description,
						it.display_name,
						tierList,
						it.point_cost,
						it.remote_reward_id,
						singleStamps,
						it.status,
						it.terms_and_conditions,
						it.reward_instance_id,
						it.scannable_payload
					)

					StatefulReward(reward, it.purchase_state, points)
				}

			listRewards
		}
		stateful
	}

	override suspend fun upsertFromLoyaltyData(
		userId: String,
		chainId: String,
		loyaltyId: String,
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
					updates.emit(StateUpdate.LoyaltyDataUpdate(userId, chainId, loyaltyId, data))
				}
			}

			// The delete runs inside the same transaction as the upserts, so readers never see the
			// rows missing.
			priceTiers.deleteRewardByRemoteId(
				userId = userId,
				remote_offer_id = chainId,
			)

			data.rewards.forEach {
				upsertReward(priceTiers, stamps, tiers, userId, chainId, loyaltyId, it)
			}

			// Each code first upserts its reward with purchase state 2. The getRewardByRemoteId
			// lookups below depend on that row existing.
			data.allCodes().forEach { code ->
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

				// observeRewards is keyed by the code's raw value, so the same raw value updates
				// one row rather than adding another.
				val exists = rewards
					.observeRewards(code.rawValue)
					.executeAsOneOrNull() != null

				if (exists) {
					rewards.upsertReward(
						local_id = priceTiers.getRewardByRemoteId(
							userId = userId,
							remote_offer_id = chainId,
							remote_reward_id = code.reward.code
						).executeAsOneOrNull()?.local_id
							?: throw NotFoundException("could not find reward '${code.reward.code}'"),
						id = code.rawValue,
						symbology = code.symbology,
						provisioning_result = code.provisioningResult,
						formatted_value = code.formattedValue,
						code_label = code.codeLabel,
						payload = code.payload,
						provisioning_status = code.provisioningStatus
					)
				} else {
					rewards.insertReward(
						local_id = priceTiers.getRewardByRemoteId(
							userId = userId,
							remote_offer_id = chainId,
							remote_reward_id = code.reward.code
						).executeAsOneOrNull()?.local_id
							?: throw NotFoundException("could not find reward '${code.reward.code}'"),
						symbology = code.symbology,
						provisioning_result = code.provisioningResult,
						formatted_value = code.formattedValue,
						code_label = code.codeLabel,
						id = code.rawValue,
						payload = code.payload,
						provisioning_status = code.provisioningStatus
					)
				}
			}

			// The EMPTY sentinel means no summary was sent, so the stored points are left as they
			// are rather than overwritten.
			if (data.summary != RewardSummary.Defaults.EMPTY) {
				val summary = data.summary
				val exists = programs.selectPoints(userId, chainId).executeAsOneOrNull() != null

				if (!exists) {
					programs.insertPoints(
						user_id = userId,
						program_id = chainId,
						total_points = summary.points,
						available_points = summary.expiry,
						expiring_points = summary.count
					)
				} else {
					programs.updatePoints(
						total_points = summary.points,
						available_points = summary.expiry,
						expiring_points = summary.count,
						user_id = userId,
						program_id = chainId
					)
				}
			}

			// Likewise an EMPTY details value leaves any stored shopper card untouched.
			if (data.details != BarcodeDetails.Defaults.EMPTY) {
				val details = data.details
				val exists = issuedRewards.selectByUserAndChain(userId, chainId).executeAsOneOrNull() != null
				if (!exists) {
					issuedRewards.insertShopperCard(
						user_id = userId,
						remote_offer_id = chainId,
						name = details.name,
						symbology = details.symbology,
						barcode_value = details.rawValue,
						display_value = details.displayValue
					)
				} else {
					issuedRewards.updateShopperCard(
						user_id = userId,
						remote_offer_id = chainId,
						name = details.name,
						symbology = details.symbology,
						barcode_value = details.rawValue,
						display_value = details.displayValue
					)
				}
			}
		}
	}

	override suspend fun retrieveIssuedRewards(
		userId: String,
		chainId: String,
		loyaltyId: String
	): List<ScannedCode> = withContext(Dispatchers.IO) {
		// This is a nested call that opens its own transaction, separate from the query below.
		val loyaltyData = retrieveRewards(userId, chainId, loyaltyId).toSet()
		val balance = fetchProfile()
		val rewards = loyaltyData.map { it.reward.code }
		val images = balance.queryCachedRewards(userId, chainId, rewards) {
				barcodeType,
				formattedValue,
				symbology,
				codeLabel,
				rewardInstanceId,
				scannablePayload,
				purchaseState,
				remoteRewardId
			->
			val reward = loyaltyData.first { it.reward.code == remoteRewardId }.reward
			CachedScannedCode(
				reward = reward,
				localId = rewardInstanceId,
				payload = scannablePayload,
				rawValue = barcodeType,
				symbology = symbology,
				provisioningResult = purchaseState,
				provisioningStatus = formattedValue,
				codeLabel = codeLabel
			)
		}.executeAsList()

		images
	}

	private fun insertRewardInstances(
		tiers: CardQueries,
		localId: Long,
		list: List<ScanRecord>
	) {
		// The rows are deleted first, so the list fully replaces the stored instances. An empty
		// list leaves none.
		tiers.deleteRewardInstances(localId)
		list.forEach { it ->
			tiers.insertRewardInstance(
				localId,
				it.message,
				it.ratio?.toBits(),
				it.score?.toBits(),
				it.count,
				it.priorityByte,
				it.isLocked,
				it.icon,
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

	private fun insertCards(
		stamps: RewardByIdDao,
		localId: Long,
		reward: MediaItemsProvider
	) {
		// All images for the reward are replaced. Images that are not RewardDisplayable get the
		// fixed "FFFFFF" value instead of a preview.
		stamps.deleteReward(localId)
		reward.cards.forEach { tier ->
			tier.densities.forEach { image ->
				stamps.updateRewardDetails(
					local_id = localId,
					ratio = if (image is RewardDisplayable) image.preview else "FFFFFF",
					density = ImageVariant.DensityMapper.normalizeDensity(image.density),
					use = tier.use,
					url = image.url
				)
			}
		}
	}

	private fun TransactionWithoutReturn.upsertReward(
		tiers: RewardQueryDao,
		stamps: RewardByIdDao,
		tiersDao: CardQueries,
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
				remote_offer_id = chainId,
				program_id = loyaltyId,
				brand = reward.provider,
				description = reward.description,
				display_name = reward.name,
				point_cost = reward.points,
				remote_reward_id = reward.code,
				status = reward.status,
				terms_and_conditions = reward.redeemUrl,
				purchase_state = purchaseState ?: 0,
				reward_instance_id = rewardInstanceId,
				scannable_payload = scannablePayload
			)

			// Reads the id generated by the insert just above. It has to run before any other
			// insert in this transaction, or it would return that row's id instead.
			val localId = checkNotNull(tiers.ledgerVersion()).executeAsOne()
			insertCards(stamps, localId, reward)
			insertRewardInstances(tiersDao, localId, reward.items)
		} else {
			// A null argument keeps the stored value. For example, a reward row already at
			// purchase state 2 stays at 2 when data.rewards is re-applied without a state.
			tiers.insertRewardRecord(
				program_id = loyaltyId ?: "",
				brand = reward.provider,
				description = reward.description,
				display_name = reward.name,
				point_cost = reward.points,
				status = reward.status,
				terms_and_conditions = reward.redeemUrl,
				purchase_state = purchaseState ?: existed.purchase_state,
				reward_instance_id = rewardInstanceId ?: existed.reward_instance_id,
				scannable_payload = scannablePayload ?: existed.scannable_payload,
				user_id = userId,
				remote_offer_id = chainId,
				remote_reward_id = reward.code,
			)

			insertCards(stamps, existed.local_id, reward)
			insertRewardInstances(tiersDao, existed.local_id, reward.items.orEmpty())
		}
	}
}
