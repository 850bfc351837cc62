// Stands in for AndEngine's Entity (GLES2-AnchorCenter): position = anchor (centre by default), y up, children
// relative to the parent's bottom-left; modifiers, update handlers, children; boxes for touch, collision, culling.
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.color.Color;
import org.andengine.util.adt.list.SmartList;

import app.scene.UpdateHandler;
import app.scene.UpdateList;

public class Entity implements IEntity {
	protected float mX, mY, mWidth, mHeight;
	protected float mRotation, mScaleX = 1, mScaleY = 1;
	protected float mAnchorCenterX = 0.5f, mAnchorCenterY = 0.5f;
	protected float mRotationCenterX = 0.5f, mRotationCenterY = 0.5f, mScaleCenterX = 0.5f, mScaleCenterY = 0.5f;
	protected boolean mVisible = true, mIgnoreUpdate;
	protected int mTag, mZIndex;
	protected final Color mColor = new Color(1, 1, 1, 1);
	protected IEntity mParent;
	protected final SmartList<IEntity> mChildren = new SmartList<>(4);
	protected final SmartList<IEntityModifier> mEntityModifiers = new SmartList<>(4);
	protected final UpdateList mUpdateHandlers = new UpdateList(4);

	public Entity() {
		this(0, 0);
	}

	public Entity(float pX, float pY) {
		this(pX, pY, 0, 0);
	}

