// Stands in for AndEngine's IEntity (GLES2-AnchorCenter): the members called on entities through the interface.
package org.andengine.entity;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.ITouchArea;

import app.scene.UpdateHandler;

public interface IEntity extends UpdateHandler, ITouchArea {
	float getX();

	float getY();

	void setX(float pX);

	void setY(float pY);

	void setPosition(float pX, float pY);

	float getWidth();

	float getHeight();

	float getRotation();

	void setRotation(float pRotation);

	float getScaleX();

	float getScaleY();

	void setScale(float pScale);

	void setScale(float pScaleX, float pScaleY);

	void setAlpha(float pAlpha);

	void setColor(float pRed, float pGreen, float pBlue);

	void setVisible(boolean pVisible);

	void setIgnoreUpdate(boolean pIgnoreUpdate);

	int getTag();

	int getZIndex();

	IEntity getParent();

	void setParent(IEntity pEntity);

	boolean hasParent();

	boolean detachChild(IEntity pEntity);

	boolean detachSelf();

	void onAttached();

	void onDetached();

	void dispose();

	void registerEntityModifier(IEntityModifier pEntityModifier);

	float[] getSceneCenterCoordinates();

	float[] convertLocalCoordinatesToSceneCoordinates(float pX, float pY);
}
