/*
 * Base for game scenes. It copies the engine, activity, vertex buffer object manager and camera
 * from the ResourcesManager singleton, then calls createScene. Subclasses provide scene building,
 * back-key and key handling, a scene type, and disposal.
 */
package com.zenvinia.base;

import android.app.Activity;
import android.view.KeyEvent;

import com.zenvinia.manager.ResourcesManager;
import com.zenvinia.manager.SceneManager;

import org.andengine.engine.Engine;

import org.andengine.engine.camera.BoundCamera;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseScene extends Scene
{
	protected Activity activity;
	protected Engine engine;

	public BoundCamera camera;
	public VertexBufferObjectManager vbom;
	
	public ResourcesManager resourcesManager;

	public BaseScene()
	{
		this.resourcesManager = ResourcesManager.getInstance();
		this.engine = resourcesManager.engine;
		this.activity = resourcesManager.activity;
		this.vbom = resourcesManager.v_bom;
		this.camera = resourcesManager.camera;
		// createScene runs inside the base constructor, before any subclass field initializer or
		// constructor body, so it can rely only on the fields copied above.
		createScene();

	}

	/**
	 * The type argument is not read; this constructor does the same as the no-argument one.
	 */
	public BaseScene(int type)
	{
		this.resourcesManager = ResourcesManager.getInstance();
		this.engine = resourcesManager.engine;
		this.activity = resourcesManager.activity;
		this.vbom = resourcesManager.v_bom;
		this.camera = resourcesManager.camera;
		createScene();

	}

	public abstract void createScene();

	public abstract void onBackKeyPressed();

	public abstract SceneManager.SceneType getSceneType();

	public abstract void disposeScene();

	/**
	 * Returns a boolean for the key event; the meaning of the result is left to subclasses.
	 */
	public abstract boolean onKeyPressed(int keyCode, KeyEvent keyEvent);
}
