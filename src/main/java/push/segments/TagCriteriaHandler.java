/*
 * Reads an action value as tags and routes them to three abstract hooks that subclasses implement.
 * hasTagData accepts a value only when it is a string, a list or a map. collectSegments then
 * handles whichever of those shapes the value has. A plain string or list goes to the device-tag
 * hook, while a map is split into channel groups, named user groups and device tags. Each hook
 * runs once for each part that matches, and a completed result is returned after them.
 */
package push.segments;

import actions.Action;
import app.actions2.ActionArguments;
import app.actions2.ActionResult;
import com.urbanairship.UAirship;
import json.JsonValue;
import push.PushManager;
import strings.StringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Collects tags from the action value: a single tag, a list of tags, or a map
 * of channel tag groups, named user tag groups and device tags.
 */
public abstract class TagCriteriaHandler extends Action {

    /**
     * @return the shared PushManager instance
     */
    public PushManager getPushManager() {
       return UAirship.m().j;
    }

    /**
     * Apply channel tag groups.
     */
    public abstract void applyChannelTagGroups(Map<String, Set<String>> tagGroups);

    /**
     * Apply named user tag groups.
     */
    public abstract void applyNamedUserTags(Map<String, Set<String>> tagGroups);

    /**
     * Apply device tags.
     */
    public abstract void applyDeviceTags(Set<String> tags);

    @Override
    public boolean hasTagData(ActionArguments arguments) {
        // A JSON null is rejected first, and any value that is not a string, list or map falls
        // through every check to false.
        if (arguments.value.jsonValue.isNull()) {
            return false;
        }

        if (arguments.value.getString() != null) {
            return true;
        }

        if (arguments.value.getJsonList() != null) {
            return true;
        }

        if (arguments.value.getJsonMap() != null) {
            return true;
        }

        return false;
    }

    @Override
    public ActionResult collectSegments(ActionArguments arguments) {

        // 1. Push tags
        if (arguments.value.getString() != null) {
            HashSet<String> tags = new HashSet<>();
            tags.add(String.valueOf(arguments.value.getString()));
            applyDeviceTags(tags);
        }

        // Non-string entries are skipped, but the hook still runs when none remain, and then it
        // gets an empty set.
        if (arguments.value.getJsonList() != null) {
            HashSet<String> tags = new HashSet<>();
            for (JsonValue value : arguments.value.getJsonList()) {
                if (value.asString() != null) {
                    tags.add(value.asString());
                }
            }
            applyDeviceTags(tags);
        }

        // 2. Tag groups
        if (arguments.value.getJsonMap() != null) {
            // channel
            HashMap<String, Set<String>> channelTagGroups = new HashMap<>();
            // A missing "channel" key or a value that is not a map yields an empty map through opt
            // and optMap, so in that case the loop does not run.
            for (Map.Entry<String, JsonValue> group : arguments.value.getJsonMap().opt("channel").optMap().getMap().entrySet()) {
                String tagGroup = group.getKey();
                Set<String> tags = new HashSet<>();
                for (JsonValue value : group.getValue().optList().getList()) {
                    tags.add(value.asString());
                }

                // Groups with an empty name or no tags are dropped: {"channel": {"loyalty":
                // ["gold"], "": ["x"]}} passes only loyalty with {gold}.
                if (!StringUtil.isEmpty(tagGroup) && !tags.isEmpty()) {
                    channelTagGroups.put(tagGroup, tags);
                }
            }

            // The hook is skipped entirely when no group is left.
            if (!channelTagGroups.isEmpty()) {
                applyChannelTagGroups(channelTagGroups);
            }


            // named user
            HashMap<String, Set<String>> namedUserTagGroups = new HashMap<>();
            // Follows the same rules as the channel groups, but reads from the "named_user" key.
            for (Map.Entry<String, JsonValue> group : arguments.value.getJsonMap().opt("named_user").optMap().getMap().entrySet()) {
                String tagGroup = group.getKey();
                Set<String> tags = new HashSet<>();
                for (JsonValue value : group.getValue().optList().getList()) {
                    tags.add(value.asString());
                }

                if (!StringUtil.isEmpty(tagGroup) && !tags.isEmpty()) {
                    namedUserTagGroups.put(tagGroup, tags);
                }
            }

            if (!namedUserTagGroups.isEmpty()) {
                applyNamedUserTags(namedUserTagGroups);
            }

            // device
            Set<String> deviceTags = new HashSet<>();
            // Device tags form a plain list under "device"; non-string entries are skipped, and
            // the hook runs only if at least one tag remains.
            for (JsonValue deviceTagValue : arguments.value.getJsonMap().opt("device").optList()) {
                if (deviceTagValue.asString() != null) {
                    deviceTags.add(deviceTagValue.asString());
                }
            }

            if (!deviceTags.isEmpty()) {
                applyDeviceTags(deviceTags);
            }
        }

        return ActionResult.completed();
    }

}
