/*
 * Runs one level of a chain-cutting ball game on a SurfaceView. The constructor resets the static
 * physics world and lays out the buttons. The public add, build and set methods then place the
 * ball, its chains and the level objects into fixed-size arrays. Each step call advances the world
 * by one fixed time step, checks the ball against those rectangles, draws the frame and ends the
 * level by writing TestGame.state. Touches cut chain links, restore normal gravity and press the
 * menu, restart and sound buttons. Bitmaps, screen size, coin count, mute flag and the world
 * itself are static, so they carry over from one view to the next.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.inventologix.cutthepizza.MainScreen;
import com.inventologix.cutthepizza.level.TestGame;

import java.util.ArrayList;

final public class BallGameView extends SurfaceView {

	/**
	 * Loaded outside this class; the draw methods index these arrays with no null check, so they
	 * must be filled before the first onDraw.
	 */
	public static Bitmap[] cloudFrames = null;
	public static Bitmap[] coinFrames = null;
	public static Bitmap[] targetFrames = null;
	public static Bitmap explosionBitmap = null;
	public static Bitmap ballBitmap = null;
	
	public static Bitmap menuBitmap = null;
	public static Bitmap restartBitmap = null;
	public static Bitmap soundOnBitmap = null;
	public static Bitmap soundOffBitmap = null;
	public static Bitmap[] buttonFrames = null;
	
	/**
	 * Static, so it keeps counting across views; checkCollisions adds one per star taken and
	 * stores the total as the level score.
	 */
	public static int coinsCollected = 0;

	public static Bitmap bonusBitmap = null;
	public static Bitmap selectedBallBitmap = null;

	public static Bitmap[] starFrames = null;
	public static Bitmap[] spinnerFrames = null;
	public static Bitmap[] brickFrames = null;
	public static Bitmap[] gateFrames = null;
	public static Bitmap[] lockedFrames = null;
	
	/**
	 * Written by the constructor and read by step to tell when the ball has left the screen.
	 */
	public static int screenWidth;
	public static int screenHeight;
	int movingStarCount;	

	public int tickCount = 0;
	public int stepRate = 20;
	/**
	 * With stepRate 20 each step advances the world by 0.05 seconds.
	 */
	public float timeStep = 1.0f / stepRate;
	public int substeps = 1;
	public static PhysicsWorld world = null;
	
	/**
	 * Set by setball; buildChain starts every chain from this point.
	 */
	public float ballStartX = 0.0f;
	public float ballStartY = 0.0f;
	public int chainCount = 0;
	public int starCount = 0;
	public int bonusCount = 0;
	
	/**
	 * Each count is the next free slot in its array, so adding more objects than the constructor's
	 * capacity throws an index error.
	 */
	private Rect[] spinnerRects = null;
	int spinnerCount = 0;
	private Rect[] brickRects = null;
	int brickCount = 0;
	private Rect[] gateRects = null; 
	int gateCount = 0;

	/**
	 * Flipped by a touch on soundRect; onDraw picks the sound icon from it.
	 */
	static public boolean soundMuted = false;
	public LevelRecord levelResult;

	private Rect restartRect = null;
	private Rect soundRect = null;
	private Rect[] movingStarRects = null;
	int movingDx = 0;
	int movingDy = 0;
	int spinnerFrameIndex = 0;
		
	private Rect menuRect = null;
	private int pausedState = 0;
	private float maxSpeed = 10.0f;

	/**
	 * Set when the ball takes a bonus and the world switches to reverseGravity; a touch on the
	 * ball clears it and restores gravity.
	 */
	boolean gravityReversed = false;
	/**
	 * Starts true and turns false in the first frame where no chain is drawn intact; until then
	 * step ignores the ball leaving through the bottom or the sides.
	 */
	boolean aimMode = true;	
	
	/**
	 * drawMovingBlock draws by these states; checkCollisions picks NEAR when the ball box is
	 * within 20 design pixels of the moving block and HIT when they overlap.
	 */
	public final int STATE_NORMAL = 1;
	public final int STATE_NEAR = 2;
	public final int STATE_HIT = 3;
	
	public int ballState = STATE_NORMAL;
	int shotIndex = 0;
	int brickFrameIndex = 0;
	int targetFrameIndex = 0;
	int coinFrameIndex = 0;
	int bonusHitCount = 0;
	int starFrameIndex = 0;
	int gateHitCount = 0;
	int starsHit = 0;
	int chainHitCount = 0;
	
	/**
	 * Filled by integer division in the constructor, so a 480 pixel wide screen gives 1.0 and a
	 * 720 pixel one gives 2.0.
	 */
	public float scaleX = 0.0f;
	public float scaleY = 0.0f;
	
	/**
	 * Random top-left corner of the 90 pixel cloud, chosen so the whole cloud fits on screen.
	 */
	int cloudX = 0;
	int cloudY = 0;

	public float ballDensity = 9000.0f;
	public float chainDensity = 7500.0f;

	public float touchX = 0.0f;
	public float touchY = 0.0f;
	/**
	 * Screen y grows downward, so gravity pulls the ball down and reverseGravity lifts it.
	 */
	Vec2 gravity = new Vec2(0.0f, 80.0f);
	Vec2 reverseGravity = new Vec2(0.0f, -50.0f);
	int animFrame = 1;
	int starFrameTick = 1;

	/**
	 * Background dots: 40 random positions with a base radius of 0 or 1.
	 */
	int starSizes[] = null;
	int starXs[] = null;
	int starYs[] = null;
	int touchPending = 0;
	boolean levelLocked = false;
	/**
	 * Counts the chains drawn intact during one onDraw; onDraw reads it to leave aim mode and then
	 * resets it.
	 */
	int trailCount = 0;
	boolean trailActive = true;
	int trailRed = 0;
	int trailGreen = 0;
	int trailBlue = 0;

	/**
	 * Recent touch points, each drawn as a fading dot for a limited number of frames.
	 */
	private ArrayList<TouchTrail> touchTrails = new ArrayList<TouchTrail>();
	private Paint paint;
	private AABB worldBounds;
	private SoundPool soundPool;
	private Body ballBody;
	private Body lastChainBody;
	private Body trailBody;
	public Body touchedBody;
	/**
	 * One list per chain, at most 8. buildChain fills each with seven bodies: six links, index 0
	 * to 5, and a tiny end body at index 6.
	 */
	public ArrayList<Body> chains[];
	private Body jointBodies[];
	private int bubbleSoundId;
	private int starSoundId;
	public Rect starRects[];
	public Rect bonusRects[];
	public Rect movingRect;
	int movingVx[];
	int movingVy[];
	/**
	 * Per-gate countdown used by drawGates: a gate holds still while its value is 0 or more and
	 * falls once it goes negative.
	 */
	int gateTicks[];
	/**
	 * Horizontal speed in design pixels per frame, and vertical step, per spinner; drawSpinners
	 * negates them at the screen edges.
	 */
	int spinnerSpeeds[];
	int spinnerDirs[];

	public BallGameView(Context context, int screenWidth, int screenHeight,
	                    LevelLayout layout) {
		super(context);
		this.tickCount = 0;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		
		// Integer division before the float conversion, so any width below 640 gives 1.0 here.
		scaleX = screenWidth / 320;
		scaleY = screenHeight / 480;
		worldBounds = new AABB();
		// The world box reaches 50 pixels past every screen edge.
		Vec2 lowerBounds = new Vec2(-50.00f, -50.00f);
		Vec2 upperBounds = new Vec2(screenWidth + 50, screenHeight + 50);
		Vec2 boundsStart = worldBounds.start;
		boundsStart.x = lowerBounds.x;
		boundsStart.y = lowerBounds.y;
		Vec2 boundsEnd = worldBounds.end;
		boundsEnd.x = upperBounds.x;
		boundsEnd.y = upperBounds.y;

		// The world is shared between views: reuse it and clear its bodies
		if (world != null) {
			// The loop reads world.bodyList again after each destroyBody instead of following
			// next, so it relies on destroyBody unlinking the head; otherwise it would not end.
			for (Body b = world.bodyList; b != null; b = world.bodyList) {
				world.destroyBody(b);
			}
			System.gc();
			// A previous level may have left the shared world on its own reverse gravity, so this
			// view's gravity is put back.
			world.gravity = gravity;
		} else {
			world = new PhysicsWorld(worldBounds, gravity);
		}

		world.continuousPhysics = false;
		// Answers false for every pair of fixtures.
		world.pairChecker = new PairChecker() {
			@Override
			public final boolean matches(Fixture fixtureA, Fixture fixtureB) {
				return false;
			}
		};
		world.warmStarting = false;
		// Capacities: 8 chains, 8 stars, 4 bonuses, 8 spinner rects, 12 bricks, 8 moving stars and
		// 4 gates. They are allocated before setPresenter, so any call that reaches the add
		// methods through the layout finds them ready.
		chains = new ArrayList[8];
		jointBodies = new Body[6];		
		starRects = new Rect[8];
		bonusRects = new Rect[4];
		spinnerRects = new Rect[8];
		movingRect = new Rect();
		brickRects = new Rect[12];
		movingStarRects = new Rect[8];
		movingVx = new int[8];
		movingVy = new int[8];
		gateRects = new Rect[4];
		gateTicks = new int[4];		
		spinnerSpeeds = new int[12];
		spinnerDirs = new int[12];
		
		layout.setPresenter(this);
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.RED);
	
		menuRect = new Rect();
		// Buttons sit on a 320 by 480 design grid scaled to the screen. On 640 by 960 the menu
		// spans x 400 to 480 and y 10 to 70. Menu, restart and sound never overlap.
		menuRect.set(screenWidth*200/320, screenHeight*5/480, screenWidth*240/320, screenHeight*35/480);

		restartRect = new Rect();
		restartRect.set(screenWidth*260/320, screenHeight*5/480, screenWidth*300/320, screenHeight*35/480);

		soundRect = new Rect();
		soundRect.set(screenWidth*140/320, screenHeight*5/480, screenWidth*180/320, screenHeight*35/480);
		 
		cloudX = (int)(Math.random()*(screenWidth-90));
		cloudY = (int)(Math.random()*(screenHeight-90));

		starSizes = new int[40];
		starXs = new int[40];
		starYs = new int[40];
		for(int i = 0; i < starSizes.length; i++)
		{
		    // Math.random below 1 keeps this cast at 0 or 1.
		    starSizes[i] = (int) (0 + 2 * Math.random());
		    starXs[i] = (int)(Math.random()*(screenWidth));
		    starYs[i] = (int)(Math.random()*(screenHeight));
		}
		
		// Up to 10 streams at once on the music stream; onDetachedFromWindow releases this pool.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		bubbleSoundId = soundPool.load(context, ResourceIds.SoundIds.bubble, 1);
		starSoundId = soundPool.load(context, ResourceIds.SoundIds.starcollect, 1);

		// Runs last, so MainScreen is signalled only once the view is fully built.
		MainScreen.screenMode = 1;
		MainScreen.ready = true;
		MainScreen.handler.sendEmptyMessage(0);	
	}
	
	/**
	 * Must run before buildChain, which joins its first link to ballBody and starts from
	 * ballStartX and ballStartY.
	 */
	public final void setball(float x, float y) {
		this.ballStartX = x;
		this.ballStartY = y;
		BodyDef ballBodyDef = new BodyDef();
		ballBodyDef.position.x = x;
		ballBodyDef.position.y = y;
		ballBodyDef.name = "Ball";

		BoxShape ballBoxShape = new BoxShape();
		ballBoxShape.setBox(10.00f*screenWidth/320.0f, 10.0f*screenHeight/480.00f);
		ballBoxShape.density = ballDensity;
		ballBoxShape.restitution = 0.5f;
		ballBoxShape.friction = 0.5f;
		ballBoxShape.sensor = true;
		
		ballBody = world.createBody(ballBodyDef);
		ballBody.createFixture(ballBoxShape);
		// Recomputed after the fixture is added so the fixture's density counts toward the body's
		// mass.
		ballBody.resetMassData();
	}

	/**
	 * Hangs one chain from the ball. Each body is placed xDelta and yDelta back from the one
	 * before and pinned to it with a revolute joint at the earlier point. With the ball at
	 * (160,100) and deltas (0,-30), the links sit at y 100, 130, 160, 190, 220 and 250, and the
	 * end body sits at 280, jointed at y 250.
	 */
	public final void buildChain(float xDelta, float yDelta) {

		BodyDef ballChainBodyDef = new BodyDef();
		float cx = ballStartX;
		float cy = ballStartY;
		ballChainBodyDef.position.x = ballStartX;
		ballChainBodyDef.position.y = ballStartY;
		
		BoxShape ballChainBoxShape = new BoxShape();
		ballChainBoxShape.setBox(2.0f*screenWidth/320.0f, 25.0f*screenHeight/480.00f);
		ballChainBoxShape.density = chainDensity;
		ballChainBoxShape.restitution = 0.0f;		
		ballChainBoxShape.friction = 0.0f;
		
		Body chainBody = world.createBody(ballChainBodyDef);
		chainBody.createFixture(ballChainBoxShape);
		float mx = cx;
		float my = cy;
		Vec2 anchor = new Vec2(mx, my);
		
		RevoluteJointDef jointDef = new RevoluteJointDef();
		// The first link sits on the ball's own position and is pinned there, so the chain swings
		// about the ball.
		jointDef.initialize(ballBody, chainBody, anchor);
		jointDef.enableLimit = false;
		world.createJoint(jointDef);

		chainBody.resetMassData();
		lastChainBody = chainBody;
		// chainCount picks the slot, so a ninth chain runs past the 8-slot array.
		this.chains[this.chainCount] = new ArrayList<Body>(6);
		this.chains[this.chainCount].add(chainBody);
		for (int i1 = 1; i1 <= 5; i1++) {

			ballChainBodyDef = new BodyDef();
			cx = cx - xDelta;
			ballChainBodyDef.position.x = cx;
			cy = cy - yDelta;
			ballChainBodyDef.position.y = cy;
			ballChainBoxShape = new BoxShape();

			ballChainBoxShape.setBox(2.0f*screenWidth/320.0f, 25.0f*screenHeight/480.00f);
			ballChainBoxShape.density = chainDensity;
			chainBody = world.createBody(ballChainBodyDef);
			chainBody.createFixture(ballChainBoxShape);
			
			anchor = new Vec2(cx, cy);
			jointDef = new RevoluteJointDef();			
			jointDef.initialize(lastChainBody, chainBody, anchor);			
			jointDef.enableLimit = false;			
			world.createJoint(jointDef);			
			chainBody.resetMassData();		
			
			lastChainBody = chainBody;
			this.chains[this.chainCount].add(chainBody);
		}
		// The closing body is tiny, weightless and a sensor, and drawChain draws its coin from
		// link 5 rather than from it.
		ballChainBodyDef = new BodyDef();
		ballChainBodyDef.position.x = cx - xDelta;
		ballChainBodyDef.position.y = cy - yDelta;
		
		ballChainBoxShape = new BoxShape();
		ballChainBoxShape.setBox(0.10f*screenWidth/320.0f, 0.10f*screenHeight/480.00f);
		ballChainBoxShape.sensor = true;
		ballChainBoxShape.density = 0.0f;		
		ballChainBoxShape.restitution = 0.0f;	
		ballChainBoxShape.friction = 0.0f;
		
		new Body(ballChainBodyDef, world);
		mx = cx;
		my = cy;
		anchor = new Vec2(mx, my);
		chainBody = world.createBody(ballChainBodyDef);
		chainBody.createFixture(ballChainBoxShape);
		chainBody.resetMassData();
		
		jointDef = new RevoluteJointDef();
		jointDef.type = JointType.REVOLUTE_JOINT;		
		jointDef.enableLimit = false;				
		jointDef.initialize(lastChainBody, chainBody, anchor);
		world.createJoint(jointDef);			
		chainBody.resetMassData();
		
		this.chains[this.chainCount].add(chainBody);
		// The count only goes up after the list is complete, so onDraw never sees a half-filled
		// chain.
		this.chainCount++;
	}
	
	/**
	 * Star box on the design grid around (x, y), 42 by 42 with a 2 pixel offset: left x-22, right
	 * x+20, top y-20, bottom y+22. At most 8.
	 */
	public final void addStar(int x, int y) {
		starRects[starCount] = new Rect();
		starRects[starCount].set(x-22*screenWidth/320, y-20*screenHeight/480, x + 20*screenWidth/320, y+22*screenHeight/480);	
		starCount++;
	}
	
	/**
	 * The arguments run height before width, and the box is taken from the top-left corner in
	 * screen pixels with no scaling. At most 12.
	 */
	public final void addBrick(int x, int y, int h, int w) {
		brickRects[brickCount] = new Rect();
		brickRects[brickCount].set(x, y, x + w, y + h);	
		brickCount++;
	}

	/**
	 * sp is the horizontal speed; the vertical step starts at 0 and drawSpinners only negates it,
	 * so the spinner moves sideways only.
	 */
	public final void addSpinner(int x, int y, int h, int w, int sp) {
		spinnerRects[spinnerCount] = new Rect();
		spinnerRects[spinnerCount].set(x, y, x + w, y + h);	
		spinnerSpeeds[spinnerCount] = sp;
		spinnerDirs[spinnerCount] = 0;
		spinnerCount++;
	}
	
	/**
	 * 50 by 50 design pixel box centred on (x, y); at most 4.
	 */
	public final void addBonus(int x, int y) {
		bonusRects[bonusCount] = new Rect();
		bonusRects[bonusCount].set(x-25*screenWidth/320, y-25*screenHeight/480, x + 25*screenWidth/320, y+25*screenHeight/480);	
		bonusCount++;
	}	
	
	/**
	 * The star itself does not move. vx is kept and handed to the moving block when the ball takes
	 * this star. At most 8.
	 */
	public final void addMovingStar(int x, int y, int vx) {
		movingStarRects[movingStarCount] = new Rect();
		movingStarRects[movingStarCount].set(x-10*screenWidth/320, y-10*screenHeight/480, x + 10*screenWidth/320, y+10*screenHeight/480);
		movingVx[movingStarCount] = vx;
		movingVy[movingStarCount] = 0;
		movingStarCount++;
	}
	
	/**
	 * Centres a 60 by 70 design pixel block on (x, y); the block stays still until movingDx or
	 * movingDy is set.
	 */
	public final void setMovingRect(int x, int y) {
		movingRect.set(x-30*screenWidth/320, y-35*screenHeight/480, x + 30*screenWidth/320, y+35*screenHeight/480);	
	}
	
	/**
	 * Bounces first, then moves, then draws. An edge test that finds the block already outside the
	 * screen flips its velocity before it moves. movingDx is subtracted from left and right, so a
	 * positive value moves the block left. With movingDx 3 and left at -1, the value becomes -3
	 * and the block steps 3 pixels right.
	 */
	private void drawMovingBlock(Canvas canvas) {
		if (movingRect.top < 0 || movingRect.bottom > 480*screenHeight/480)
			movingDy *= -1;
		
		if (movingRect.left < 0 || movingRect.right > 320*screenWidth/320)
			movingDx *= -1;

		movingRect.top = movingRect.top + movingDy;
		movingRect.bottom = movingRect.bottom + movingDy;
		movingRect.left = movingRect.left - movingDx;
		movingRect.right = movingRect.right - movingDx;

		// The explosion box is the block widened by 25 and heightened by 15 design pixels on each
		// side.
		Rect dest2 = new Rect();
		dest2.top = movingRect.top - 15*screenHeight/480;  
		dest2.bottom = movingRect.bottom + 15*screenHeight/480; 
		dest2.left = movingRect.left - 25*screenWidth/320;  
		dest2.right = movingRect.right + 25*screenWidth/320;  
		
		if (ballState == STATE_NORMAL) 
			canvas.drawBitmap(ballBitmap, null, movingRect, null);

		if (ballState == STATE_NEAR) 
			canvas.drawBitmap(explosionBitmap, null, dest2, null);
		else if (ballState == STATE_HIT) {
			canvas.drawBitmap(explosionBitmap, null, dest2, null);
		}
	}
		
	/**
	 * Chooses a look for one chain. A chain counts as cut if any body in it is null or has a null
	 * joint list, and then only the coin is drawn at link 5. An intact chain is drawn from the
	 * ball through links 1 to 5 and adds one to trailCount.
	 */
	private void drawChain(Canvas canvas, int index) {
		paint.setColor(Color.YELLOW);
		trailActive = true;
	    Body tempBody = null;
		for (Body b : chains[index]) {					
			if (b == null) {				    
				trailActive = false;
				tempBody = this.chains[index].get(5);
				break;						
			} else {
				if (b.joints != null) {
				} else {
					tempBody = this.chains[index].get(5);
					trailActive = false;
					break;
				}
			}
		}
		if (trailActive) {
			paint.setStrokeWidth(1.0f);
			Vec2 p1 = ballBody.transform.position;
			float cx = p1.x;
			Vec2 p2 = ballBody.transform.position;
			float cy = p2.y;
			// Each segment is six lines, two of them on the same centre line, offset from -2 to +2
			// pixels with alpha 100, 200, 255, 255, 200, 100, so the rope fades at its edges; a
			// red dot of radius 4 marks each link.
			for (int i = 1; i < 6; i++) {
				trailBody = this.chains[index].get(i);
				paint.setColor(Color.argb(100, trailRed, trailGreen, trailBlue));	
				Vec2 p3 = trailBody.transform.position;
				float mx = p3.x - 2.00f;
				Vec2 p4 = trailBody.transform.position;
				float my = p4.y;
				canvas.drawLine(cx - 2.00f, cy, mx, my, paint);
				paint.setColor(Color.argb(200, trailRed, trailGreen, trailBlue));	
				Vec2 p5 = trailBody.transform.position;
				float mx1 = p5.x - 1.00f;
				Vec2 p6 = trailBody.transform.position;
				float my1 = p6.y;
				canvas.drawLine(cx - 1.00f, cy, mx1, my1, paint);
				paint.setColor(Color.argb(255, trailRed, trailGreen, trailBlue));	
				Vec2 p7 = trailBody.transform.position;
				float mx2 = p7.x;
				Vec2 p8 = trailBody.transform.position;
				float my2 = p8.y;
				canvas.drawLine(cx, cy, mx2, my2, paint);
				Vec2 p9 = trailBody.transform.position;
				float mx3 = p9.x;
				Vec2 p10 = trailBody.transform.position;
				float my3 = p10.y;

				canvas.drawLine(cx, cy, mx3, my3, paint);
				paint.setColor(Color.argb(200, trailRed, trailGreen, trailBlue));
				Vec2 p11 = trailBody.transform.position;
				float mx4 = p11.x + 1.00f;
				Vec2 p12 = trailBody.transform.position;
				float my4 = p12.y;
				canvas.drawLine(cx + 1.00f, cy, mx4, my4, paint);
				paint.setColor(Color.argb(100, trailRed, trailGreen, trailBlue));	
				Vec2 p13 = trailBody.transform.position;
				float mx5 = p13.x + 2.00f;
				Vec2 p14 = trailBody.transform.position;
				float my5 = p14.y;
				canvas.drawLine(cx + 2.00f, cy, mx5, my5, paint);				
				Vec2 p15 = trailBody.transform.position;
				// The next segment starts where this link ends, so the lines join into one rope.
				cx = p15.x;
				Vec2 p16 = trailBody.transform.position;
				cy = p16.y;

				tempBody = trailBody;
				
				paint.setColor(Color.RED);
				Vec2 p17 = trailBody.transform.position;
				float mx6 = p17.x;
				Vec2 p18 = trailBody.transform.position;
				float my6 = p18.y;
				canvas.drawCircle(mx6, my6, 4.0f, paint);
			}									
			trailCount++;
		} 
		// For an intact chain tempBody ends on link 5, so the coin follows the chain's tip either
		// way; it is 40 design pixels square.
		if (tempBody != null) {
			Rect dest2 = new Rect();
			Vec2 p1 = tempBody.transform.position;
			dest2.top = (int) p1.y - 20*screenHeight/480;  
			Vec2 p2 = tempBody.transform.position;
			dest2.bottom = (int) p2.y + 20*screenHeight/480; 
			Vec2 p3 = tempBody.transform.position;
			dest2.left = (int) p3.x - 20*screenWidth/320;  
			Vec2 p4 = tempBody.transform.position;
			dest2.right = (int) p4.x + 20*screenWidth/320;  
			canvas.drawBitmap(coinFrames[coinFrameIndex], null, new Rect(dest2), null);
		}
	}

	/**
	 * Every visible star shares starFrameTick, so the animation advances once per four stars
	 * drawn. With two stars left it changes every two frames, and frames cycle 0 to 3.
	 */
	private void drawStars(Canvas canvas) {
		for (int i = 0; i < starCount; i++) {			
			// A right edge of 0 marks a star that checkCollisions has already taken.
			if (starRects[i].right != 0)
			{
				canvas.drawBitmap(starFrames[starFrameIndex], null, starRects[i], null);
				
				if (starFrameTick > 4)
				{
					starFrameIndex++;
					starFrameTick = 1;
				}
				
				if (starFrameIndex > 3)
					starFrameIndex = 0;
				
				starFrameTick++;
			}
		}
	}	

	/**
	 * A gate with gateTicks 2 is drawn in place for three frames, as the count goes 2, 1, 0. It
	 * then drops 3 design pixels per frame and is drawn only while its right edge is left of the
	 * screen edge.
	 */
	private void drawGates(Canvas canvas) {
		paint.setColor(Color.GREEN);
		for (int i = 0; i < gateCount; i++) {
			if (gateRects[i].right != 0) {
				if (gateTicks[i] < 0) {
					if (gateRects[i].right < 320*screenWidth/320) {
						gateRects[i].top += 3*screenHeight/480;
						gateRects[i].bottom += 3*screenHeight/480;
					
						canvas.drawBitmap(starFrames[starFrameIndex], null, gateRects[i], null);
					}
				} else {
					canvas.drawBitmap(starFrames[starFrameIndex], null, gateRects[i], null);
					gateTicks[i]--;	
				}
			}
		}
	}

	private void drawBonuses(Canvas canvas) {
		for (int i = 0; i < bonusCount; i++) {			
			if (bonusRects[i].right != 0)
			{
				canvas.drawBitmap(bonusBitmap, null, bonusRects[i], null);
			}
		}
	}

	/**
	 * Each spinner flips direction once it has crossed a screen edge, moves by its scaled speed
	 * and is drawn; all spinners share one frame counter, which cycles 0 to 4 once per call.
	 */
	private void drawSpinners(Canvas canvas) {
		for (int i = 0; i < spinnerCount; i++) {
			if (spinnerRects[i].top < 0 || spinnerRects[i].bottom > 480*screenHeight/480)
				spinnerDirs[i] *= -1;
			
			if (spinnerRects[i].left < 0 || spinnerRects[i].right > 320*screenWidth/320)
				spinnerSpeeds[i] *= -1;
			
			spinnerRects[i].top += spinnerDirs[i];
			spinnerRects[i].bottom += spinnerDirs[i];		
			spinnerRects[i].left -= spinnerSpeeds[i]*screenWidth/320;
			spinnerRects[i].right -= spinnerSpeeds[i]*screenWidth/320;
			canvas.drawBitmap(spinnerFrames[spinnerFrameIndex], null, spinnerRects[i], null);
		}
		spinnerFrameIndex++;
		if (spinnerFrameIndex > 4) 
			spinnerFrameIndex = 0;
	}
	
	/**
	 * All bricks share one frame counter, which cycles 0 to 3 once per call.
	 */
	private void drawBricks(Canvas canvas) {
		paint.setColor(Color.YELLOW);
		for (int i = 0; i < brickCount; i++) {			
			canvas.drawBitmap(brickFrames[brickFrameIndex], null, brickRects[i], null);
		}
		brickFrameIndex++;
		if (brickFrameIndex > 3) 
			brickFrameIndex = 0;
	}
	
	/**
	 * Every moving star uses the first gate frame until checkCollisions retires it by zeroing its
	 * right edge.
	 */
	private void drawMovingStars(Canvas canvas) {
		paint.setColor(Color.YELLOW);
		for (int i = 0; i < movingStarCount; i++) {			
			if (movingStarRects[i].right != 0)
				canvas.drawBitmap(gateFrames[0], null, movingStarRects[i], null);
		}
	}

	/**
	 * The sound pool is this view's own, so it goes when a restart or the level's end takes the
	 * view from its window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		soundPool.release();
	}

	/**
	 * Runs on every touch action, including moves, so dragging a finger across the chains cuts
	 * each link it passes. The fixture query covers a 10 by 10 design pixel box around the finger.
	 */
	@Override 
	public final boolean onTouchEvent(MotionEvent event) {	
		touchX = event.getX();
		touchY = event.getY();	
		touchPending = 1;		
		touchTrails.add(new TouchTrail(new Point((int) touchX, (int) touchY)));
		AABB segment = new AABB();
		segment.start.x = touchX-5*screenWidth/320;
		segment.start.y = touchY-5*screenHeight/480;
		segment.end.x = touchX+5*screenWidth/320;
		segment.end.y = touchY+5*screenHeight/480;
	    Fixture[] fixtures = world.queryFixtures(segment);
	    for (int i = 0; i < fixtures.length; i++) {
	      touchedBody = fixtures[i].body;
	      if (touchedBody != null) {
	        // Touching a chain link cuts it off
	        if (touchedBody.joints != null && touchedBody.tag != "Ball") {
	          world.destroyJoint(touchedBody.joints.joint);
	          world.destroyBody(touchedBody);
	          touchedBody = null;
	          
	          ScreenNavigator.playSound(11);
	        } else if (touchedBody.tag == "Ball") {
	          if (gravityReversed) {
	        	  world.gravity = gravity;
	        	  gravityReversed = false;
	        	  ScreenNavigator.playSound(2);
	          }	   
	        }
	      }
	    }
	    
	    
	    // Rect.intersect shrinks rect to the overlap when it returns true, so later button tests
	    // see the smaller box; the three buttons do not overlap.
	    Rect rect = new Rect();
	    rect.top = (int)touchY - 5*screenHeight/480;
	    rect.bottom = (int)touchY + 5*screenHeight/480;
	    rect.left = (int)touchX - 5*screenWidth/320;
	    rect.right = (int)touchX + 5*screenWidth/320;
	    
		if (rect.intersect(menuRect)) {
			// Sets the same state value that step sets when the ball is lost.
			TestGame.state = 100;	
			ScreenNavigator.playSound(5);
		}
		
		if (rect.intersect(restartRect)) {
			TestGame.state = 3;	
		}	
		
		// Only a finger going down toggles the sound, so a drag across the button does not flip it
		// on every move.
		if (event.getAction() == MotionEvent.ACTION_DOWN && rect.intersect(soundRect)) {
			if (BallGameView.soundMuted)
				BallGameView.soundMuted = false;
			else
				BallGameView.soundMuted = true;
		}		
		return true;
	}

	/**
	 * Tests a 40 by 40 design pixel box around the ball against every level object, in a fixed
	 * order. Takes stars, applies bonuses, ends the level on spinners and gates, sets the moving
	 * block going from moving stars, records a win on the moving block and cuts chain links inside
	 * bricks.
	 */
	private void checkCollisions() {	

		Rect trect = new Rect();
		Vec2 p1 = ballBody.transform.position;
		int x = (int) p1.x;
		Vec2 p2 = ballBody.transform.position;
		int y = (int) p2.y;
		trect.set(x-20*screenWidth/320, y-20*screenHeight/480, x + 20*screenWidth/320, y+20*screenHeight/480);
		for (int i = 0; i < starCount; i++) {
			if (starRects[i].right != 0) {
				if (starRects[i].intersect(trect)) {
					// A right edge of 0 retires the star, so it is not drawn or counted again.
					starRects[i].right = 0;
					BallGameView.coinsCollected++;
					starsHit++;
					ScreenNavigator.playSound(13);
				}
			}
		}
		
		for (int i = 0; i < bonusCount; i++) {
			if (bonusRects[i].intersect(trect)) {
				// Retiring the bonus keeps drawBonuses from drawing it; the world switches to the
				// upward reverseGravity.
				bonusRects[i].right = 0;
				gravityReversed = true;
				world.gravity = reverseGravity;				
				ScreenNavigator.playSound(1);
			}
		}
		
		for (int i = 0; i < spinnerCount; i++) {
			if (spinnerRects[i].intersect(trect)) {
				ScreenNavigator.playSound(5);
				// levelLocked makes onDraw show the locked ball image for the rest of the level.
				levelLocked = true;	
				TestGame.state = 100;	
				ScreenNavigator.playSound(5);				
			}
		}

		for (int i = 0; i < gateCount; i++) {
			if (gateRects[i].intersect(trect)) {	
				gateRects[i].right = 0;
				ScreenNavigator.playSound(5);
				TestGame.state = 100;	
				ScreenNavigator.playSound(5);				
			}
		}
		
		for (int i = 0; i < movingStarCount; i++) {			
			if (movingStarRects[i].intersect(trect)) {	
				movingStarRects[i].right = 0;
				// Hands this star's stored velocity to the moving block, which is still until the
				// ball takes a moving star.
				movingDx = movingVx[i];
				movingDy = movingVy[i];
				ScreenNavigator.playSound(6);			
			}
		}
		
		Rect mtrect = new Rect();
		mtrect.set(movingRect.left-20*screenWidth/320, movingRect.top-20*screenHeight/480, movingRect.right + 20*screenWidth/320, movingRect.bottom+20*screenHeight/480);

		// NEAR uses the block box grown by 20 design pixels; an overlap with the block itself then
		// overrides it with HIT below.
		if (mtrect.intersect(trect))
			ballState = STATE_NEAR;
		else 
			ballState = STATE_NORMAL;
		
		if (movingRect.intersect(trect)) {
			ballState = STATE_HIT;	
			ScreenNavigator.playSound(4);
			// The level number is TestGame.levelIndex plus one, so index 4 writes row 5 of
			// GAME_HISTORY with status 1, starsHit stars and the coin count as score.
			levelResult = new LevelRecord(TestGame.levelIndex + 1, 1, starsHit, coinsCollected);

			// Store the result of this level
			DatabaseHelper helper = MainScreen.databaseHelper;
			LevelRecord result = levelResult;
			try {
				// Each write opens the shared database only if it is not open yet and closes it
				// and nulls it in finally, so the unlock below reopens it. Exceptions are printed
				// and not rethrown, so a failed write does not stop the frame.
				if (helper.database == null) {
					helper.database = helper.openDatabase();
				}
				ContentValues values = new ContentValues();
				values.put("levelId", Integer.valueOf(result.levelId));
				values.put("status", Integer.valueOf(result.status));
				values.put("starNumber", Integer.valueOf(result.starNumber));
				values.put("score", Integer.valueOf(result.score));
				helper.database.update("GAME_HISTORY", values, "levelId='" + result.levelId + "'", null);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (helper.database != null) {
						helper.database.close();
						helper.database = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Unlock the next level
			DatabaseHelper unlockHelper = MainScreen.databaseHelper;
			LevelRecord unlockResult = levelResult;
			try {
				if (unlockHelper.database == null) {
					unlockHelper.database = unlockHelper.openDatabase();
				}
				int levelId = unlockResult.levelId;
				// Sets status 1 on the next level's row. For level 18 and up it sets it on the
				// level's own row, so no row above 19 is touched.
				String sql = levelId < 18
						? "update GAME_HISTORY set status=1 where levelId=" + (levelId + 1) + ";"
						: "update GAME_HISTORY set status=1 where levelId=" + levelId + ";";
				unlockHelper.database.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (unlockHelper.database != null) {
						unlockHelper.database.close();
						unlockHelper.database = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	        // Written after both database blocks, so the winning state replaces any state set
	        // earlier in this call.
	        TestGame.state = 1;						
		}
		
		// Any chain link whose fixture lies within a brick's box is cut, just as a touch cuts it.
		for (int i = 0; i < brickCount; i++) {
			AABB segment1 = new AABB();
			segment1.start.x = brickRects[i].right;
			segment1.start.y = brickRects[i].bottom;
			segment1.end.x = brickRects[i].left;
			segment1.end.y = brickRects[i].top;
		    Fixture[] fixtures1 = world.queryFixtures(segment1);
		    for (int i1 = 0; i1 < fixtures1.length; i1++) {
		      touchedBody = fixtures1[i1].body;
		      if (touchedBody != null) {
		        if (touchedBody.joints != null && touchedBody.tag != "Ball") {
		          world.destroyJoint(touchedBody.joints.joint);
		          world.destroyBody(touchedBody);
		          touchedBody = null;
		          
		          ScreenNavigator.playSound(12);
		        }		        
		      }
		    }
		}
	}

	@Override 
	protected final void onDraw(Canvas canvas) {
		if (canvas == null)
			return;
		
		canvas.drawColor(Color.argb(255, 0, 35, 70));
		paint.setColor(Color.WHITE);
		paint.setColor(Color.WHITE);
		
		for(int i = 0; i < starSizes.length; i++)
		{
		    // Adds 0 or 1 to each dot's radius every frame, so the dots twinkle.
		    canvas.drawCircle(starXs[i], starYs[i], starSizes[i] + (int) (0 + 2 * Math.random()), paint);
		}

		paint.setColor(Color.WHITE);
		
		// animFrame also drives the ball's animation below, where it is set to 1 and advanced
		// again.
		animFrame++;
		
		if (animFrame == 12)
			animFrame = 0;
		      
		canvas.drawBitmap(BallGameView.cloudFrames[0], null, new Rect(cloudX, cloudY, cloudX + 90, cloudY + 90), null);
		
		for (int i = 0; i < chainCount; i++)
			drawChain(canvas, i);		
					
	    // Aiming ends in the first frame with no intact chain, including a level with no chains at
	    // all; nothing here sets aimMode back to true.
	    if (trailCount == 0)					
	      aimMode = false; 
	    trailCount = 0;
	    // Coin frames cycle 0 to 3, one per frame, shared by chain tips and the star bar.
	    coinFrameIndex ++;
	    
	    if (coinFrameIndex > 3) 
	      coinFrameIndex = 0;
	    
	    drawMovingBlock(canvas);
	    paint.setColor(Color.BLACK);
	    if (ballBody != null) {
	      Rect dest2 = new Rect();
	      Vec2 p1 = ballBody.transform.position;
	      dest2.top = (int) p1.y - 25*screenHeight/480;
	      Vec2 p2 = ballBody.transform.position;
	      dest2.bottom = (int) p2.y + 25*screenHeight/480;
	      Vec2 p3 = ballBody.transform.position;
	      dest2.left = (int) p3.x - 25*screenWidth/320;
	      Vec2 p4 = ballBody.transform.position;
	      dest2.right = (int) p4.x + 25*screenWidth/320;
	      
	      // The ball shows the locked frame after a spinner hit, the selected image while gravity
	      // is reversed, and otherwise a five-frame target that advances when animFrame passes 8.
	      if (!levelLocked) {
	    	  
	    	  if (!gravityReversed)
	    	  {
			      canvas.drawBitmap(targetFrames[targetFrameIndex], null, new Rect(dest2), null);
			      if (animFrame > 8) {
				      targetFrameIndex++;	    	  
				      animFrame = 1;
				  }
			      
			      animFrame++;
			      if (targetFrameIndex == 5) 
			    	  targetFrameIndex = 0;	    	  
	    	  } else {
	    		  canvas.drawBitmap(selectedBallBitmap, null, new Rect(dest2), null);	    		  
	    	  }
	      } else
		      canvas.drawBitmap(lockedFrames[0], null, new Rect(dest2), null);	      
	    } else {
	    	// With no ball body the level cannot go on, so it ends the same way as a lost ball.
	    	TestGame.state = 100;	
	    	ScreenNavigator.playSound(5);
	    }
	    
	    drawStars(canvas);
	    drawBonuses(canvas);
	    drawMovingBlock(canvas);
		drawSpinners(canvas);
		drawGates(canvas);
		drawMovingStars(canvas);
		drawBricks(canvas);
		
		paint.setColor(Color.CYAN);
		// One 20 pixel slot per star along the top, in unscaled pixels; the first starsHit slots
		// show stars and the rest coins. With 3 stars and 1 taken: a star at x 5 to 25, then coins
		// at 25 to 45 and 45 to 65.
		for (int i = 0; i < starCount; i++) { 
		  if (i < starsHit) {
			  canvas.drawBitmap(starFrames[starFrameIndex], null, new Rect(5 + i * 20, 5, 25 + i * 20, 25), null);
		  } else {
			  canvas.drawBitmap(coinFrames[coinFrameIndex], null, new Rect(5 + i * 20, 5, 25 + i * 20, 25), null);
		  }
		}

		drawTouchTrails(canvas);
		
		canvas.drawBitmap(menuBitmap, null, menuRect, null);
		canvas.drawBitmap(restartBitmap, null, restartRect, null);
		
		if (!BallGameView.soundMuted)
			canvas.drawBitmap(soundOnBitmap, null, soundRect, null);
		else
			canvas.drawBitmap(soundOffBitmap, null, soundRect, null);
	}

	/**
	 * Each dot is drawn while its post-decremented framesLeft is not 0, so a new dot shows for 15
	 * frames and is removed on the 16th call. Removal happens after the loop, since removing from
	 * touchTrails inside its for-each would throw ConcurrentModificationException.
	 */
	private void drawTouchTrails(Canvas canvas) {
		ArrayList<TouchTrail> trailToRemove = new ArrayList<TouchTrail>();
		paint.setColor(0x77777777);

		for (TouchTrail trail : touchTrails) {
			if (trail.framesLeft-- != 0) {
				canvas.drawCircle(trail.position.x, trail.position.y, 5, paint);
			} else {
				trailToRemove.add(trail);
			}
		}
		
		if (!trailToRemove.isEmpty()) {
			for (TouchTrail trail : trailToRemove) {
				touchTrails.remove(trail);
			}
		}
	}
	
	// Advances the physics world by one step, checks collisions, draws the
	// frame and ends the level when the ball leaves the screen.
	public final void step(Canvas canvas) {
		PhysicsWorld p = world;
		float timeStep = this.timeStep;
		{
			// The world stays locked while contacts and islands are updated; processQueue runs
			// only after the unlock.
			p.locked = true;
			TimeStep step = new TimeStep();
			step.dt = timeStep;
			step.iterations = 1;
			if (step.dt > 0.0f) {
				step.invDt = 1.0f / step.dt;
			} else {
				step.invDt = 0.0f;
			}
			// After the first step prevInvDt is 20, so with dt 0.05 the ratio is 1.
			step.dtRatio = p.prevInvDt * step.dt;
			step.warmStarting = p.warmStarting;
			step.subStepping = p.subStepping;
			ContactCreator contactCreator = p.contactManager;
			// Refreshes each contact unless both of its bodies have the 8 bit set.
			for (Contact c = contactCreator.world.contactList; c != null; c = c.next) {
				Body bA = c.fixtureA.body;
				Body bB = c.fixtureB.body;
				if ((bA.flags & 8) != 8 || (bB.flags & 8) != 8) {
					c.update(contactCreator.world.listener);
				}
			}
			if (step.dt > 0.0f) {
				p.maxContactCount = 0;
				Island island = new Island(p.bodyCount, p.contactCount,
						p.jointCount, p.listener);
				// Clears the 4 bit, which the island search below uses as its visited mark on
				// bodies and contacts.
				for (Body b = p.bodyList; b != null; b = b.next) {
					b.flags &= ~4;
				}
				for (Contact c = p.contactList; c != null; c = c.next) {
					c.flags &= ~4;
				}
				for (Joint j = p.jointList; j != null; j = j.next) {
					j.visited = false;
				}

				// Collect each connected group of bodies into an island and solve it
				Body[] stack = new Body[p.bodyCount];
				for (Body seed = p.bodyList; seed != null; seed = seed.next) {
					// A body that is already marked, has bits 2 or 8 set, or is of type 0 never
					// seeds an island.
					if ((seed.flags & 0xe) > 0 || seed.type == 0) {
						continue;
					}
					island.bodyCount = 0;
					island.contactCount = 0;
					island.jointCount = 0;
					int stackCount = 0;
					// Depth-first search with an explicit stack of size bodyCount. Each body is
					// marked as it is pushed, so none is pushed twice, and each contact and joint
					// is marked as it is added, so none joins an island twice.
					stack[stackCount++] = seed;
					seed.flags |= 4;
					while (stackCount > 0) {
						Body b = stack[--stackCount];
						island.add(b);
						b.flags &= ~8;
						// Type 0 bodies join the island but the search does not spread through
						// them.
						if (b.type == 0) {
							continue;
						}
						for (ContactEdge cEdge = b.contactList; cEdge != null; cEdge = cEdge.next) {
							// Skips contacts with bit 1 or bit 4 set and contacts without touching
							// points.
							if ((cEdge.contact.flags & 5) > 0) {
								continue;
							}
							if (cEdge.contact.pointCount == 0) {
								continue;
							}
							island.add(cEdge.contact);
							cEdge.contact.flags |= 4;
							Body other = cEdge.other;
							if ((other.flags & 4) > 0) {
								continue;
							}
							assert stackCount < p.bodyCount;
							stack[stackCount++] = other;
							other.flags |= 4;
						}
						for (JointEdge jNode = b.joints; jNode != null; jNode = jNode.next) {
							if (jNode.joint.visited == true) {
								continue;
							}
							assert island.jointCount < island.jointCapacity;
							island.joints[island.jointCount++] = jNode.joint;
							jNode.joint.visited = true;
							Body other = jNode.other;
							if ((other.flags & 4) > 0) {
								continue;
							}
							assert stackCount < p.bodyCount;
							stack[stackCount++] = other;
							other.flags |= 4;
						}
					}
					island.solve(step, p.gravity, p.warmStarting, p.allowSleep);
					p.maxContactCount = Math.max(p.maxContactCount, Island.peakCount);
					for (int i = 0; i < island.bodyCount; i++) {
						Body b = island.bodies[i];
						// Type 0 bodies lose their mark after solving, so they can join later
						// islands too.
						if (b.type == 0) {
							b.flags &= ~4;
						}
					}
				}
				// Moves the fixtures of every body that passed the checks to its new position.
				for (Body b = p.bodyList; b != null; b = b.next) {
					if ((b.flags & 0xa) != 0 || b.type == 0) {
						continue;
					}
					b.synchronizeFixtures();
				}
				p.broadPhase.moveBuffer.clear();
			}
			// The constructor sets continuousPhysics to false, so this extra solve is skipped
			// unless other code turns it back on.
			if (p.continuousPhysics && step.dt > 0.0f) {
				p.solveTimeStep(step);
			}
			p.clearForces();
			// Kept so the next step can compute dtRatio.
			p.prevInvDt = step.invDt;
			p.locked = false;
			p.processQueue();
		}
		// Collisions are checked after the physics has moved the ball, and drawing uses the same
		// positions.
		checkCollisions();
		onDraw(canvas);
		if (ballBody != null) {
			// The bottom and side exits end the level only after aiming is over; leaving through
			// the top at 30 pixels above the screen ends it even while aiming.
			if (!aimMode) {
				Vec2 p1 = ballBody.transform.position;
				if (p1.y > BallGameView.screenHeight) {
					TestGame.state = 100;	
					ScreenNavigator.playSound(5);
				}	
			}
			
			Vec2 p2 = ballBody.transform.position;
			if (p2.y < -30.0f) {
				TestGame.state = 100;	
				ScreenNavigator.playSound(5);					
			}
			
			if (!aimMode) {
				Vec2 p3 = ballBody.transform.position;
				if (p3.x > BallGameView.screenWidth + 30) {
					TestGame.state = 100;	
					ScreenNavigator.playSound(5);
				}	
			}			
			
			if (!aimMode) {
				Vec2 p4 = ballBody.transform.position;
				if (p4.x < -30.0f) {
					TestGame.state = 100;	
					ScreenNavigator.playSound(5);
				}
			}
		}
	}
	
	/**
	 * A touch point with a countdown of frames left before it disappears.
	 */
	final class TouchTrail {

		/**
		 * Number of frames a touch dot stays on screen.
		 */
		private final int maxAge = 15;
		public Point position;
		public int framesLeft;

		public TouchTrail(Point position) {
			this.position = position;
			this.framesLeft = maxAge;
		}
	}
}
