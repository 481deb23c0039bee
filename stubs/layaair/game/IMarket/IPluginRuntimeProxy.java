package layaair.game.IMarket;

/**
 * Stand-in for the LayaAir engine's runtime proxy interface, implemented by demo.RuntimeProxy. The
 * engine stand-in calls none of its members.
 */
public interface IPluginRuntimeProxy {
}
