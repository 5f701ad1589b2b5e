/*
 * Places a level laid out along the screen's centre line: the ball, two chains, three stars, a
 * bonus and the moving rectangle. Every value is a 320x480 coordinate scaled to the view's screen
 * size.
 */
package app.core;

public final class LevelLayoutD
        extends
        LevelLayout {
    @Override
    public final void setPresenter(BallGameView b) {
        // The view is stored before any object is placed through it.
        super.setPresenter(b);
        // screen w-h
        int h = b.screenHeight, w = b.screenWidth;

        // ball for the view
        b.setball(w * 160 / 320, h * 180 / 480);

        // The chain x offsets are symmetric. With width 640 they are +40 and -40.
        b.buildChain(w * 20 / 320, h * 10 / 480);
        b.buildChain(w * -20 / 320, h * 10 / 480);

        // the scoring
        b.addStar(w * 160 / 320, h * 60 / 480);
        // All three stars share x = w*160/320, which is w/2 truncated; a 641-wide screen gives
        // 320.
        b.addStar(w * 160 / 320, h * 280 / 480);
        b.addStar(w * 160 / 320, h * 360 / 480);

        // The bonus sits on the second star's position.
        b.addBonus(w * 160 / 320, h * 280 / 480);

        // the moving arm
        b.setMovingRect(w * 160 / 320, h * 440 / 480);
    }
}
