/*
 * Routes values from Rx streams to the screen, view model, presenter or holder that owns them.
 * Each public constructor tags its argument with an integer kind, and accept switches on that
 * kind, casts both the target and the incoming value, and applies the event to the target. The
 * event cast must match the stream this consumer is subscribed to. Kinds with no matching branch,
 * including the one set by the store-search constructor, fall through to the final branch, which
 * treats the target as a store search fragment. Nothing is stored beyond the fixed kind and
 * target.
 */
package com.caltano.feature.identity.ui.android.rx

import android.content.Intent
import android.net.Uri
import app.ads.AdsMenuContract
import analytics.AnalyticsEvent
import auth.TokenHolder
import browser.CustomTabsHelper
import category.CategoryListView
import com.caltano.feature.identity.app.rx.InitialRoute
import com.caltano.feature.identity.app.rx.RegisterEmail
import com.caltano.feature.identity.app.rx.RegisterUser
import com.caltano.framework.app.android.webview.SwiftlyWebViewActivity
import com.caltano.x99only.mobileapp.data.notifications.NotificationUpdateWorker
import com.caltano.x99only.mobileapp.storelocator.NNCOStoreSearchFragment
import app.session2.EventViewModel
import io.reactivex.functions.Consumer
import swiftly.data.LoadingState
import app.productdetail.BaseProductSearchFragment
import app.productdetail.ProductDetailFragment
import app.product2.ErrorContract
import app.product2.SearchContract
import recomposition.RecompositionWrapper
import app.rewards.RewardsContract
import app.rewards.SignInViewModel
import app.settings2.SettingsContract
import app.settings2.SettingsViewModel
import app.session.rx.StoreDirectoryContract
import app.session.rx.StoreDirectoryPresenter
import store.search.ShowStoreWeb
import store.search.StoreSearchEvent
import ads.context.ContextToken
import ui.widgets.setVisible

/**
 * One Rx consumer shared by several screens and components; [kind] selects the handler that
 * receives each event for [target].
 */
