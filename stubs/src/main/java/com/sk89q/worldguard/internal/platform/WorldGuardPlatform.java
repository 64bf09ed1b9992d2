// Stand-in for WorldGuard's platform: its regions and sessions.
package com.sk89q.worldguard.internal.platform;

import com.sk89q.worldguard.protection.regions.RegionContainer;
import com.sk89q.worldguard.session.SessionManager;

/**
 * Concrete class here, while WorldGuard declares this as an interface.
 */
public class WorldGuardPlatform {
    private final RegionContainer regionContainer = new RegionContainer();
    private final SessionManager sessionManager = new SessionManager();

    public RegionContainer getRegionContainer() {
        return regionContainer;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
