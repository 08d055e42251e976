/*
 * Holds the server endpoints for one environment in static final fields, chosen when the class
 * first loads. The static block picks one row of a URL table by the ordinal of environment, so the
 * row order must match the declaration order of ServerEnvironment. The class also exposes a shared
 * mutable map for extra URL parameters and a fixed lookup from tab keys to drawable names.
 */
package com.huawei.gamebox.buoy.sdk.core.util;

import java.util.HashMap;
import java.util.Map;

public final class ServerConfig {
    // Set when a non-production environment is configured
    public static volatile boolean isOnline;
    /**
     * Static initializers run in textual order, so this value is already set when the static block
     * below reads it.
     */
    private static ServerEnvironment environment = ServerEnvironment.Online;
    public static final Map<String, String> extraParams = new UrlParamMap();
    private static String[] serverUrls;
    public static final String apiUrl;
    public static final String emuiAuthUrl;
    public static final String gameServerUrl;

    static
    {
        isOnline = (environment != ServerEnvironment.Online);
        String[][] urlArray =
                {
                        {
                                "http://market-dev.example:39080/marketdev/api/",
                                "http://club-test.example/test/auth.php",
                                "http://203.0.113.10:5905/gameserver/api/"
                        },

                        {
                                "http://market-test.example:39080/market2/api/",
                                "http://club-test.example/test/auth.php",
                                "http://gameserver-test.example:3498/gameserver/api/"
                        },

                        {
                                "http://market-test.example:39080/market3/api/",
                                "http://club-test.example/test/auth.php",
                                "http://gameserver-mirror.example:38080/gameserver3/api/"
                        },

                        {
                                "https://market.example/market/api/",
                                "https://club.example/auth.php",
                                "https://gameserver.example/gameserver/api/"
                        },
                };

        // Each row lists the API, auth and game server URLs in that order. Online has ordinal 3,
        // so it selects the fourth row.
        serverUrls = urlArray[environment.ordinal()];
        apiUrl = serverUrls[0];
        emuiAuthUrl = serverUrls[1];
        gameServerUrl = serverUrls[2];
    }

    /**
     * The server sets, in the order of urlArray.
     */
    public enum ServerEnvironment {
        /**
         * Changing the order or count of these constants changes which URL row is used, or goes
         * out of range, because rows are picked by ordinal.
         */
        Dev, Test, Mirror, Online
    }

    /**
     * Extra URL parameters, name to value.
     */
    public static final class UrlParamMap extends HashMap<String, String> {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Drawable of a tab's icon by the tab's statKey.
     */
    public static final class TabIconNames {
        private static final Map<String, String> NAMES = new HashMap<String, String>();

        static {
            NAMES.put("record", "buoy_tab_record");
            NAMES.put("infor", "buoy_tab_infor");
            NAMES.put("my", "buoy_tab_my");
            NAMES.put("gift", "buoy_tab_gift");
        }

        private TabIconNames() {
        }

        /**
         * Returns the drawable name for a known statKey, or null for any other key.
         */
        public static String get(String statKey) {
            return NAMES.get(statKey);
        }
    }
}
