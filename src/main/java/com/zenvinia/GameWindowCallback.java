/*
 * Adapts three callback interfaces to static GameActivity handlers. Activity results are split by
 * the kind code, while task completion and window-inset events each go to a single handler
 * regardless of kind.
 */
package com.zenvinia;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class GameWindowCallback implements OnCompleteListener, OnApplyWindowInsetsListener, androidx.activity.result.ActivityResultCallback {
    public final int _kind;

    public GameWindowCallback(int kind) {
        _kind = kind;
    }

    @Override
    public void onActivityResult(Object activityResult) {
        // Kind 2 marks a leaderboards result. Any other kind is handled as the achievements
        // result.
        switch (_kind) {
            case 2:
                GameActivity.onLeaderboardsResult((ActivityResult) activityResult);
                return;
            default:
                GameActivity.onAchievementsResult((ActivityResult) activityResult);
        }
    }

    @Override
    public void onComplete(Task task) {
        GameActivity.onSignInComplete(task);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Returns whatever insets the handler produces, so the handler decides what reaches child
        // views.
        return GameActivity.applySystemBarPadding(v, insets);
    }
}
