/*
 * Decorates a menu item: every IMenuItem call is passed to the wrapped delegate, except that
 * selection state is shown by changing the delegate's uniform scale. onSelected applies
 * reducedScale and onUnselected applies normalScale, both through this class's own setScale, which
 * itself only forwards. The wrapper keeps no current-scale state, so scale reads return whatever
 * the delegate holds now.
 */
package app.scale;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

/**
 * Wraps an entity and manages its scale.
 * Applies the normal scale on creation and on reset.
 */
public final class ScaledEntityWrapper implements IMenuItem {

    /**
     * All state other than the two configured scale values lives in the delegate; the wrapper only
     * forwards.
     */
    public final IMenuItem delegate;
    /**
     * Applied by onSelected; nothing relates it to normalScale, so a value above normalScale would
     * enlarge the item instead.
     */
    public final float reducedScale;
    /**
     * Applied by onUnselected, at construction and after reset; it is the item's resting scale.
     */
    public final float normalScale;

    public ScaledEntityWrapper(IMenuItem delegate, float reducedScale, float normalScale) {
        this.delegate = delegate;
        this.normalScale = normalScale;
        this.reducedScale = reducedScale;
        // A freshly wrapped item thus starts with the unselected look, whatever scale the delegate
        // had before.
        delegate.setScale(normalScale);
    }

    /**
     * With reducedScale 0.9 and normalScale 1.0, selecting then unselecting leaves the delegate at
     * 1.0.
     */
    @Override public final void onUnselected() { setScale(normalScale); }
    @Override public final void onSelected() { setScale(reducedScale); }

    /**
     * Reads the delegate's id.
     */
    @Override public final int getID() { return delegate.getID(); }
    /**
     * Hit testing and coordinate conversion are left entirely to the delegate.
     */
    @Override public final boolean contains(float pX, float pY) { return delegate.contains(pX, pY); }
    @Override public final float[] convertSceneCoordinatesToLocalCoordinates(float pX, float pY) {
        return delegate.convertSceneCoordinatesToLocalCoordinates(pX, pY);
    }
    @Override public final boolean detachChild(IEntity pEntity) { return delegate.detachChild(pEntity); }
    @Override public final boolean detachSelf() { return delegate.detachSelf(); }
    /**
     * Disposing the wrapper disposes the wrapped item; the wrapper holds nothing else to release.
     */
    @Override public final void dispose() { delegate.dispose(); }
    @Override public final float getHeight() { return delegate.getHeight(); }
    @Override public final IEntity getParent() { return delegate.getParent(); }
    @Override public final float getRotation() { return delegate.getRotation(); }
    /**
     * Reports reducedScale or normalScale after a selection change, or any value set on the
     * delegate since.
     */
    @Override public final float getScaleX() { return delegate.getScaleX(); }
    @Override public final float getScaleY() { return delegate.getScaleY(); }
    @Override public final float[] getSceneCenterCoordinates() { return delegate.getSceneCenterCoordinates(); }
    @Override public final float[] convertLocalCoordinatesToSceneCoordinates(float pX, float pY) {
        return delegate.convertLocalCoordinatesToSceneCoordinates(pX, pY);
    }
    @Override public final int getTag() { return delegate.getTag(); }
    @Override public final float getWidth() { return delegate.getWidth(); }
    @Override public final float getX() { return delegate.getX(); }
    @Override public final float getY() { return delegate.getY(); }
    @Override public final int getZIndex() { return delegate.getZIndex(); }
    @Override public final boolean hasParent() { return delegate.hasParent(); }
    /**
     * Touch goes straight to the delegate; the scale changes only through the selection callbacks
     * and reset.
     */
    @Override public final boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return delegate.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    }
    @Override public final void onAttached() { delegate.onAttached(); }
    @Override public final void onDetached() { delegate.onDetached(); }
    @Override public final void onUpdate(float pSecondsElapsed) { delegate.onUpdate(pSecondsElapsed); }
    @Override public final void registerEntityModifier(IEntityModifier pEntityModifier) {
        delegate.registerEntityModifier(pEntityModifier);
    }
    /**
     * The delegate's reset runs first, then normalScale is reapplied, so any scale the reset
     * leaves is overwritten.
     */
    @Override public final void reset() {
        delegate.reset();
        setScale(normalScale);
    }
    /**
     * Non-scale setters pass through unchanged and never alter the two stored scale values.
     */
    @Override public final void setAlpha(float pAlpha) { delegate.setAlpha(pAlpha); }
    @Override public final void setColor(float pRed, float pGreen, float pBlue) {
        delegate.setColor(pRed, pGreen, pBlue);
    }
    @Override public final void setIgnoreUpdate(boolean pIgnoreUpdate) { delegate.setIgnoreUpdate(pIgnoreUpdate); }
    @Override public final void setParent(IEntity pEntity) { delegate.setParent(pEntity); }
    @Override public final void setPosition(float pX, float pY) { delegate.setPosition(pX, pY); }
    @Override public final void setRotation(float pRotation) { delegate.setRotation(pRotation); }
    /**
     * External calls change the delegate's scale but not the stored values, so the next selection
     * change or reset overrides them.
     */
    @Override public final void setScale(float pScale) { delegate.setScale(pScale); }
    /**
     * A non-uniform scale set here lasts only until the next selection change or reset, which
     * apply one uniform value.
     */
    @Override public final void setScale(float pScaleX, float pScaleY) { delegate.setScale(pScaleX, pScaleY); }
    @Override public final void setVisible(boolean pVisible) { delegate.setVisible(pVisible); }
    @Override public final void setX(float pX) { delegate.setX(pX); }
    @Override public final void setY(float pY) { delegate.setY(pY); }
}
