// Stands in for AndEngine's MenuScene: added items are children and touch areas; DOWN/MOVE select an item,
// UP on it calls the click listener.
package org.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.menu.animator.MenuSceneAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends CameraScene implements IOnAreaTouchListener {
	protected final ArrayList<IMenuItem> mMenuItems = new ArrayList<>();
	/**
	 * Nothing in this stub applies this animator, so items stay where they are placed; AndEngine's
	 * buildAnimations has it lay the items out.
	 */
	private final MenuSceneAnimator mMenuSceneAnimator = new MenuSceneAnimator();
	private IOnMenuItemClickListener mOnMenuItemClickListener;
	private IMenuItem mSelectedMenuItem;

	public MenuScene(Camera pCamera) {
		super(pCamera);
		this.setOnAreaTouchListener(this);
	}

	public void setOnMenuItemClickListener(IOnMenuItemClickListener pOnMenuItemClickListener) {
		this.mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	public MenuSceneAnimator getMenuSceneAnimator() {
		return this.mMenuSceneAnimator;
	}

	public int getMenuItemCount() {
		return this.mMenuItems.size();
	}

	public IMenuItem getMenuItem(int pIndex) {
		return this.mMenuItems.get(pIndex);
	}

	public void addMenuItem(IMenuItem pMenuItem) {
		this.mMenuItems.add(pMenuItem);
		this.attachChild(pMenuItem);
		this.registerTouchArea(pMenuItem);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		IMenuItem menuItem = (IMenuItem) pTouchArea;
		switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
			case TouchEvent.ACTION_MOVE:
				if (this.mSelectedMenuItem != null && this.mSelectedMenuItem != menuItem) {
					this.mSelectedMenuItem.onUnselected();
				}
				this.mSelectedMenuItem = menuItem;
				menuItem.onSelected();
				break;
			case TouchEvent.ACTION_UP:
				if (this.mOnMenuItemClickListener != null) {
					boolean handled = this.mOnMenuItemClickListener.onMenuItemClicked(this, menuItem, pTouchAreaLocalX, pTouchAreaLocalY);
					menuItem.onUnselected();
					this.mSelectedMenuItem = null;
					return handled;
				}
				break;
			case TouchEvent.ACTION_CANCEL:
				menuItem.onUnselected();
				this.mSelectedMenuItem = null;
				break;
		}
		return true;
	}

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}
}
