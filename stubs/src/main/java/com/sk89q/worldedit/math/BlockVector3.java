// Stand-in for WorldEdit's BlockVector3: a block position.
package com.sk89q.worldedit.math;

public record BlockVector3(int getX, int getY, int getZ) {
    public static BlockVector3 at(double x, double y, double z) {
        return new BlockVector3((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
}