	public Entity(float pX, float pY, float pWidth, float pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getX() { return this.mX; }
	public float getY() { return this.mY; }
	public void setX(float pX) { this.mX = pX; }
	public void setY(float pY) { this.mY = pY; }
	public void setPosition(float pX, float pY) { this.mX = pX; this.mY = pY; }
	public float getWidth() { return this.mWidth; }
	public float getHeight() { return this.mHeight; }
	public void setSize(float pWidth, float pHeight) { this.mWidth = pWidth; this.mHeight = pHeight; }
	public void setAnchorCenter(float pAnchorCenterX, float pAnchorCenterY) { this.mAnchorCenterX = pAnchorCenterX; this.mAnchorCenterY = pAnchorCenterY; }
	public void setOffsetCenter(float pOffsetCenterX, float pOffsetCenterY) { setAnchorCenter(pOffsetCenterX, pOffsetCenterY); }
	public float getRotation() { return this.mRotation; }
	public void setRotation(float pRotation) { this.mRotation = pRotation; }
	public void setRotationCenterY(float pRotationCenterY) { this.mRotationCenterY = pRotationCenterY; }
	public float getScaleX() { return this.mScaleX; }
	public float getScaleY() { return this.mScaleY; }
	public void setScale(float pScale) { this.mScaleX = this.mScaleY = pScale; }
	public void setScale(float pScaleX, float pScaleY) { this.mScaleX = pScaleX; this.mScaleY = pScaleY; }
	public void setScaleX(float pScaleX) { this.mScaleX = pScaleX; }
	public void setScaleY(float pScaleY) { this.mScaleY = pScaleY; }
	public void setScaleCenterY(float pScaleCenterY) { this.mScaleCenterY = pScaleCenterY; }
	public Color getColor() { return this.mColor; }
	public void setColor(Color pColor) { this.mColor.set(pColor); }
	public void setColor(float pRed, float pGreen, float pBlue) { this.mColor.set(pRed, pGreen, pBlue); }
	public void setAlpha(float pAlpha) { this.mColor.setAlpha(pAlpha); }
	public boolean isVisible() { return this.mVisible; }
	public void setVisible(boolean pVisible) { this.mVisible = pVisible; }
	/**
	 * The flag is dropped; AndEngine stores it and then skips drawing the entity while it lies
	 * outside the camera.
	 */
	public void setCullingEnabled(boolean pCullingEnabled) { }
	public void setIgnoreUpdate(boolean pIgnoreUpdate) { this.mIgnoreUpdate = pIgnoreUpdate; }
	public int getTag() { return this.mTag; }
	public void setTag(int pTag) { this.mTag = pTag; }
	public int getZIndex() { return this.mZIndex; }
	public void setZIndex(int pZIndex) { this.mZIndex = pZIndex; }
	public IEntity getParent() { return this.mParent; }
	public void setParent(IEntity pEntity) { this.mParent = pEntity; }
	public boolean hasParent() { return this.mParent != null; }
	public void onAttached() { }
	public void onDetached() { }
	public void dispose() { }

	/** Nothing is drawn; subclasses override it as the engine's draw hook. */
	protected void preDraw(GLState pGLState, Camera pCamera) { }

	public int getChildCount() { return this.mChildren.size(); }
	public IEntity getChildByIndex(int pIndex) { return this.mChildren.get(pIndex); }

	public IEntity getChildByTag(int pTag) {
		for (IEntity child : this.mChildren) {
			if (child.getTag() == pTag) {
				return child;
			}
		}
		return null;
	}

	public void attachChild(IEntity pEntity) {
		if (pEntity.hasParent()) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
		pEntity.onAttached();
	}

	public boolean detachChild(IEntity pEntity) {
		if (!this.mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.setParent(null);
		pEntity.onDetached();
		return true;
	}

	public IEntity detachChild(int pTag) {
		IEntity child = this.getChildByTag(pTag);
		return child != null && this.detachChild(child) ? child : null;
	}

	public void detachChildren() {
		while (!this.mChildren.isEmpty()) {
			this.detachChild(this.mChildren.get(this.mChildren.size() - 1));
		}
	}

	public boolean detachSelf() {
		return this.mParent != null && this.mParent.detachChild(this);
	}

	/** Stable sort by z-index. */
	public void sortChildren() {
		this.mChildren.sort((a, b) -> Integer.compare(a.getZIndex(), b.getZIndex()));
	}

	public void registerUpdateHandler(UpdateHandler pUpdateHandler) { this.mUpdateHandlers.add(pUpdateHandler); }
	public boolean unregisterUpdateHandler(UpdateHandler pUpdateHandler) { return this.mUpdateHandlers.remove(pUpdateHandler); }
	public void clearUpdateHandlers() { this.mUpdateHandlers.clear(); }
	public void registerEntityModifier(IEntityModifier pEntityModifier) { this.mEntityModifiers.add(pEntityModifier); }
	public void clearEntityModifiers() { this.mEntityModifiers.clear(); }

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (!this.mIgnoreUpdate) {
			this.onManagedUpdate(pSecondsElapsed);
		}
	}

	/** Entity modifiers (finished ones are dropped), then update handlers, then children; lists may change meanwhile. */
	protected void onManagedUpdate(float pSecondsElapsed) {
		SmartList<IEntityModifier> modifiers = this.mEntityModifiers;
		for (int i = modifiers.size() - 1; i >= 0 && i < modifiers.size(); i--) {
			IEntityModifier modifier = modifiers.get(i);
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished()) {
				modifiers.remove(modifier);
			}
		}
		this.mUpdateHandlers.onUpdate(pSecondsElapsed);
		for (int i = 0; i < this.mChildren.size(); i++) {
			this.mChildren.get(i).onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
		// Color and entity modifiers keep their state here; AndEngine's reset also sets the color
		// back to white and resets the entity modifiers.
		this.mVisible = true;
		this.mIgnoreUpdate = false;
		this.mRotation = 0;
		this.mScaleX = this.mScaleY = 1;
		for (IEntity child : this.mChildren) {
			child.reset();
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}

	/** Hit test on the entity's own box, scale and rotation included. */
	@Override
	public boolean contains(float pX, float pY) {
		float[] local = this.convertSceneCoordinatesToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}

	public float[] getSceneCenterCoordinates() {
		return this.convertLocalCoordinatesToSceneCoordinates(this.mWidth * 0.5f, this.mHeight * 0.5f);
	}

	public float[] convertLocalCoordinatesToSceneCoordinates(float pX, float pY) {
		float[] point = {pX, pY};
		this.toParent(point);
		return this.mParent == null ? point : this.mParent.convertLocalCoordinatesToSceneCoordinates(point[0], point[1]);
	}

	@Override
	public float[] convertSceneCoordinatesToLocalCoordinates(float pX, float pY) {
		float[] point = this.mParent == null ? new float[] {pX, pY} : this.mParent.convertSceneCoordinatesToLocalCoordinates(pX, pY);
		this.toLocal(point);
		return point;
	}

	/** Local -> parent: scale about the scale centre, rotate (clockwise, degrees) about the rotation centre, move the anchor to (x, y). */
	private void toParent(float[] pPoint) {
		float w = this.mWidth, h = this.mHeight;
		float x = (pPoint[0] - this.mScaleCenterX * w) * this.mScaleX + (this.mScaleCenterX - this.mRotationCenterX) * w;
		float y = (pPoint[1] - this.mScaleCenterY * h) * this.mScaleY + (this.mScaleCenterY - this.mRotationCenterY) * h;
		double angle = Math.toRadians(-this.mRotation);
		float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
		pPoint[0] = x * cos - y * sin + (this.mRotationCenterX - this.mAnchorCenterX) * w + this.mX;
		pPoint[1] = x * sin + y * cos + (this.mRotationCenterY - this.mAnchorCenterY) * h + this.mY;
	}

	private void toLocal(float[] pPoint) {
		float w = this.mWidth, h = this.mHeight;
		float x = pPoint[0] - this.mX - (this.mRotationCenterX - this.mAnchorCenterX) * w;
		float y = pPoint[1] - this.mY - (this.mRotationCenterY - this.mAnchorCenterY) * h;
		double angle = Math.toRadians(this.mRotation);
		float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
		pPoint[0] = (x * cos - y * sin + (this.mRotationCenterX - this.mScaleCenterX) * w) / this.mScaleX + this.mScaleCenterX * w;
		pPoint[1] = (x * sin + y * cos + (this.mRotationCenterY - this.mScaleCenterY) * h) / this.mScaleY + this.mScaleCenterY * h;
	}

	/** True when the entity's scene box lies outside the camera rectangle. */
	public boolean isCulled(Camera pCamera) {
		float[] box = corners(this);
		float[] view = {pCamera.getXMin(), pCamera.getYMin(), pCamera.getXMax(), pCamera.getYMin(), pCamera.getXMax(), pCamera.getYMax(), pCamera.getXMin(), pCamera.getYMax()};
		return !(overlaps(box, view, 1, 0) && overlaps(box, view, 0, 1));
	}

	/** Overlap of the two scene boxes (separating axes: scene axes and both boxes' edge normals). */
	public boolean collidesWith(IEntity pOtherEntity) {
		float[] a = corners(this), b = corners(pOtherEntity);
		return overlaps(a, b, 1, 0) && overlaps(a, b, 0, 1)
				&& overlaps(a, b, a[1] - a[3], a[2] - a[0]) && overlaps(a, b, a[3] - a[5], a[4] - a[2])
				&& overlaps(a, b, b[1] - b[3], b[2] - b[0]) && overlaps(a, b, b[3] - b[5], b[4] - b[2]);
	}

	private static float[] corners(IEntity pEntity) {
		float[] corners = new float[8];
		for (int i = 0; i < 4; i++) {
			float[] point = pEntity.convertLocalCoordinatesToSceneCoordinates(i == 1 || i == 2 ? pEntity.getWidth() : 0, i < 2 ? 0 : pEntity.getHeight());
			corners[2 * i] = point[0];
			corners[2 * i + 1] = point[1];
		}
		return corners;
	}

	private static boolean overlaps(float[] pA, float[] pB, float pAxisX, float pAxisY) {
		float[] a = project(pA, pAxisX, pAxisY), b = project(pB, pAxisX, pAxisY);
		return a[0] <= b[1] && b[0] <= a[1];
	}

	private static float[] project(float[] pCorners, float pAxisX, float pAxisY) {
		float min = Float.POSITIVE_INFINITY, max = Float.NEGATIVE_INFINITY;
		for (int i = 0; i < 8; i += 2) {
			float d = pCorners[i] * pAxisX + pCorners[i + 1] * pAxisY;
			min = Math.min(min, d);
			max = Math.max(max, d);
		}
		return new float[] {min, max};
	}
}
