package com.tealium.internal.data;

import com.tealium.internal.Logger;
import com.tealium.library.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class to compress a List of Dispatch objects into a single dispatch.
 */
public final class BulkDispatch {
    private final Logger logger;
    private final JSONObject payload;
    private final JSONObject shared;
    private final JSONArray eventList;
    private final List<Dispatch> dispatches;
    private boolean compressed = false;


    public BulkDispatch(Logger logger, List<Dispatch> dispatches) {
        this(logger, dispatches, true);
    }

    /**
     * With compress false, shared holds only the three identifying keys from the first dispatch,
     * and each event keeps all of its own keys.
     */
    public BulkDispatch(Logger logger, List<Dispatch> dispatches, boolean compress) {
        this.logger = logger;
        payload = new JSONObject();
        shared = new JSONObject();
        eventList = new JSONArray();
        this.dispatches = dispatches;
        initialize();

        if (compress) {
            compress();
        }
    }

    private void initialize() {
        try {
            // The dispatch list must not be empty. An empty list throws IndexOutOfBoundsException
            // here, and that escapes the constructor because only JSONException is caught.
            if (dispatches.get(0).containsKey("tealium_account")) {
                shared.put("tealium_account", dispatches.get(0).get("tealium_account"));
            } else {
                logger.warn(R.string.bulk_dispatch_warning_known_keys_missing, "tealium_account");
            }
            if (dispatches.get(0).containsKey("tealium_profile")) {
                shared.put("tealium_profile", dispatches.get(0).get("tealium_profile"));
            } else {
                logger.warn(R.string.bulk_dispatch_warning_known_keys_missing, "tealium_profile");
            }
            if (dispatches.get(0).containsKey("tealium_visitor_id")) {
                shared.put("tealium_visitor_id", dispatches.get(0).get("tealium_visitor_id"));
            } else {
                logger.warn(R.string.bulk_dispatch_warning_known_keys_missing, "tealium_visitor_id");
            }

            // Events keep the order of the dispatch list, so index 0 is always the first
            // dispatch's event, which compress treats as the reference.
            for (Dispatch dispatch : dispatches) {
                eventList.put(dispatch.toJsonObject());
            }
        } catch (JSONException e) {
            logger.error(R.string.bulk_dispatch_error_object_initialize, e);
        }
    }

    // removes a specific key from all of the event objects
    private void removeFromEvents(String key) throws JSONException {
        for (int i = 0; i < eventList.length(); i++) {
            eventList.getJSONObject(i).remove(key);
        }
    }

    // generate an array of keys from a JSONObject
    private String[] getKeys(JSONObject json) {
        String[] keys;
        Iterator iterator = json.keys();
        // The array is sized to the key count and filled in the object's iteration order.
        keys = new String[json.length()];
        int i = 0;
        while (iterator.hasNext()) {
            keys[i] = (String)iterator.next();
            i++;
        }
        return keys;
    }

    /**
     * Compresses the event objects attached to this object.
     */
    public void compress() {
        // Do not allow multiple compression steps.
        if (compressed) {
            return;
        }

        try {
            // checks shared keys we know about and compacts them.
            this.removeKnownSharedKeys();

            // if there is only one event, no need to check anything.
            if (eventList.length() > 1) {
                JSONObject firstEvent = eventList.getJSONObject(0);
                // The keys are copied into an array before the loop, so removing shared keys from
                // firstEvent below does not disturb this iteration.
                String[] eventKeys = getKeys(firstEvent);
                String key;

                for (int keyIndex = 0; keyIndex < eventKeys.length; keyIndex++) {
                    // take the next key of the first event.
                    key = eventKeys[keyIndex];
                    // assume all events contain that key with the same value until a check fails.
                    boolean allEventsContain = true;
                    // iterate through all other events. First event should already have been checked.
                    // if they do not all contain it with the same value, do not compress.
                    for (int i = 1; i < eventList.length(); i++) {
                        if (!eventList.getJSONObject(i).has(key) ||
                                !firstEvent.get(key).equals(eventList.getJSONObject(i).get(key))) {
                            allEventsContain = false;
                            break;
                        }
                    }

                    if (allEventsContain) {
                        // events had a common key. Add it to shared, and remove it from the
                        // individual events.
                        shared.put(key, firstEvent.get(key));
                        this.removeFromEvents(key);
                    }
                }
            }

            // This is set only when compression finishes, so after a JSONException compress may be
            // called again.
            compressed = true;
        } catch (JSONException e) {
            // on an exception, rebuild the shared object and the event list from the dispatches.
            initialize();
        }
    }

    private final static List<String> sharedKeys = new ArrayList<String>(){
        {
            add("tealium_account");
            add("tealium_profile");
            add("tealium_datasource");
            add("tealium_vid");
            add("tealium_visitor_id");
            add("tealium_library_name");
            add("device");
            add("device_architecture");
            add("device_cputype");
            add("device_language");
            add("device_resolution");
            add("uuid");
        }
    };

    /**
     * Creates a shared object based off of keys we already know about - specifically the keys
     * listed in sharedKeys.
     *
     * Any of these keys found in the first event object will have its value taken from
     * the first event list element, and will be removed from all event list objects.
     */
    public void removeKnownSharedKeys() {
        // remove any keys that are considered shared by default.
        for (String key : sharedKeys) {
            try {
                // Only the first event decides whether a known key is shared. Its value wins, and
                // the key is removed from every event whatever value they held.
                if (eventList.getJSONObject(0).has(key)) {
                    shared.put(key, eventList.getJSONObject(0).get(key));
                    this.removeFromEvents(key);
                }
            } catch (JSONException e) {
                logger.logWarning(R.string.bulk_dispatch_warning_known_keys_missing, key);
            }
        }
    }

    /**
     * @return The underlying Dispatch objects this object was created with.
     */
    public List<Dispatch> getDispatches() {
        return dispatches;
    }

    /**
     * @return A JSONArray containing the event objects.
     */
    public JSONArray getEventList() {
        return eventList;
    }

    /**
     * @return A JSONObject with the following structure: <br />
     *
     * <pre>
     * <code>
     *     {
     *         "events": [
     *              {
     *                  // event dispatch key/value pairs
     *               },
     *              ...
     *          ],
     *          "shared": {
     *              // shared key/value pairs
     *          }
     *     }
     * </code>
     * </pre>
     *
     */
    public JSONObject getPayload() {
        try {
            // Each call re-puts the same live shared and eventList objects into one payload
            // instance, so later changes to them show up in earlier results.
            payload.put("shared", shared);
            payload.put("events", eventList);
        } catch (JSONException e) {
            // only thrown if unsupported classes are used. This is not the case here.
        }
        return payload;
    }

    /**
     *
     * @return A JSONObject containing the shared key/value pairs in the form <br />
     * <pre>
     * <code>
     *     {
     *         "shared_key": "shared_value",
     *         ...
     *     }
     * </code>
     * </pre>
     */
    public JSONObject getShared() {
        return shared;
    }

    /**
     * @return Whether this object has attempted compression already.
     */
    public boolean isCompressed() {
        return compressed;
    }
}
