/*
 * Places one level: the ball near the right edge, four chains, three stars, a bonus and the moving
 * rectangle. Each value is scaled from a 320x480 layout to the view's screen size.
 */
package app.core;

public final class LevelLayoutE
	extends
	LevelLayout {

	@Override
	public final void setPresenter(BallGameView b) {
		super.setPresenter(b);
		// Width and height are read once, so every call scales from the same size.
		int h = b.screenHeight, w = b.screenWidth;
		// ball for the view
		b.setball(w * 300 / 320, h * 130 / 480);
		// chains
		b.buildChain(0, h * 15 / 480);
		// The minus applies before dividing. With height 480 this gives -10.
		b.buildChain(w * 50 / 320, -h * 10 / 480);
		// Negative results truncate toward zero; at height 500, -500*30/480 is -31.25 and gives
		// -31.
		b.buildChain(w * 5 / 320, -h * 30 / 480);
		b.buildChain(w * 25 / 320, h * 20 / 480);

		// stars
		b.addStar(w * 220 / 320, h * 100 / 480);
		b.addStar(w * 125 / 320, h * 200 / 480);
		b.addStar(w * 160 / 320, h * 340 / 480);

		// The bonus shares the third star's position.
		b.addBonus(w * 160 / 320, h * 340 / 480);

		// The moving rectangle is placed last, after every other object.
		b.setMovingRect(w * 180 / 320, h * 440 / 480);
	}
}
