// Stand-in for Play Games Services v2's PlayGames: nobody is signed in here, so authentication checks and sign-in
// end "not authenticated", and the clients' UI intents fail with SIGN_IN_REQUIRED (4), all at once.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * unlock, increment and submitScore have empty bodies, so nothing is recorded or sent; the
 * Activity argument is ignored and each call builds a new client, whose tasks are complete before
 * they return.
 */
public final class PlayGames {
    private static <T> Task<T> signInRequired() {
        return Tasks.forException(new ApiException(new Status(4)));
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient() {
            @Override
            public Task<AuthenticationResult> isAuthenticated() {
                return Tasks.forResult(new AuthenticationResult(false));
            }

            @Override
            public Task<AuthenticationResult> signIn() {
                return Tasks.forResult(new AuthenticationResult(false));
            }
        };
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient() {
            @Override
            public void unlock(String id) {
            }

            @Override
            public void increment(String id, int numSteps) {
            }

            @Override
            public Task<Intent> getAchievementsIntent() {
                return signInRequired();
            }
        };
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient() {
            @Override
            public void submitScore(String leaderboardId, long score) {
            }

            @Override
            public Task<Intent> getAllLeaderboardsIntent() {
                return signInRequired();
            }
        };
    }
}
