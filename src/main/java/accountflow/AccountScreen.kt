/*
 * Builds the account screen from the view model's Compose states and renders a dialog for
 * ad-preview items. AccountScreen reads the states, turns any pending action into a navigator or
 * view model call, and starts the view model with onReady. It then assembles an ordered list of
 * headers and rows, which differs for a null or non-null session. The list goes to AccountList
 * inside a swipe-to-refresh container, with click, color and predicate lambdas that route back
 * into the view model. AccountDialog switches on the ad item and shows a confirmation dialog, a
 * token dialog, or nothing.
 */
package accountflow

import android.telephony.PhoneNumberUtils
import android.util.Base64
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import app.ui.components.AlertDialog
import com.x99only.mobileapp.R
import java.nio.charset.Charset

@Composable
fun AccountScreen(
    viewModel: AccountViewModel,
    navigator: AccountNavigator,
    allowSignUp: Boolean,
    topPadding: Int = 0
) {
    // Reading each .value during composition subscribes this function to that state, so any later
    // write by the view model recomposes the screen.
    val session = viewModel.session.value
    val profileInfo = viewModel.profile.value
    val isLoading = viewModel.isLoading.value
    val navigationEvent = viewModel.navigationEvent.value?.extractValue()
    val isError = viewModel.isError.value
    val isBusy = viewModel.isBusy.value
    val adsEnabled = viewModel.adPreviewsEnabled.value
    val adState = viewModel.dialogState.value
    // Actions are handled in the composition body. CancelAction, ContinueAction, ShowStoreSearch,
    // ShowCustomLink and BackAction go to the navigator, while RetryAction and DismissAction call
    // back into the view model.
    navigationEvent?.let { event ->
        when (event) {
            is AccountContract.CancelAction -> navigator.navigateBack()
            is AccountContract.ContinueAction -> navigator.openSupport()
            is AccountContract.ShowStoreSearch -> navigator.navigateTo(event.latLong, event.storeId)
            is AccountContract.ShowCustomLink -> navigator.openUrl(event.url)
            is AccountContract.BackAction -> navigator.openProfile()
            is AccountContract.RetryAction -> viewModel.onRetry()
            is AccountContract.DismissAction -> viewModel.userRequestedSignUp()
        }
    }
    // Runs on every recomposition, but AccountViewModel.onReady returns early after its first
    // call, so the presenter subscription is made only once.
    viewModel.onReady()
    // The remembered refresh state gets isRefreshing set from isLoading on each recomposition, so
    // the spinner follows the loading state.
    val refreshState = rememberSwipeRefreshState(isLoading)
    SwipeRefresh(
        state = refreshState,
        onRefresh = viewModel::onRefresh,
        modifier = Modifier.fillMaxSize()
    ) {
        val background_color = colorResource(R.color.swiftly_theme_surface_high)
        val item_color = AccountItemColor
        val primary_text_color = colorResource(R.color.swiftly_theme_text_primary)
        val secondary_text_color = colorResource(R.color.swiftly_theme_text_primary)
        val disabled_text_color = colorResource(R.color.swiftly_theme_inactive)
        val is_user_logged_in = SignOutItemPredicate
        val detail_icon =
            painterResource(R.drawable.swiftly_theme_ic_chevron)
        // The user-info section depends on session. When session is null, the header is followed
        // by four profile rows if profileInfo is non-null, or by nothing otherwise. When session
        // is non-null, the header is followed by sign-up, sign-in and store rows.
        val userInfo = if (session == null) {
            listOf<AccountListItem>(
                ExternalItem(
                    itemKey = stringResource(R.string.nnco_account_section_header_user_info)
                )
            ) + if (profileInfo == null) {
                emptyList<AccountListItem>()
            } else {
                // Profile and phone rows are not selectable; the manage and store rows are. The
                // phone is formatted with US as the default country, and formatNumber returns null
                // for input it cannot format. A blank store address, such as "  ", shows the
                // select-store prompt instead.
                listOf(
                    SelectableItem(
                        title = stringResource(R.string.nnco_account_item_profile),
                        subtext = stringResource(
                            R.string.nnco_account_item_content_profile_format,
                            profileInfo.firstName,
                            profileInfo.lastName,
                            profileInfo.email
                        ),
                        selectable = false
                    ),
                    SelectableItem(
                        title = stringResource(R.string.nnco_account_item_phone_number),
                        subtext = PhoneNumberUtils.formatNumber(
                            profileInfo.phoneNumber,
                            "US"
                        ),
                        selectable = false
                    ),
                    SelectableItem(
                        title = stringResource(R.string.nnco_account_item_manage),
                        selectable = true
                    ),
                    SelectableItem(
                        title = stringResource(R.string.nnco_account_item_your_store),
                        subtext = if (profileInfo.storeAddress.isBlank())
                            stringResource(R.string.nnco_account_item_subtext_select_store)
                        else
                            profileInfo.storeAddress,
                        selectable = true
                    )
                )
            }
        } else {
            // The session's store row applies the same blank-address fallback as the profile
            // branch.
            listOf(
                ExternalItem(
                    itemKey = stringResource(R.string.nnco_account_section_header_user_info)
                ),
                SelectableItem(
                    title = stringResource(R.string.nnco_account_item_sign_up),
                    selectable = true
                ),
                SelectableItem(
                    title = stringResource(R.string.nnco_account_item_sign_in),
                    selectable = true
                ),
                SelectableItem(
                    title = stringResource(R.string.nnco_account_item_your_store),
                    subtext = if (session.storeAddress.isBlank())
                        stringResource(R.string.nnco_account_item_subtext_select_store)
                    else
                        session.storeAddress,
                    selectable = true
                )
            )
        }
        // Row order is user info, then the remove-ad-previews row only when adsEnabled, then the
        // preferences, support and legal sections, and a sign-out row last. The remove-ad-previews
        // row's onValueChange calls viewModel.onContinue and ignores its string argument.
        val items = userInfo + if (!adsEnabled) {
            emptyList<AccountListItem>()
        } else {
            listOf(
                SelectableItem(
                    title = stringResource(R.string.nnco_account_item_remove_ad_previews),
                    onValueChange = RemoveAdsClickListener(viewModel)
                )
            )
        } + listOf(
            ExternalItem(
                itemKey = stringResource(R.string.nnco_account_section_header_preferences)
            ),
            SelectableItem(
                title = stringResource(R.string.nnco_account_item_notification_settings),
                selectable = true
            ),
            SelectableItem(
                title = stringResource(R.string.nnco_account_item_app_settings),
                selectable = true
            ),
            ExternalItem(
                itemKey = stringResource(R.string.nnco_account_section_header_support)
            ),
            SelectableItem(
                title = stringResource(R.string.nnco_account_item_help),
                selectable = true
            ),
            SelectableItem(
                title = stringResource(R.string.nnco_account_item_visit_our_site),
                selectable = true
            ),
            ExternalItem(
                itemKey = stringResource(R.string.nnco_account_section_header_legal)
            ),
            SelectableItem(
                title = stringResource(R.string.nnco_account_item_terms_of_use)
            ),
            SelectableItem(
                title = stringResource(R.string.nnco_account_item_privacy_policy)
            ),
            SelectableItem(
                title = stringResource(R.string.nnco_account_item_ca_privacy_rights)
            ),
            SelectableItem(
                title = stringResource(R.string.nnco_account_item_nv_privacy_rights)
            ),
            SelectableItem(
                title = stringResource(R.string.nnco_account_item_pricing_policy)
            ),
            SelectableItem(
                title = stringResource(R.string.nnco_account_item_supply_chain_transparency)
            ),
            SelectableItem(
                title = stringResource(R.string.nnco_account_item_mobile_messaging_terms_conditions)
            )
        ) + if (session != null) {
            emptyList<AccountListItem>()
        } else {
            // The sign-out row is appended only when session is null, which is the same case that
            // can show profile rows.
            listOf(
                SelectableItem(
                    title = stringResource(R.string.nnco_account_item_sign_out)
                )
            )
        }
        // topPadding is divided by the display density. For example, 96 at density 3.0 gives 32.0,
        // which AccountList receives as topPadding.
        val scaledDensity = LocalDensity.current.density.toFloat()
        val width = topPadding.toFloat() / scaledDensity
        // Clicks send the string AccountList passes to viewModel.onLinkClicked.
        // SignOutItemPredicate is the predicate, and AccountItemColor picks each row's color.
        AccountList(
            backgroundColor = background_color,
            colorPicker = item_color,
            primaryTextColor = primary_text_color,
            secondaryTextColor = secondary_text_color,
            disabledTextColor = disabled_text_color,
            predicate = is_user_logged_in,
            detailIcon = detail_icon,
            data = items,
            topPadding = width,
            onClick = AccountItemClickListener(viewModel)
        )
        // Continue runs ContinueDialogAction, which calls viewModel.onCancel. Cancel and outside
        // dismissal run DismissDialogAction, which calls viewModel.onClose. Both clear
        // dialogState, so the dialog disappears on the next recomposition.
        AccountDialog(
            item = adState,
            onContinue = ContinueDialogAction(viewModel),
            onCancel = DismissDialogAction(viewModel)
        )
    }
}
/**
 * Shows nothing when item is null or of any type other than EmptyAdItem or AdTokenDialog. Closing
 * is left to the caller, since this function only calls the lambdas it is given.
 */
