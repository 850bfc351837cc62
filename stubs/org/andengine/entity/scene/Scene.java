// Stands in for AndEngine's Scene: root entity with an optional child scene (modal draw/update/touch) and touch areas
// (hit-tested last-registered first; with binding on ACTION_DOWN the area that took DOWN keeps that pointer's touches).
package org.andengine.entity.scene;

import java.util.HashMap;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.list.SmartList;

public class Scene extends Entity {
	protected Scene mParentScene;
	protected Scene mChildScene;
	private boolean mChildSceneModalUpdate, mChildSceneModalTouch;
	protected final SmartList<ITouchArea> mTouchAreas = new SmartList<>(4);
	private final HashMap<Integer, ITouchArea> mTouchAreaBindings = new HashMap<>();
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private IOnAreaTouchListener mOnAreaTouchListener;

	/**
	 * The body is empty here because this stub draws nothing; in AndEngine this switches drawing
	 * of the scene's background on or off.
	 */
	public void setBackgroundEnabled(boolean pEnabled) {
	}

	public void setOnAreaTouchListener(IOnAreaTouchListener pOnAreaTouchListener) {
		this.mOnAreaTouchListener = pOnAreaTouchListener;
	}

	/** Not modal: the parent keeps updating and gets the touches its child scene leaves. */
	public void setChildScene(Scene pChildScene) {
		this.setChildScene(pChildScene, false, false, false);
	}

	/**
	 * pModalDraw is ignored here because this stub draws nothing; in AndEngine a modal-draw child
	 * scene stops this scene drawing itself.
	 */
	public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
		pChildScene.mParentScene = this;
		this.mChildScene = pChildScene;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
	}

	public Scene getChildScene() {
		return this.mChildScene;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	public void back() {
		this.clearChildScene();
		if (this.mParentScene != null) {
			this.mParentScene.clearChildScene();
			this.mParentScene = null;
		}
	}

	public void registerTouchArea(ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(ITouchArea pTouchArea) {
		return this.mTouchAreas.remove(pTouchArea);
	}

	public void clearTouchAreas() {
		this.mTouchAreas.clear();
	}

	public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
		this.mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	/** A modal-update child scene freezes this scene's own update; the child scene updates after it. */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		Scene childScene = this.mChildScene;
		if (childScene == null || !this.mChildSceneModalUpdate) {
			super.onManagedUpdate(pSecondsElapsed);
		}
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		int pointerID = pSceneTouchEvent.getPointerID();
		float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		if (!pSceneTouchEvent.isActionDown() && this.mTouchAreaBindingOnActionDownEnabled) {
			ITouchArea boundArea = this.mTouchAreaBindings.get(pointerID);
			if (boundArea != null) {
				int action = pSceneTouchEvent.getAction();
				if (action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) {
					this.mTouchAreaBindings.remove(pointerID);
				}
				if (this.onAreaTouchEvent(pSceneTouchEvent, x, y, boundArea)) {
					return true;
				}
			}
		}
		if (this.mChildScene != null) {
			if (this.mChildScene.onSceneTouchEvent(pSceneTouchEvent)) {
				return true;
			} else if (this.mChildSceneModalTouch) {
				return false;
			}
		}
		for (int i = this.mTouchAreas.size() - 1; i >= 0; i--) {
			ITouchArea touchArea = this.mTouchAreas.get(i);
			if (touchArea.contains(x, y) && this.onAreaTouchEvent(pSceneTouchEvent, x, y, touchArea)) {
				if (this.mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
					this.mTouchAreaBindings.put(pointerID, touchArea);
				}
				return true;
			}
		}
		return false;
	}

	private boolean onAreaTouchEvent(TouchEvent pSceneTouchEvent, float pX, float pY, ITouchArea pTouchArea) {
		float[] local = pTouchArea.convertSceneCoordinatesToLocalCoordinates(pX, pY);
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1])
				|| this.mOnAreaTouchListener != null && this.mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, pTouchArea, local[0], local[1]);
	}
}
