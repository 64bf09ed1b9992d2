// Stand-in for WorldEdit's Location: a point in a WorldEdit world.
package com.sk89q.worldedit.util;

import com.sk89q.worldedit.world.World;

public record Location(World getExtent, double getX, double getY, double getZ) {
}