@Composable
fun AccountDialog(
    item: AccountContract.AdItem?,
    onContinue: () -> Unit,
    onCancel: () -> Unit
) {
    when (item) {
        is AccountContract.EmptyAdItem ->
            AlertDialog(
                title = stringResource(R.string.nnco_account_remove_ad_previews_dialog_title),
                message =
                stringResource(R.string.nnco_account_remove_ad_previews_dialog_message),
                positiveAction =
                stringResource(R.string.nnco_continue_cta),
                negativeAction =
                stringResource(R.string.nnco_dismiss_cta),
                onPositiveAction = onContinue,
                onNegativeAction = onCancel,
                onDismiss = onCancel
            )
        is AccountContract.AdTokenDialog -> {
            // Shows the raw token when it is not valid Base64
            val token = try {
                // The token is decoded with the URL-safe alphabet and no line wrapping, and the
                // bytes are read as text in the platform default charset.
                Base64.decode(
                    item.token,
                    Base64.URL_SAFE or Base64.NO_WRAP
                ).toString(Charset.defaultCharset())
            } catch (e: Exception) {
                item.token
            }
            // Every action of the token dialog, dismissal included, calls onCancel.
            AlertDialog(
                title = stringResource(R.string.nnco_account_remove_ad_previews_dialog_token_title),
                message = token,
                positiveAction = stringResource(
                    R.string.nnco_continue_cta
                ),
                negativeAction = stringResource(R.string.nnco_dismiss_cta),
                onPositiveAction = onCancel,
                onNegativeAction = onCancel,
                onDismiss = onCancel
            )
        }
        else -> {}
    }
}
