/*
 * Places one level: the ball at the top centre, four chains, three stars and the moving rectangle,
 * all scaled from a 320x480 layout by BallGameView's static screen size.
 */
package app.core;

public final class LevelLayoutF extends LevelLayout {

	@Override
	public final void setPresenter(final BallGameView game) {

		super.setPresenter(game);

		// Coordinates are set for a 320x480 screen and scaled to the real one; multiplying first
		// keeps precision, so 160 on a 640-wide screen becomes 320.
		final int h = BallGameView.screenHeight;
		final int w = BallGameView.screenWidth;

		// Ball
		game.setball(w * 160 / 320, h * 180 / 480);

		// Chain
		game.buildChain(0, h * 25 / 480);

		// These two chains mirror each other about x 0: at width 640 they sit at -50 and 50, both
		// at y 0.
		game.buildChain(w * -25 / 320, 0);
		game.buildChain(w * 25 / 320, 0);

		// The constant comes first here, but the product is still taken before dividing: at
		// 640x480 this gives (-10, -20).
		game.buildChain(-5 * w / 320, -20 * h / 480);

		// Stars
		game.addStar(w * 160 / 320, h * 260 / 480);
		game.addStar(w * 200 / 320, h * 390 / 480);
		game.addStar(w * 85 / 320, h * 330 / 480);

		game.setMovingRect(w * 220 / 320, h * 440 / 480);
	}
}
