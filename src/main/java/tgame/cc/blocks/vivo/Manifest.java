/*
 * Declares one custom permission name as a string constant.
 */
package tgame.cc.blocks.vivo;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN="tgame.cc.blocks.vivo.openadsdk.permission.TT_PANGOLIN";
    }
}