class RxEventConsumer private constructor(
  val kind: Int,
  val target: Any
) : Consumer<Any> {

  /**
   * Each constructor fixes the kind for its target type. The numbers matter only as keys into the
   * when in accept, so a new target type needs both a constructor and a branch; otherwise its
   * events reach the final branch and are cast as store search events.
   */
  constructor(f: RegisterEmailFragment) : this(1, f)
  constructor(f: RegisterUserFragment) : this(2, f)
  constructor(f: InitialRouteFragment) : this(0, f)
  constructor(f: ProductDetailFragment) : this(3, f)
  constructor(f: BaseProductSearchFragment) : this(4, f)
  constructor(f: StoreDirectoryPresenter) : this(5, f)
  constructor(f: EventViewModel<*, *, *>) : this(6, f)
  constructor(f: NNCOStoreSearchFragment) : this(14, f)
  /**
   * A String target is used as the RequestId for analytics logging, and the emitted value is
   * ignored.
   */
  constructor(f: String) : this(8, f)
  constructor(f: CategoryListView) : this(9, f)
  constructor(f: SettingsViewModel) : this(10, f)
  constructor(f: TokenHolder) : this(11, f)
  constructor(f: NotificationUpdateWorker) : this(12, f)
  constructor(f: SignInViewModel) : this(13, f)

  /**
   * Both casts are unchecked at compile time, so a target or event of another type throws
   * ClassCastException inside the subscriber.
   */
  override fun accept(t: Any) {
    when (kind) {
      0 -> (target as InitialRouteFragment).render(t as InitialRoute.Event)
      1 -> RegisterEmailFragment.renderEvent(target as RegisterEmailFragment, t as RegisterEmail.Event)
      2 -> (target as RegisterUserFragment).render(t as RegisterUser.Event)
      // The state is marked handled first. Each flag is then checked independently, so one state
      // can run several of the blocks below, in order.
      3 -> with(target as ProductDetailFragment) {
        (t as ErrorContract.ErrorViewState).also {
          viewModel.markAsHandled(it)

          // A dismissible state shows the missing-product message and nulls all four adapter
          // sections before redrawing, instead of calling clearState.
          if (it.isDismissible) {
            showError(buildErrorFromResources(com.x99only.mobileapp.R.string.swiftly_products_missing_product_title, null))
            binding.recyclerView.setVisible()
            adapter.isLoaded = true
            viewModel.shouldRefresh = true
            adapter.apply {
              header = null
              body = null
              extras = null
              footer = null
              notifyDataSetChanged()
            }
          }
          // Each error path reveals the list, marks the adapter as loaded and sets shouldRefresh
          // on the view model.
          if (it.showNoNetworkError) {
            showError(buildErrorFromResources(com.caltano.feature.identity.ui.android.R.string.swiftly_framework_no_internet_title, com.caltano.feature.identity.ui.android.R.string.swiftly_framework_no_internet))
            binding.recyclerView.setVisible()
            adapter.isLoaded = true
            viewModel.shouldRefresh = true
            clearState()
          }
          if (it.showServiceError) {
            // Server title and message each fall back to an empty string when null.
            showError(buildError(it.errorTitle.orEmpty(), it.errorMessage.orEmpty()))
            binding.recyclerView.setVisible()
            adapter.isLoaded = true
            viewModel.shouldRefresh = true
            clearState()
          }
          if (it.showUnknownError) {
            showError(buildErrorFromResources(com.x99only.mobileapp.R.string.swiftly_products_generic_error_title, com.x99only.mobileapp.R.string.swiftly_products_generic_error_message))
            binding.recyclerView.setVisible()
            adapter.isLoaded = true
            viewModel.shouldRefresh = true
            clearState()
          }
          // When no dialog is showing, the safe call does nothing.
          if (it.hideError) dialog?.dismiss()
          if (it.showLoading) binding.swipeRefresh.isRefreshing = true
          if (it.hideLoading) binding.swipeRefresh.isRefreshing = false
          if (it.isRetryable) clearState()
          if (it.isBlocking) viewModel.showErrorDialog(productId, null, adsNetworkId, adsSiteId, storeId)
          // A dismissed state must carry error data, or checkNotNull throws IllegalStateException.
          // The scenario key and product are stored on the view model and then passed to
          // renderProduct.
          if (it.isDismissed) {
            val scenarioKey = it.getErrorDetail()
            val data = checkNotNull(it.getErrorData())

            viewModel.apply {
              this.scenarioKey = scenarioKey
              this.product = data
            }
            this.renderProduct(
              product = data,
              scenarioKey = scenarioKey
            )
          }
        }
      }
      4 -> (target as BaseProductSearchFragment).render(t as SearchContract.SearchEvent)
      // The emitted value is ignored, and every emission pushes a StoreDirectoryEvent built with 2
      // into the presenter's events subject.
      5 -> with(target as StoreDirectoryPresenter) {
        events.onNext(StoreDirectoryContract.StoreDirectoryEvent(2))
      }
      // The loading state is handed to the view model's companion helper together with the view
      // model itself.
      6 -> EventViewModel.mergeIntoEvent(target as EventViewModel<*, *, *>, t as LoadingState)
      8 -> {
        AnalyticsEvent.logEvent(
          "store_directory_search_result",
          mapOf("RequestId" to (target as String))
        )
      }
      9 -> with(target as CategoryListView) {
        (t as AdsMenuContract.AdsMenuEvent).also {
          // Binding may be null, so the refresh indicator is set through safe calls and skipped
          // when there is no binding.
          if (it.showLoading) binding?.swipeRefresh?.isRefreshing = true
          if (it.hideLoading) binding?.swipeRefresh?.isRefreshing = false
          if (it.showLoadingMore) {
            val adapter = recyclerAdapter
            // The guard avoids a full notifyDataSetChanged when the flag already matches, but
            // refreshList runs either way.
            if (!adapter.isLoadingMore) {
              adapter.isLoadingMore = true
              adapter.notifyDataSetChanged()
            }
            refreshList()
          }
          // Comparing with true lets a null flag count as false.
          if (it.hideLoadingMore == true) {
            val adapter = recyclerAdapter
            if (adapter.isLoadingMore) {
              adapter.isLoadingMore = false
              adapter.notifyDataSetChanged()
            }
          }
          if (it.menuInfo != null) {
            val adapter = recyclerAdapter
            val menu = checkNotNull(it.menuInfo)
            // The menu is rebound only when it differs by equality from the adapter's current one,
            // yet refreshList still runs for every non-null menu.
            if (adapter.menuInfo != menu) {
              adapter.bindMenu(menu)
              adapter.menuInfo = menu
              adapter.notifyDataSetChanged()
            }
            refreshList()
          }
          if (it.navigationTitle != null) {
            val title = checkNotNull(it.navigationTitle)
            // A title without a navigationTarget throws from checkNotNull.
            val destination = checkNotNull(it.navigationTarget)
            navigateTo(title, destination)
          }
        }
      }
      10 -> with(target as SettingsViewModel) {
        // The state becomes null whenever showExternalData is null, so each emission replaces the
        // previous wrapper.
        state.setValue((t as SettingsContract.SettingsViewState).showExternalData?.let { RecompositionWrapper(SettingsContract.ShowExternalData(it.type)) })
      }
      11 -> (target as TokenHolder).apply { token = (t as ContextToken).token }
      // The List<String> cast is unchecked, so element types are not verified here.
      12 -> (target as NotificationUpdateWorker).notificationStatusStore.value.updateStatuses(t as List<String>)
      13 -> with (target as SignInViewModel) {
          t as RewardsContract.RewardsViewState
          this.isLoading.setValue(t.showLoading)
          // These two values update LiveData only when non-null, so the previous values stay
          // otherwise.
          t.isAnonymous?.let { this.isSignUp.setValue(it) }
          t.isRewardsPresent?.let { this.isRetrying.setValue(it) }
          // errorUpdate selects at most one error flag: 1 sets noInternetError, 3 sets
          // unknownError, 2 sets genericError and 0 clears all three. Any other value leaves the
          // flags unchanged. For example, 3 yields false, true, false.
          if (t.errorUpdate == 1) {
            this.noInternetError.setValue(true)
            this.unknownError.setValue( false)
            this.genericError.setValue( false)
          }
          if (t.errorUpdate == 3) {
            this.noInternetError.setValue( false)
            this.unknownError.setValue(true)
            this.genericError.setValue( false)
          }
          if (t.errorUpdate == 2) {
            this.noInternetError.setValue( false)
            this.unknownError.setValue(false)
            this.genericError.setValue( true)
          }
          if (t.errorUpdate == 0) {
            this.noInternetError.setValue( false)
            this.unknownError.setValue(false)
            this.genericError.setValue( false)
          }
          t.showExternalData?.let { this.navigationEvent.setValue(RecompositionWrapper(it)) }
          // rewardConfirmation follows whether a reward awaits confirmation. pendingReward is
          // written in both branches, so a null clears it.
          if (t.rewardToConfirmToAdd != null) {
            this.rewardConfirmation.setValue(true)
            this.pendingReward.setValue(t.rewardToConfirmToAdd)
          }
          if (t.rewardToConfirmToAdd == null) {
            this.rewardConfirmation.setValue(false)
            this.pendingReward.setValue(t.rewardToConfirmToAdd)
          }
          if (t.loyaltyUpdate != null)
            this.screenState.setValue(checkNotNull(t.loyaltyUpdate))
          if (t.rewardToUpdate != null) {
            val update = checkNotNull(t.rewardToUpdate)
            // The map plus operator adds or replaces one entry keyed by reward id. An existing
            // entry for the same id ends up holding the new state.
            this.badgeCounts.setValue(this.badgeCounts.value + (update.reward.id to update.state))
          }
          if (t.heroBookendedAdAggregateUpdate != null)
            this.profile.setValue(t.heroBookendedAdAggregateUpdate)
        }
      else -> with(target as NNCOStoreSearchFragment) {
        (t as StoreSearchEvent).also {
          // Store web data is opened only while the fragment is attached to an activity.
          val externalData = it.externalData
          if (externalData is ShowStoreWeb) {
            val url = externalData.url
            activity?.let { activity ->
              // Prefer a custom tab when a browser supports it, else fall back to the in-app web view
              val hasCustomTabs = CustomTabsHelper.getCustomTabsPackages(activity).isNotEmpty()
              if (hasCustomTabs) {
                CustomTabsHelper.openCustomTab(activity, Uri.parse(url))
              } else {
                // The in-app web view receives the url as a string extra.
                val intent = Intent(activity, SwiftlyWebViewActivity::class.java)
                intent.putExtra("swiftly_extras_url", url)
                activity.startActivity(intent)
              }
            }
          }
          // The event is marked handled in every case, including when nothing was opened because
          // the activity was null.
          viewModel.markAsHandled(it)
        }
      }
    }
  }
}
