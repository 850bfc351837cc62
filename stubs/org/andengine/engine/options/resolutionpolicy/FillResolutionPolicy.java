// Stands in for AndEngine's FillResolutionPolicy: the view takes all the space it is given.
package org.andengine.engine.options.resolutionpolicy;

import android.view.View.MeasureSpec;

import org.andengine.opengl.view.RenderSurfaceView;

public class FillResolutionPolicy implements IResolutionPolicy {
	@Override
	public void onMeasure(RenderSurfaceView pRenderSurfaceView, int pWidthMeasureSpec, int pHeightMeasureSpec) {
		pRenderSurfaceView.setMeasuredDimensionProxy(MeasureSpec.getSize(pWidthMeasureSpec), MeasureSpec.getSize(pHeightMeasureSpec));
	}
}
