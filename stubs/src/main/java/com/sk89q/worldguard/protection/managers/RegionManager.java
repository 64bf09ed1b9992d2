// Stand-in for WorldGuard's RegionManager: cuboid regions of one world, by id.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.math.BlockVector3;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RegionManager {
    private final Map<String, BlockVector3[]> regions = new LinkedHashMap<>();

    /** Defines (or redefines) a cuboid region between two corners, both inside it. */
    public void addRegion(String id, BlockVector3 corner, BlockVector3 otherCorner) {
        regions.put(id, new BlockVector3[] {corner, otherCorner});
    }

    public List<String> getApplicableRegionsIDs(BlockVector3 point) {
        List<String> ids = new ArrayList<>();
        regions.forEach((id, corners) -> {
            if (between(point.getX(), corners[0].getX(), corners[1].getX()) && between(point.getY(), corners[0].getY(), corners[1].getY())
                    && between(point.getZ(), corners[0].getZ(), corners[1].getZ())) ids.add(id);
        });
        return ids;
    }

    private static boolean between(int value, int one, int other) {
        return value >= Math.min(one, other) && value <= Math.max(one, other);
    }
}
