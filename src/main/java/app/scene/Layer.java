package app.scene;

/**
 * Adds no members to nodes.Node.
 */
public interface Layer extends nodes.Node {
}
