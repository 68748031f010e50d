/*
 * Checks the analytics records that MainActivity writes at start-up and for each TASDK call the
 * game makes. It reads the local record queue that ThinkingAnalyticsSDK appends to and picks the
 * newest record of a given type. A second part checks that calls with a null key, map or event
 * name add no record at all.
 */
package com.welsatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.Map;

public class AnalyticsTest extends GameTestBase {

    /**
     * Scans from the end so the newest record of the type is returned; the test fails if there is
     * none.
     */
    private static JSONObject last(String type) throws Exception {
        List<JSONObject> records = records();
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).getString("#type").equals(type)) {
                return records.get(i);
            }
        }
        throw new AssertionError("no " + type + " record");
    }

    @Test
    public void gameStartSetsUserAndSuperProperties() throws Exception {
        startGame();
        JSONObject once = last("user_setOnce").getJSONObject("properties");
        assertEquals("vivo", once.getString("channel"));
        // The first start time is stored to whole seconds, and the only user_set property,
        // last_game_start_time, holds the same string.
        assertTrue(once.getString("first_game_start_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        JSONObject set = last("user_set").getJSONObject("properties");
        assertEquals(once.getString("first_game_start_time"), set.getString("last_game_start_time"));
        assertEquals(1, set.length());

        JSONObject start = last("track");
        // The start event carries vivo both as channel and as platform, which come from the super
        // properties merged into every track record.
        assertEquals("vivo", start.getJSONObject("properties").getString("channel"));
        assertEquals("vivo", start.getJSONObject("properties").getString("platform"));
        // Every record carries a device id, and it must not be empty.
        assertFalse(start.getString("#device_id").isEmpty());
    }

    @Test
    public void gameCallsMakeRecordsAndNullsNone() throws Exception {
        startGame();
        MainActivity.TASDKUserSetProperties(Map.of("level", "3"));
        assertEquals("3", last("user_set").getJSONObject("properties").getString("level"));
        MainActivity.TASDKUserSetOnce(Map.of("first_level", "1"));
        assertEquals("1", last("user_setOnce").getJSONObject("properties").getString("first_level"));
        MainActivity.TASDKUserSetValue("coins", 5f);
        // A float such as 5f comes back as the integer 5, and user_add records the amount added,
        // 2, not a running total.
        assertEquals(5, last("user_set").getJSONObject("properties").getInt("coins"));
        MainActivity.TASDKUserAddValue("coins", 2f);
        assertEquals(2, last("user_add").getJSONObject("properties").getInt("coins"));
        MainActivity.TASDKUserAddProperties(Map.of("gems", "3"));
        assertEquals("3", last("user_add").getJSONObject("properties").getString("gems"));
        MainActivity.TASDKTrack("level_start", Map.of("level", "3"));
        JSONObject track = last("track");
        assertEquals("level_start", track.getString("#event_name"));
        assertEquals("3", track.getJSONObject("properties").getString("level"));
        assertEquals("vivo", track.getJSONObject("properties").getString("platform"));

        // Each call below has a null key, map or event name and must write nothing, so the record
        // count stays as it was.
        int count = records().size();
        MainActivity.TASDKUserSetProperties(null);
        MainActivity.TASDKUserSetOnce(null);
        MainActivity.TASDKUserSetValue(null, 1f);
        MainActivity.TASDKUserAddValue(null, 1f);
        MainActivity.TASDKUserAddProperties(null);
        MainActivity.TASDKTrack(null, Map.of("level", "3"));
        MainActivity.TASDKTrack("level_start", null);
        assertEquals(count, records().size());
    }

    @Test
    public void shownAdIsTracked() throws Exception {
        startGame();
        MainActivity.ShowBanner("Home", "Bottom");
        idle();
        JSONObject show = last("track");
        // Showing a banner tracks ad_show with the ad type, the situation the game passed and vivo
        // as source.
        assertEquals("ad_show", show.getString("#event_name"));
        JSONObject properties = show.getJSONObject("properties");
        assertEquals("banner", properties.getString("ad_type"));
        assertEquals("Home", properties.getString("ad_situation"));
        assertEquals("vivo", properties.getString("ad_source"));
    }
}
