/*
 * Positions its parallax children every frame from the camera, before the children's own updates
 * run. Each entity is placed at the camera's centre plus an offset that repeats every entity
 * width, so it moves with the view while sliding against it at its factor.
 */
package com.zenvinia.extras;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

/**
 * Background layer that stays in view while the camera scrolls over the level: each attached
 * entity is shifted by the camera's x times its factor, wrapped to the entity's width, as a
 * background repeated across the level's width would be.
 */
public class ParallaxLayer extends Entity {
	private final ArrayList<ParallaxEntity> parallaxEntities = new ArrayList<ParallaxEntity>();
	private final Camera camera;
	private final int levelWidth;

	public ParallaxLayer(Camera camera, boolean scrollable, int levelWidth, boolean axisX) {
		this.camera = camera;
		this.levelWidth = levelWidth;
	}

	public void attachParallaxEntity(ParallaxEntity parallaxEntity) {
		// The entity becomes a child of this layer, so the layer's position and visibility apply
		// to it too.
		parallaxEntities.add(parallaxEntity);
		attachChild(parallaxEntity.entity);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// The camera's x counts from its left edge, at most the level's width.
		final float cameraX = Math.min(camera.getCenterX() - camera.getWidth() / 2, levelWidth);
		for (ParallaxEntity parallaxEntity : parallaxEntities) {
			final float width = parallaxEntity.entity.getWidth();
			// Wrapped into [-width/2, width/2), so a copy of the entity always covers the view.
			float offset = (cameraX * parallaxEntity.factor) % width;
			// Example: width 800, factor 0.5 and cameraX 1000 give 500 % 800 = 500, which is at
			// least 400, so the offset becomes -300 and the entity sits 300 left of the camera
			// centre.
			if (offset >= width / 2) offset -= width;
			else if (offset < -width / 2) offset += width;
			// With factor 0 the offset stays 0, so the entity stays fixed at the camera's centre.
			parallaxEntity.entity.setX(camera.getCenterX() + offset);
		}
		// Runs after the positions are set, so the children update at their new x in the same
		// frame.
		super.onManagedUpdate(pSecondsElapsed);
	}

	public static class ParallaxEntity {
		final float factor;
		final IEntity entity;

		public ParallaxEntity(float factor, IEntity entity, boolean scrollable, int frequency) {
			this.factor = factor;
			this.entity = entity;
		}
	}
}
