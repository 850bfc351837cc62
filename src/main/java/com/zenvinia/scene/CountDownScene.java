/*
 * Shows a translucent overlay with black bars at top and bottom and a countdown or revive message.
 * After 1.5 seconds it slides the bars off screen, and when the bottom bar finishes it restarts
 * the music from the start, closes itself and marks the game as started. start must run first,
 * because it supplies the parent scene and music that the finishing listener uses.
 */
package com.zenvinia.scene;

import com.zenvinia.manager.ResourcesManager;

import life.sk.SuperModi.R;

import org.andengine.audio.music.Music;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;

public class CountDownScene extends Scene {
	private final Rectangle rect1;
	private final Rectangle rect2;
	private final Text text;
	private Scene parent;
	private Music music;

	public CountDownScene(ResourcesManager resourcesManager, VertexBufferObjectManager vbom) {
		this.setBackgroundEnabled(false);
		Entity whiteRect = new Rectangle(600, 350, 1200, 800, vbom);
		whiteRect.setColor(Color.WHITE);
		whiteRect.setAlpha(.3f);
		attachChild(whiteRect);

		rect1 = new Rectangle(600, 604, 1200, 200, vbom);
		rect1.setColor(Color.BLACK);

		rect2 = new Rectangle(600, 100, 1200, 200, vbom);
		rect2.setColor(Color.BLACK);
		attachChild(rect1);
		attachChild(rect2);

		// The numeric suffix reserves Text capacity for the longest count shown later.
		text = new Text(600, 352, resourcesManager.font, resourcesManager.activity.getString(R.string.count_down_scene_text) + " 99999999", new TextOptions(HorizontalAlign.CENTER), vbom, DrawType.STATIC);
		attachChild(text);

	}

	private void runStartAnimation(TimerHandler timerHandler) {
		float yy = rect1.getY();
		// The top bar moves from 604 up by its 200 height to 804 in one second; the inline
		// assignment only computes that end value.
		rect1.registerEntityModifier(new MoveYModifier(1, yy, yy = rect1.getY() + rect1.getHeight()));
		yy = rect2.getY();
		// The bottom bar moves from 100 to -100. Only its listener ends the countdown, since both
		// bars take the same second.
		rect2.registerEntityModifier(new MoveYModifier(1, yy, yy - rect2.getHeight(), new IEntityModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				if (music != null) {
					music.seekTo(0);
					music.play();
				}
				parent.clearChildScene();
				ResourcesManager.getInstance().gameScene.gameStarted = true;
				ResourcesManager.getInstance().camera.getHUD().setY(0);

			}

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

			}

		}));
	}

	public void start(Scene mainScene, Music mainScenePlayer, int count) {
		parent = mainScene;
		music = mainScenePlayer;

		// The revive flag is cleared after it is shown, so it affects one countdown only.
		if (!ResourcesManager.getInstance().checkpointReached && !ResourcesManager.getInstance().isReviving) {
			text.setText(ResourcesManager.getInstance().activity.getString(R.string.count_down_scene_text) + " " + count);
		} else {
			text.setText(ResourcesManager.getInstance().activity.getString(R.string.revive));
			ResourcesManager.getInstance().isReviving = false;
		}
		// Resets the bars so a reused scene starts with them covering the screen again.
		rect1.setY(604);
		rect2.setY(100);
		// This one-shot timer delays the slide-out by 1.5 seconds.
		TimerHandler animationHandler = new TimerHandler(1.5f, false, timerHandler -> runStartAnimation(timerHandler));
		registerUpdateHandler(animationHandler);

	}
}
