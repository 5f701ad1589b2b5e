/*
 * Places one level: the ball, three chains, three stars, two bricks, a bonus and the moving
 * rectangle, each scaled from a 320x480 layout. The bonus is placed at the first star's position,
 * (70, 210) on the reference screen.
 */
package app.core;

public final class LevelLayoutI extends LevelLayout {
	@Override
	public final void setPresenter(BallGameView presenter) {
		super.setPresenter(presenter);

		// The layout is designed for a 320x480 screen and scaled per axis. Multiplying before
		// dividing keeps integer precision: at w=640, 150*640/320 gives 300.
		int h = BallGameView.screenHeight;
		// Both sizes come from BallGameView's static fields, not through the presenter argument.
		int w = BallGameView.screenWidth;

		// initial ball position
		presenter.setball(w * 150 / 320, h * 140 / 480);

		// initial chain
		presenter.buildChain(-25 * w / 320, 20 * h / 480);

		presenter.buildChain(25 * w / 320, 15 * h / 480);

		// This third chain has a negative y; at 320x480 it is (-15, -25), and other sizes truncate
		// toward zero.
		presenter.buildChain(-15 * w / 320, -25 * h / 480);

		// position of three stars
		presenter.addStar(70 * w / 320, 210 * h / 480);

		// At 640x960 this star lands at (420, 160).
		presenter.addStar(210 * w / 320, 80 * h / 480);

		// This star sits near the left edge, at x 40 on a 320-wide screen.
		presenter.addStar(40 * w / 320, 350 * h / 480);

		// position of first brick
		presenter.addBrick(260 * w / 320, 125 * h / 480, 25 * w / 320,
				50 * h / 480);

		// position of second brick
		presenter.addBrick(245 * w / 320, 230 * h / 480, 25 * w / 320,
				50 * h / 480);

		// position of bonus
		presenter.addBonus(70 * w / 320, 210 * h / 480);

		// position of the moving brick
		presenter.setMovingRect(30 * w / 320, 440 * h / 480);

	}
}
