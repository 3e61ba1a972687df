// Stand-in for Minecraft 1.21.1 (not the real game): pose stack (2D transforms).
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.*;

public class PoseStack {
    private final Deque<AffineTransform> poses = new ArrayDeque<>(List.of(new AffineTransform()));

    public void pushPose() { poses.push(new AffineTransform(poses.peek())); }
    public void popPose() { poses.pop(); }
    /**
     * The z offset is dropped here, while Minecraft's PoseStack also translates along z.
     */
    public void translate(double x, double y, double z) { poses.peek().translate(x, y); }
    public void scale(float x, float y, float z) { poses.peek().scale(x, y); }
    public AffineTransform standInTransform() { return poses.peek(); }
}
