// Stands in for AndEngine's RenderSurfaceView: a plain View (nothing is drawn) sized by the resolution policy,
// whose MotionEvents go to the engine.
package org.andengine.opengl.view;

import android.content.Context;
import android.view.View;

import org.andengine.engine.Engine;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}

	/**
	 * No GL renderer is made and the listener is ignored, unlike AndEngine, which renders the
	 * engine through them.
	 */
	public void setRenderer(Engine pEngine, IRendererListener pRendererListener) {
		this.mEngine = pEngine;
		this.setOnTouchListener(pEngine);
	}

	@Override
	protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
		this.mEngine.getEngineOptions().getResolutionPolicy().onMeasure(this, pWidthMeasureSpec, pHeightMeasureSpec);
	}

	public void setMeasuredDimensionProxy(int pMeasuredWidth, int pMeasuredHeight) {
		this.setMeasuredDimension(pMeasuredWidth, pMeasuredHeight);
	}
}
