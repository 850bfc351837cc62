/*
 * Builds a column of five kinematic platforms centred horizontally on a map object and keeps them
 * cycling. Each platform that drops below the bottom jumps above the platform that was placed
 * highest most recently. The shared field last tracks that highest platform. load seeds it with
 * the top of the first column, and each platform's update replaces it when that platform wraps.
 */
package com.zenvinia.object;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zenvinia.manager.ResourcesManager;

import org.andengine.engine.camera.BoundCamera;

import org.andengine.extension.physics.box2d.PhysicsWorld;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MultiplePlatformsController {

	private int count = 5;
	private float spacing = 250f;
	private MultipleVerticalPlatform last;
	private int lvl = -1;

	public MultipleVerticalPlatform[] load(TMXObject endPoint,
			float x, float y, ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager vertexBufferObjectManager, int id,
			PhysicsWorld PhysicsWorld, BodyDef.BodyType pBodyType,
			FixtureDef pFixtureDef, BoundCamera camera, int type,
			Player player, float moveX, int level) {

		MultipleVerticalPlatform platforms[] = new MultipleVerticalPlatform[count];
		lvl = level;
		MultipleVerticalPlatform platform = null;
		for (int i = 0; i < count; i++) {

			final float x_init = endPoint.getX() + endPoint.getWidth() / 2;
			// Platforms start 250 px apart from y = 50, so i = 0 to 4 gives 50, 300, 550, 800 and
			// 1050.
			final float y_init = spacing * i + 50;
			final BodyDef.BodyType pBodyType_n = BodyDef.BodyType.KinematicBody;

			platform = new MultipleVerticalPlatform(x_init, y_init,
					pTextureRegion, vertexBufferObjectManager, 1,
					PhysicsWorld, pBodyType_n, pFixtureDef, camera, 1,
					player, 1.0f) {
				@Override
				public void onManagedUpdate(float deltaTimeInSeconds) {
					super.onManagedUpdate(deltaTimeInSeconds);
					// Once off the bottom, move the platform above the highest one
					if (this.getY() < -50f) {
						// Body positions are in physics units, so spacing is divided by 32 and the
						// wrapped platform lands 7.8125 units above last.
						this.body.setTransform(this.body.getPosition().x,
								last.body.getPosition().y
										+ (MultiplePlatformsController.this.spacing / 32f),
								0f);
						// This platform becomes the new top, so the next one to wrap stacks above
						// it instead of landing on the same spot.
						last = this;
					}
				}

				@Override
				public void Collided() {
				}
			};
			platforms[i] = platform;
			if (lvl > 0) {
				if (ResourcesManager.getInstance().gameScene.underground_level)
					platform.setCurrentTileIndex(3);
				else if (lvl % 10 == 0)
					platform.setCurrentTileIndex(4);
				else
					platform.setCurrentTileIndex(4);
			}
		}
		// Index count - 1 has the largest y_init, so it is the first platform the others stack
		// above.
		last = platforms[count - 1];

		return platforms;
	}
}
