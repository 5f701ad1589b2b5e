/*
 * Places another level's ball, four chains, three stars, two spinners and a moving rect, using
 * 320x480 design coordinates scaled to the screen.
 */
package app.core;

public final class LevelLayoutB extends LevelLayout
{
	public final void setPresenter(BallGameView game)
	{
		super.setPresenter(game);
		
		int h = BallGameView.screenHeight;
		int w = BallGameView.screenWidth;
		
		game.setball(50*w/320, 165*h/480);
		
		// Zero needs no scaling, so x is a literal 0; the 0*w/320 below is also 0.
		game.buildChain(0, 20*h/480);
		game.buildChain(-30*w/320, 20*h/480);
		game.buildChain(-50*w/320, 20*h/480);
		game.buildChain(0*w/320, -20*h/480);
		
		game.addStar(185*w/320, 260*h/480);
		game.addStar(140*w/320, 220*h/480);
		game.addStar(250*w/320, 320*h/480);
		
		game.addSpinner(210*w/320, 200*h/480, 70*w/320, 35*h/480, 0);
		game.addSpinner(35*w/320, 285*h/480, 70*w/320, 35*h/480, 0);
		game.setMovingRect(280*w/320, 400*h/480);
	}
}
