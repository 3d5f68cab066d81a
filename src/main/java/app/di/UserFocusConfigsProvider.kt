/*
 * Builds one ToolbarConfigStore by reading parallel resource arrays indexed by a destination key
 * list and turning them into one UserFocus per destination. Each array is size-checked against its
 * key list, so a mismatch throws IllegalStateException on first resolution, with a message that
 * names the offending array. Resource-id and integer arrays become maps from a string key to
 * per-destination values. Search hints and context ids become a separate lookup keyed by search
 * destination, and the up-enabled list becomes a set. The final loop merges all of these into each
 * destination's extras map.
 */
package app.di

import android.content.Context
import app.session.DestinationKeysErrorMessage as ArrayDescription
import com.x99only.mobileapp.R
import org.koin.dsl.module
import app.image.graphql.getResourceIdList as loadIntList
import app.image.graphql.getResourceName as nameOfResource
import app.session2.ToolbarConfigStore
import swiftly.data.UserFocus

val UserFocusConfigsProvider = module {
    // As a single, all the resource reads and checks below run once, when ToolbarConfigStore is
    // first requested.
    single<ToolbarConfigStore> {
        val context: Context = get()

        // Arrays in this map are read with loadIntList, while those in integerFocusMap are read
        // with getIntArray.
        val resourceFocusMap = mapOf(
            "com.caltano.nnco.data.usersession.TOOLBAR_CONSTRAINT_SET" to R.array.nnco_toolbar_config_states,
            "com.caltano.nnco.userfocus.ELEMENT_TO_FOCUS" to R.array.nnco_toolbar_element_focus,
        )

        val integerFocusMap = mapOf(
            "com.caltano.nnco.data.usersession.TOOLBAR_SCROLLING_BEHAVIOR_ALLOWED" to R.array.nnco_toolbar_scrolling_behavior_allowed,
            "com.caltano.nnco.data.usersession.TOOLBAR_TRANSITION_DELAY_MILLI" to R.array.nnco_toolbar_transition_delay_amount,
            "com.caltano.nnco.userfocus.BACK_NAV_ENABLED" to R.array.nnco_toolbar_back_nav_enabled,
            "com.caltano.nnco.userfocus.SHOW_KEYBOARD" to R.array.nnco_toolbar_show_keyboard,
            "com.caltano.nnco.userfocus.USER_FOCUS_KEY_LOYALTY_DATA_RELEVANT" to R.array.nnco_loyalty_data_relevant,
        )

        // Every per-destination array has to line up index by index with the destination keys.
        val destinationKeys: List<Int> = context.loadIntList(R.array.swiftly_framework_destination_keys)

        val labels: List<String> = context.resources.getStringArray(R.array.swiftly_framework_destination_titles).toList()
        // check evaluates its message lambda only on failure, so ArrayDescription is built only
        // when the sizes differ.
        check(labels.size == destinationKeys.size) {
            "${ArrayDescription(context, R.array.swiftly_framework_destination_titles, "labels").invoke()}; expected ${destinationKeys.size}, but was ${labels.size}"
        }

        val subTexts: List<String> = context.resources.getStringArray(R.array.swiftly_framework_destination_subtexts).toList()
        check(subTexts.size == destinationKeys.size) {
            "${ArrayDescription(context, R.array.swiftly_framework_destination_subtexts, "destination subtexts").invoke()}; expected ${destinationKeys.size}, but was ${subTexts.size}"
        }

        // Each entry becomes key to a map from destination to value; for example, keys [10, 20]
        // with values [7, 8] give {10=7, 20=8}, and a repeated destination key keeps the later
        // value.
        val focusResourceRules = resourceFocusMap.map { (key, resourceId) ->
            val values: List<Int> = context.loadIntList(resourceId)
            check(values.size == destinationKeys.size) {
                "${ArrayDescription(context, resourceId, "resource extras").invoke()}; expected ${destinationKeys.size}, but was ${values.size}"
            }
            key to destinationKeys.zip(values).toMap()
        }.toMap()

        // This has the same shape as the resource rules, but the values come straight from
        // getIntArray as plain ints.
        val focusIntegerRules = integerFocusMap.map { (key, integerArrayRes) ->
            val values = context.resources.getIntArray(integerArrayRes).toList()
            check(values.size == destinationKeys.size) {
                "${ArrayDescription(context, integerArrayRes, "integer extras").invoke()}; expected ${destinationKeys.size}, but was ${values.size}"
            }
            key to destinationKeys.zip(values).toMap()
        }.toMap()

        // Search destinations form a second, independent list that need not match destinationKeys
        // in size; only the hint and id arrays must match it.
        val destinationKeysToSearchParams: List<Int> = context.loadIntList(R.array.swiftly_framework_search_destinations)
        val searchDestinationLabels = context.resources.getStringArray(R.array.swiftly_framework_search_hints).toList()
        check(searchDestinationLabels.size == destinationKeysToSearchParams.size) {
            "${ArrayDescription(context, R.array.swiftly_framework_search_hints, "search hints").invoke()}; expected ${destinationKeysToSearchParams.size}, but was ${searchDestinationLabels.size}"
        }
        val searchDestinationIds = context.resources.getStringArray(R.array.swiftly_framework_search_context_ids).toList()
        check(searchDestinationIds.size == destinationKeysToSearchParams.size) {
            "${ArrayDescription(context, R.array.swiftly_framework_search_context_ids, "search context ids").invoke()}; expected ${destinationKeysToSearchParams.size}, but was ${searchDestinationIds.size}"
        }
        // Each search destination is paired by index with its hint and context id; for example,
        // the destination at index 0 maps to hints[0] to ids[0].
        val destinationsToSearchParams = destinationKeysToSearchParams.mapIndexed { index, dest ->
            dest to (searchDestinationLabels[index] to searchDestinationIds[index])
        }.toMap()
        // This is used only for membership, so any destination missing from the set gets
        // UP_ENABLED false.
        val upEnabledDestinations: Set<Int> = context.loadIntList(R.array.swiftly_framework_up_enabled_destinations).toSet()

        // index ties labels and subTexts to dest, while the rule maps and the search lookup are
        // keyed by dest itself.
        val toolbarConfigs = destinationKeys.mapIndexed { index, dest ->
            val keyValues: MutableMap<String, Any> = mutableMapOf(
                "com.caltano.framework.app.TOOLBAR_CONFIG_UP_ENABLED" to upEnabledDestinations.contains(dest),
            )

            // checkNotNull cannot fail here, because every rule map was zipped over this same
            // destinationKeys list after its size check.
            keyValues.putAll(focusResourceRules.mapValues { checkNotNull(it.value[dest]) })

            keyValues.putAll(focusIntegerRules.mapValues { checkNotNull(it.value[dest]) })

            // Destinations not in the search list get no hint entry and a null searchContextId.
            destinationsToSearchParams[dest]?.first?.let {
                keyValues["com.caltano.framework.app.TOOLBAR_CONFIG_KEY_SEARCH_HINT"] = it
            }
            // The search context id becomes searchContextId, while the hint text goes into keyValues;
            // the two are not the same value.
            dest to UserFocus(
                id = context.nameOfResource(dest),
                label = labels[index],
                subtext = subTexts[index],
                searchContextId = destinationsToSearchParams[dest]?.second,
                extras = keyValues,
            )
        }.toMap()

        // The store receives the map from each destination key to its UserFocus.
        ToolbarConfigStore(toolbarConfigs)
    }
}
