package com.zenvinia.extras;

import com.zenvinia.manager.ResourcesManager;

import life.sk.SuperModi.R;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.text.Text;

/**
 * Repeating 0.05 s timer callback that counts the shown score up in steps of score/40, at least 1.
 * For score 2000 it adds 50 per tick and ends after 40 ticks, about 2 s.
 */
class ScoreCountUpListener implements ITimerCallback
{
	final LevelCompleteWindow window;
	final int score;
	final int maxScore;
	

	final Text bestText;
	final Text scoreText;

	int increase;
	int counter;
	
	public ScoreCountUpListener(LevelCompleteWindow window, int score, int maxScore, Text bestText, Text scoreText) {
		super();
		this.window = window;
		this.score = score;
		this.maxScore = maxScore;
		this.bestText = bestText;
		this.scoreText = scoreText;
		this.increase = Math.max(1, this.score/40);
		this.counter = 0;
	}

	@Override
	public void onTimePassed(TimerHandler timePassedEvent) {			
		counter=Math.min(counter+increase, score);
		
		
		// With maxScore 1000, star 2 lights at 600 and star 3 at 800. This is rechecked on every
		// tick, and setting the same tile again changes nothing.
		if (counter >= (6f*maxScore/10f)) {
			LevelCompleteWindow.getStar2(window).setCurrentTileIndex(0);
			if (counter >= (8f*maxScore/10f)) {
				LevelCompleteWindow.getStar3(window).setCurrentTileIndex(0);
			}
		}
		
		// The final tick, where the count reaches the score, shows the best-score line and stops
		// the timer.
		if (counter>=score) {
			counter = score;
			
			// The stored previous best is "0" on a first clear, so any positive score counts as
			// new.
			if (score > Integer.parseInt(LevelCompleteWindow.getBestScore(window))) {
				// One-shot timer that plays the sound 0.5 s after the text changes.
				window.registerUpdateHandler(new TimerHandler(0.5f, false, new ITimerCallback() {
					
					@Override
					public void onTimePassed(TimerHandler minTimePassedEvent) {
						
						playHighScoreSound(minTimePassedEvent);
						
					}
				}));
				bestText.setText(ResourcesManager.getInstance().activity.getString(R.string.newhigh));
			}
			else  {
				bestText.setText(ResourcesManager.getInstance().activity.getString(R.string.highscore)+" "+Integer.parseInt(LevelCompleteWindow.getBestScore(window)));
			}
			// Removes every handler on that entity, including this repeating timer, which
			// display() registers there.
			scoreText.clearUpdateHandlers();
		}
		
		scoreText.setText(ResourcesManager.getInstance().activity.getString(R.string.score)+"\t\t\t\n"+counter);
		
	}

	private static void playHighScoreSound(
			TimerHandler minTimePassedEvent) {
		if (ResourcesManager.getInstance().highScore_sound != null) {
			ResourcesManager.getInstance().highScore_sound.play();
		}
	}
}
