package app.scene;

/**
 * Adds no members to org.andengine.entity.IEntity.
 */
public interface Layer extends org.andengine.entity.IEntity {
}
