/*
 * Hands role data to the GameDataManager entry the way Unity would, then looks for the matching
 * role request on StandInServer. The test checks how each JSON field was renamed into a request
 * parameter and which fields the SDK adds on its own.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvarel.best.AppDriver;
import com.lanvarel.best.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

import standin.StandInServer;

/** The game's role data, handed over by Unity, on its way to the platform. */
@RunWith(AppTestRunner.class)
public class XxAPISubmitExtendDataTest {

    /**
     * Gives the params of the first role request that carries this role name, or null while none
     * has arrived.
     */
    private static Map<String, String> sent(String roleName) {
        for (StandInServer.Request r : StandInServer.requests("role")) {
            if (roleName.equals(r.params.get("roleName"))) {
                return r.params;
            }
        }
        return null;
    }

    @Test
    public void roleDataFromTheGameReachesTheServer() {
        AppDriver app = new AppDriver().launch().startGame();
        // nanoTime makes the name unique, so role requests from other tests cannot match.
        String role = "hero" + System.nanoTime();

        app.call("GameDataManager", "{\"type\":2,\"rolelevel\":\"5\",\"userid\":\"r1\",\"roleName\":\"" + role + "\",\"gameIp\":\"s1\"}");

        assertTrue(app.waitFor(() -> sent(role) != null, 20000));
        Map<String, String> params = sent(role);
        assertEquals("2", params.get("dataType"));
        assertEquals("5", params.get("roleLevel"));
        assertEquals("r1", params.get("roleID"));
        assertEquals("s1", params.get("serverID"));
        // mtype and uname are not in the JSON. With no login, the user name is sent as nologin.
        assertEquals("67", params.get("mtype"));
        assertEquals("nologin", params.get("uname"));
    }
}
