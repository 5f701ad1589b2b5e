package app.core;

public final class BallSprite extends PresenterHolder {
    // Lays out the level, scaled from a 320x480 reference screen.
    @Override
    public
    final void setPresenter(BallGameView sprite) {
        super.setPresenter(sprite);
        final int x, y;
        x = BallGameView.screenWidth;
        y = BallGameView.screenHeight;
        // Multiplies before dividing in int math, so a 640-wide screen puts the ball at x 280.
        // Results truncate toward zero, negative offsets included.
        sprite.setball( x * 140 / 320, y * 100/ 480);
        // The float cast comes after the integer division, so any fraction is already dropped.
        sprite.buildChain((float) (x * 20 / 320), (float) (y * 0 / 480));
        sprite.buildChain((float) (x * -20 / 320), (float) (y * 0 / 480));
        sprite.buildChain((float) (x * 8 / 320), (float) (y * -30 / 480));
        sprite.buildChain((float) (x * -25 / 320), (float) (y * -40 / 480));
        sprite.addStar(x * 190 / 320, y * 260/ 480);
        sprite.addStar(x * 160 / 320, y * 30/ 480);
        sprite.addStar(x * 180 / 320, y * 380/ 480);
        sprite.addSpinner(x * 35 / 320, y * 150/ 480, x * 60 / 320, y * 30/ 480, 0);
        sprite.addBrick(x * 200 / 320, y * 120/ 480, x * 30 / 320, y * 50/ 480);
        // Placed at the same point as the first star.
        sprite.addBonus(x * 190 / 320, y * 260/ 480);
        sprite.setMovingRect(x * 180 / 320, y * 440/ 480);
    }
}
