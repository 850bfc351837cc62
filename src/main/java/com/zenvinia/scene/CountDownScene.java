package com.zenvinia.scene;

import com.zenvinia.manager.ResourcesManager;

import life.sk.SuperModi.R;

import org.andengine.entity.text.c_2;

/**
 * Overlay shown before play with two bars and a count or revive message. When the bar animation
 * ends, the overlay is cleared and the game starts.
 */
public class CountDownScene extends org.andengine.entity.scene.f_2 {
	private final org.andengine.entity.primitive.b_2 rect1;
	private final org.andengine.entity.primitive.b_2 rect2;
	private final org.andengine.entity.text.b_2 text;
	private org.andengine.entity.scene.f_2 parent;
	private cc.a_2 music;

	public CountDownScene(ResourcesManager resourcesManager, zd.d_2 vbom) {
		this.setBackgroundEnabled(false);
		org.andengine.entity.a_2 whiteRect = new org.andengine.entity.primitive.b_2(600, 350, 1200, 800, vbom);
		whiteRect.setColor(ge.a_2.g);
		whiteRect.setAlpha(.3f);
		attachChild(whiteRect);

		rect1 = new org.andengine.entity.primitive.b_2(600, 604, 1200, 200, vbom);
		rect1.setColor(ge.a_2.h);

		rect2 = new org.andengine.entity.primitive.b_2(600, 100, 1200, 200, vbom);
		rect2.setColor(ge.a_2.h);
		attachChild(rect1);
		attachChild(rect2);

		// The trailing digits size the text so later counts fit.
		text = new org.andengine.entity.text.b_2(600, 352, resourcesManager.font, resourcesManager.activity.getString(R.string.count_down_scene_text) + " 99999999", new c_2(fe.a_2.CENTER, 0), vbom, 0);
		attachChild(text);

	}

	private void runStartAnimation(lc.b_2 me) {
		float yy = rect1.getY();
		// The pair of values is the bar's Y and that Y plus its height: 604 and 804 for rect1, and
		// 100 and -100 for rect2.
		rect1.registerEntityModifier(new oc.a_2(2, 1, yy, yy = rect1.getY() + rect1.getHeight()));
		yy = rect2.getY();
		rect2.registerEntityModifier(new oc.a_2(1, yy, yy - rect2.getHeight(), new oc.e_2() {

			@Override
			public void onModifierFinished(te.f_2 pModifier, org.andengine.entity.b_2 pItem) {
				if (music != null) {
					music.j();
					music.h();
				}
				parent.clearChildScene();
				// This relies on start() having set parent and on gameScene being non-null.
				ResourcesManager.getInstance().gameScene.gameStarted = true;
				ResourcesManager.getInstance().camera.e.setY(0);

			}

			@Override
			public void onModifierStarted(te.f_2 pModifier, org.andengine.entity.b_2 pItem) {

			}

		}, 2));
	}

	public void start(org.andengine.entity.scene.f_2 mainScene, cc.a_2 mainScenePlayer, int count) {
		parent = mainScene;
		music = mainScenePlayer;

		// Reviving shows the revive text once and then resets, so the next start shows the count.
		if (!ResourcesManager.getInstance().checkpointReached && !ResourcesManager.getInstance().isReviving) {
			text.setText(ResourcesManager.getInstance().activity.getString(R.string.count_down_scene_text) + " " + count);
		} else {
			text.setText(ResourcesManager.getInstance().activity.getString(R.string.revive));
			ResourcesManager.getInstance().isReviving = false;
		}
		// The bars are reset so the scene can be reused after an earlier run.
		rect1.setY(604);
		rect2.setY(100);
		lc.b_2 animationHandler = new lc.b_2(1.5f, false, timerHandler -> runStartAnimation(timerHandler));
		registerUpdateHandler(animationHandler);

	}
}
