/*
 * Routes Play services task callbacks to static GameActivity handlers. The kind code picks the
 * success and failure handlers, while every completion goes to the sign-in handler. One listener
 * object may be registered for all three callback types.
 */
package com.zenvinia;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public final class GameTaskListener implements OnSuccessListener, OnFailureListener, OnCompleteListener {
    public final int _kind;
    public final GameActivity _activity;

    public GameTaskListener(GameActivity activity, int kind) {
        _kind = kind;
        _activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // Only kind 0 treats the result as an achievements Intent. Every other kind, including 2,
        // launches it as leaderboards.
        switch (_kind) {
            case 0:
                GameActivity.launchAchievementsIntent(_activity, (Intent) result);
                return;
            default:
                GameActivity.launchLeaderboardsIntent(_activity, (Intent) result);
        }
    }

    @Override
    public void onFailure(Exception error) {
        // Here kind 2, not 0, selects the achievements handler. All other kinds, 0 included, go to
        // the leaderboards handler.
        switch (_kind) {
            case 2:
                GameActivity.onAchievementsFailed(_activity, error);
                return;
            default:
                GameActivity.onLeaderboardsFailed(_activity, error);
        }
    }

    @Override
    public void onComplete(Task task) {
        // Ignores the kind code and forwards every completed task.
        GameActivity.onSignInResult(_activity, task);
    }
}
