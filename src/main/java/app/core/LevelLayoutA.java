/*
 * Places one level's ball, chains, stars, bonus and moving rect on the given game view.
 */
package app.core;

public final class LevelLayoutA extends LevelLayout
{
	public final void setPresenter(BallGameView game)
	{
		super.setPresenter(game);
		
		// Coordinates are written for a 320x480 screen and then scaled: on a 480-wide screen,
		// 145*w/320 gives 217.
		int h = BallGameView.screenHeight;
		int w = BallGameView.screenWidth;
		
		game.setball(145*w/320, 340*h/480);
		   
		game.buildChain(5*w/320, 45*h/480);
		game.buildChain(-25*w/320, 15*h/480);
		game.buildChain(15*w/320, -15*h/480);
		
		game.addStar(170*w/320, 410*h/480);
		game.addStar(170*w/320, 140*h/480);
		game.addStar(90*w/320, 280*h/480);
		
		game.addBonus(170*w/320, 420*h/480);
		game.setMovingRect(190*w/320, 50*h/480);
	}
}
