package app.address

import android.content.Context
import android.content.SharedPreferences
import app.store.SessionGateway.ExpiryCheck
import app.store.SessionGateway.SessionWriter
import app.store2.StoreSearchResults as StoreSearchResult
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import prefs.PreferenceTask
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.internal.operators.completable.CompletableCreate
import io.reactivex.internal.operators.single.SingleCreate
import io.reactivex.internal.operators.single.SingleFlatMap
import session.NotFoundException

class ChainConfigStore(
  context: Context,
  val prefsName: String,
  val storeName: ExpiryCheck,
  val deserialize: (String) -> StoreSearchResult?,
  val serialize: (StoreSearchResult?) -> String) : SessionWriter {

  val appContext = context.applicationContext

  /** Saves the chain configuration, prefixed with the time it was saved. */
  override fun saveSession(chainId: String, config: StoreSearchResult?): Completable {
    val prefs: SharedPreferences = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    // Each chain gets its own preference key, so saving one chain never overwrites another.
    val key = "chain_config-$chainId"
    // Stored as "<ISO offset timestamp>|<payload>", for example "2020-01-01T10:00+01:00|{...}";
    // the reader splits on the first "|".
    val value = OffsetDateTime.now().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME) + "|" + serialize(config)
    return CompletableCreate(PreferenceTask(prefs, key, value))
  }

  /** Reads the chain configuration together with the time it was saved. */
  override fun fetchSession(chainId: String): Single<StoreSearchResult?> {
    val prefs: SharedPreferences = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    val key = "chain_config-$chainId"
    // substringBefore/After use the first "|", so a payload containing "|" still survives, but a
    // missing separator makes OffsetDateTime.parse throw.
    val parse: (String) -> Pair<OffsetDateTime, StoreSearchResult?> = {
      Pair(OffsetDateTime.parse(it.substringBefore("|")), deserialize(it.substringAfter("|")))
    }
    // A stored configuration is used while the expiry check still accepts its save time (the
    // check answers true while it is valid); an older one fails as "expired cache".
    return SingleFlatMap(SingleCreate(PreferenceTask(prefs, key, parse))) { (time, chain) ->
      if (storeName.isExpired(time)) Single.just(chain) else Single.error(NotFoundException("expired cache"))
    }
  }
}
