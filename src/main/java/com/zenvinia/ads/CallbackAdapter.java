/*
 * One class that serves as three different callbacks, and its target's type depends on which one
 * it is used as. As a timer callback the target must be a Player, as a reward listener a
 * RewardedAdsController, and as an accessibility command a SideSheetBehavior. The target is cast
 * on each call, so a mismatched target throws ClassCastException there. The action code is passed
 * through unchanged to the timer and reward handlers, while perform treats it as a sheet state.
 */
package com.zenvinia.ads;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.zenvinia.object.Player;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

import java.lang.ref.Reference;

public final class CallbackAdapter implements OnUserEarnedRewardListener, ITimerCallback, AccessibilityViewCommand {

	public final Object target;
	public final int action;

	public CallbackAdapter(final Object target, final int action) {
		this.target = target;
		this.action = action;

	}

	@Override
	public void onTimePassed(final TimerHandler pTimerHandler) {
		Player.runShotAnimation((Player) this.target, this.action, pTimerHandler);

	}

	@Override
	public void onUserEarnedReward(final RewardItem rewardItem) {
		RewardedAdsController.onRewardEarned(((RewardedAdsController) this.target), this.action, rewardItem);
	}

	@Override
	public boolean perform(final View view, final AccessibilityViewCommand.CommandArguments arguments) {
		final SideSheetBehavior sheet = (SideSheetBehavior) this.target;
		// Codes 1 and 2 are rejected, and the message names the state as DRAGGING for 1 and
		// SETTLING for 2.
		if ((action == 1) || (action == 2))
			throw new IllegalArgumentException(new StringBuilder("STATE_").append((action == 1) ? "DRAGGING" : "SETTLING").append(" should not be set externally.").toString());
		// The view path is taken only when p holds a reference that still returns a non-null view.
		final Reference viewRef = sheet.p;
		if ((viewRef != null) && (viewRef.get() != null))
		{
			final View anchor = (View) sheet.p.get();
			final androidx.core.content.res.b_2 runnable = new androidx.core.content.res.b_2(action, 8, sheet);
			final ViewParent parent = anchor.getParent();
			// Defer until layout has finished if a layout pass is pending
			if ((parent != null) && (parent.isLayoutRequested()) && (anchor.isAttachedToWindow()))
			{
				anchor.post(runnable);
			} else
			{
				// With no pending layout, or when detached, the runnable runs at once on the
				// calling thread.
				runnable.run();
			}
			// Both the view path and the direct call report the command as handled.
			return true;
		}
		// With no live view, the action code goes straight to r.
		sheet.r(action);
		return true;
	}

}
