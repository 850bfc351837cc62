// Stands in for AndEngine's RatioResolutionPolicy: the largest view of the given width/height ratio that fits.
package org.andengine.engine.options.resolutionpolicy;

import android.view.View.MeasureSpec;

import org.andengine.opengl.view.RenderSurfaceView;

public class RatioResolutionPolicy implements IResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(float pRatio) {
		this.mRatio = pRatio;
	}

	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
		this(pWidthRatio / pHeightRatio);
	}

	@Override
	public void onMeasure(RenderSurfaceView pRenderSurfaceView, int pWidthMeasureSpec, int pHeightMeasureSpec) {
		// Uses the sizes whatever the spec mode is; AndEngine throws IllegalStateException unless
		// both specs are MeasureSpec.EXACTLY.
		int width = MeasureSpec.getSize(pWidthMeasureSpec), height = MeasureSpec.getSize(pHeightMeasureSpec);
		if ((float) width / height < this.mRatio) {
			height = Math.round(width / this.mRatio);
		} else {
			width = Math.round(height * this.mRatio);
		}
		pRenderSurfaceView.setMeasuredDimensionProxy(width, height);
	}
}
