/*
 * Drives the physics engine through BallGameView's own world and step, then checks positions,
 * velocities, contacts and joints against values worked out by hand. Each test first calls view,
 * which replaces the shared static world, so bodies made by body always land in that fresh world
 * and nothing carries over between tests. The body and box helpers build bodies and query regions,
 * and step advances the view a fixed number of frames. Lower-level pieces (FixtureFilter,
 * BroadPhase with its PairManager, ConstraintSolver) are also driven directly, outside the step
 * loop.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.inventologix.cutthepizza.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The engine as BallGameView uses it: the world is BallGameView.world, stepped by BallGameView.step
 * (dt 0.05, one iteration, gravity 80 down the screen).
 */
@RunWith(RobolectricTestRunner.class)
public class PhysicsTest {
	/** A 320x480 view with its ball at (bx, by); the world gets the default pair filter back. */
	static BallGameView view(float bx, float by) {
		// The handler and the muted sound are static and are set before construction; clearing
		// world means each test starts from the world the constructor sets up rather than the last
		// test's.
		MainScreen.handler = new Handler(Looper.getMainLooper());
		BallGameView.soundMuted = true;
		BallGameView.world = null;
		BallGameView view = new BallGameView(RuntimeEnvironment.getApplication(), 320, 480, new LevelLayout() {});
		BallGameView.world.pairChecker = PairChecker.DEFAULT;
		view.setball(bx, by);
		// Runs whatever was posted to the main looper during construction and setball, so that
		// work is done before the test begins.
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	/** A body at (x, y) with one fixture of half size w x h; a circle of radius w if circle. */
	static Body body(float x, float y, float w, float h, float density, boolean circle) {
		BodyDef def = new BodyDef();
		def.position.x = x;
		def.position.y = y;
		BoxShape shape = new BoxShape();
		shape.setBox(w, h);
		shape.density = density;
		if (circle) {
			shape.shapeType = ShapeType.CIRCLE_SHAPE;
		}
		Body body = BallGameView.world.createBody(def);
		body.createFixture(shape);
		// Mass comes from the fixture's density and size; with density 0 the body keeps type 0 and
		// stays put, as the ground's unchanged y in the first test shows.
		body.resetMassData();
		return body;
	}

	static void step(BallGameView view, int steps) {
		for (int i = 0; i < steps; i++) {
			// Each call is one frame of dt 0.05, so 20 steps are one simulated second.
			view.step(null);
		}
	}

	/**
	 * Builds a query or bounds box from two corners; every use here passes the smaller x and y as
	 * start.
	 */
	static AABB box(float x0, float y0, float x1, float y1) {
		AABB s = new AABB();
		s.start.x = x0;
		s.start.y = y0;
		s.end.x = x1;
		s.end.y = y1;
		return s;
	}

	@Test
	public void bodiesFallAndAreFoundAndDestroyed() {
		BallGameView view = view(300, 20);
		PhysicsWorld world = BallGameView.world;
		Body ground = body(160, 300, 100, 10, 0, false);
		Body box = body(160, 100, 10, 10, 2, false);
		new Body(new BodyDef(), world);
		assertEquals(3, world.bodyCount);
		assertEquals(0, ground.type);
		// Density decides the type: the ground with density 0 is type 0, the box with density 2 is
		// type 1.
		assertEquals(1, box.type);
		// Mass is density times full area: half sizes 10 x 10 give a 20 x 20 box of area 400, and
		// 400 times 2 is 800.
		assertEquals(800, box.mass, 1e-3);

		step(view, 5);
		// y = 100 + g dt^2 (1 + 2 + ... + 5)
		assertEquals(103, box.transform.position.y, 1e-3);
		// Five steps of 4 each give 20.
		assertEquals(20, box.linearVelocity.y, 1e-3);
		assertEquals(300, ground.transform.position.y, 0);
		// The box now spans 150 to 170 in x and 93 to 113 in y, so this region overlaps it and
		// misses the ground at 290 to 310.
		Fixture[] found = world.queryFixtures(box(155, 98, 165, 108));
		assertEquals(1, found.length);
		assertSame(box, found[0].body);

		world.destroyBody(box);
		assertEquals(2, world.bodyCount);
		// The same region comes back empty once the box is destroyed, so destroyBody also takes
		// its fixture out of what queryFixtures searches.
		assertEquals(0, world.queryFixtures(box(155, 98, 165, 108)).length);
	}

	@Test
	public void chainHoldsTheBallUntilALinkIsCut() {
		BallGameView view = view(160, 340);
		PhysicsWorld world = BallGameView.world;
		view.buildChain(0, 45);
		assertEquals(7, world.jointCount);
		step(view, 20);
		for (Joint j = world.jointList; j != null; j = j.next) {
			RevoluteJointDef d = (RevoluteJointDef) j.def;
			Vec2 gap = j.bodyB.toWorldPoint(d.localAnchorB).sub(j.bodyA.toWorldPoint(d.localAnchorA));
			// The squared gap between each joint's two anchors stays under 4, so after 20 steps
			// every pair of linked anchors is less than 2 units apart.
			assertTrue(Vec2.dot(gap, gap) < 4);
		}
		Body ball = world.queryFixtures(box(159, 339, 161, 341))[0].body;
		assertEquals("Ball", ball.tag);
		assertEquals(340, ball.transform.position.y, 10);

		// A touch on the middle link cuts it; asked while the world is locked, it waits for the
		// step's processQueue. Then its joints are gone and the ball falls.
		Body link = view.chains[0].get(3);
		world.locked = true;
		view.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
				link.transform.position.x, link.transform.position.y, 0));
		assertEquals(7, world.jointCount);
		step(view, 1);
		assertNull(link.joints);
		// The cut link held two joints, one on each side, so the count drops from 7 to 5.
		assertEquals(5, world.jointCount);
		step(view, 20);
		// With the chain broken, the ball drops more than 30 below its start at 340 within one
		// simulated second.
		assertTrue(ball.transform.position.y > 370);
	}

	@Test
	public void pulleyKeepsItsRopeLength() {
		BallGameView view = view(300, 20);
		PulleyJointDef def = new PulleyJointDef();
		// Both boxes are the same size, so A with density 2 weighs 800 against B's 400 and pulls
		// its side of the rope down.
		def.bodyA = body(100, 150, 10, 10, 2, false);
		def.bodyB = body(220, 200, 10, 10, 1, false);
		def.groundAnchorA = new Vec2(100, 50);
		def.groundAnchorB = new Vec2(220, 50);
		def.localAnchorA = new Vec2();
		def.localAnchorB = new Vec2();
		// The lengths match the geometry: A hangs 100 below its anchor at y 50 and B 150 below its
		// own, for a fixed total of 250.
		def.lengthA = 100;
		def.lengthB = 150;
		def.maxLengthA = 200;
		def.maxLengthB = 200;
		Joint joint = BallGameView.world.createJoint(def);
		step(view, 20);
		// A has sunk by more than 5 while the total stays 250 within 0.5.
		assertTrue(joint.lengthA > 105);
		assertEquals(250, joint.lengthA + joint.lengthB, 0.5);
		step(view, 80);
		// After 100 steps A has reached maxLengthA 200 and stops there, which leaves B with 250 -
		// 200 = 50.
		assertEquals(200, joint.lengthA, 0.5);
		assertEquals(50, joint.lengthB, 0.5);
	}

	@Test
	public void pairsBecomeContactsUnlessFiltered() {
		BallGameView view = view(300, 20);
		PhysicsWorld world = BallGameView.world;
		// The radius-10 circle at y 285 reaches down to 295, five into the ground whose top is at
		// 290, so the first step makes a contact.
		Body circle = body(160, 285, 10, 10, 1, true);
		Body ground = body(160, 300, 100, 10, 0, false);
		step(view, 1);
		assertEquals(1, world.contactCount);
		Contact c = world.contactList;
		assertTrue(c instanceof PolygonCircleContact);
		// The ground's fixture is fixtureA even though the circle was made first, and the circle's
		// contact list points at that same contact.
		assertSame(ground, c.fixtureA.body);
		assertSame(c, circle.contactList.contact);

		// A checker that refuses every pair removes the existing contact on the next step, not
		// only new ones.
		world.pairChecker = new PairChecker() {
			@Override
			public boolean matches(Fixture a, Fixture b) {
				return false;
			}
		};
		step(view, 1);
		assertEquals(0, world.contactCount);

		world.pairChecker = PairChecker.DEFAULT;
		RevoluteJointDef def = new RevoluteJointDef();
		// With the default checker back, a revolute joint between the two bodies keeps the
		// still-overlapping pair from becoming a contact.
		def.initialize(ground, circle, new Vec2(160, 285));
		world.createJoint(def);
		step(view, 1);
		assertEquals(0, world.contactCount);
	}

	@Test
	public void circleComesToRestOnBoxAndRollsWithFriction() {
		BallGameView view = view(300, 20);
		Body circle = body(160, 240, 10, 10, 1, true);
		Body box = body(160, 300, 100, 10, 0, false);
		step(view, 60);
		// Dropped from 240, the circle settles with its centre one radius above the box top at
		// 290, so at 280, with no vertical speed.
		assertEquals(280, circle.transform.position.y, 4);
		assertEquals(0, circle.linearVelocity.y, 1e-3);
		// Pushed sideways with friction, it rolls: its contact point comes to rest, vx = w r
		circle.fixtureList.friction = box.fixtureList.friction = 1;
		circle.linearVelocity.x = 40;
		step(view, 20);
		// Rolling without slipping at radius 10 means vx equals 10 times the angular velocity,
		// checked within 0.5 after 20 steps.
		assertEquals(circle.angularVelocity * 10, circle.linearVelocity.x, 0.5f);
	}

	@Test
	public void circleWithRestitutionBouncesButSlidesFlat() {
		// Six runs: spin -4 or 4, each with vx -40, 0 or 40.
		for (int w = -4; w <= 4; w += 8)
			for (int vx = -40; vx <= 40; vx += 40) {
				BallGameView view = view(300, 20);
				// Dropped from 80 above its rest, or sliding either way along the box top, spinning
				// either way: the frictionless circle's spin changes nothing
				Body circle = body(160, vx == 0 ? 200 : 280, 10, 10, 1, true);
				circle.fixtureList.restitution = 0.8f;
				circle.linearVelocity.x = vx;
				circle.angularVelocity = w;
				body(160, 300, 100, 10, 0, false);
				step(view, 30);
				float minY = circle.transform.position.y;
				// Samples the height after steps 30 to 39; the step in the update part runs after
				// each sample, so the final step is never sampled.
				for (int i = 0; i < 10; i++, step(view, 1))
					minY = Math.min(minY, circle.transform.position.y);
				// The dropped circle bounces back above 250, at least 30 over its rest at 280,
				// while the sliding ones never rise more than 2 off the box.
				assertTrue(vx == 0 ? minY < 250 : minY > 278);
			}
	}

	@Test
	public void fastCircleStopsAtThinBox() {
		// Runs once without and once with continuous physics.
		for (int ccd = 0; ccd < 2; ccd++) {
			BallGameView view = view(300, 20);
			BallGameView.world.continuousPhysics = ccd == 1;
			Body circle = body(160, 100, 5, 5, 1, true);
			body(160, 300, 100, 1, 0, false);
			// At 2000 and dt 0.05 the circle moves 100 per step against a box only 2 thick, so
			// only continuous physics stops it near its rest at 294 (box top 299 minus radius 5).
			circle.linearVelocity.y = 2000;
			step(view, 3);
			float y = circle.transform.position.y;
			// The assert fails both if the plain run stops at the box and if the continuous run
			// misses it.
			assertEquals(ccd == 1, y < 294 && y > 290);
		}
	}

	@Test
	public void fixtureFilterGroupAndMask() {
		BoxShape shape = new BoxShape();
		Fixture a = Fixture.create(shape);
		Fixture b = Fixture.create(shape);
		FixtureFilter filter = new FixtureFilter();
		// Two fixtures with default filters match.
		assertTrue(filter.matches(a, b));
		b.filter.maskBits = 2;
		assertFalse(filter.matches(a, b));
		// A shared group overrides the masks: positive always, negative never
		a.filter.groupIndex = b.filter.groupIndex = 3;
		assertTrue(filter.matches(a, b));
		a.filter.groupIndex = b.filter.groupIndex = -3;
		// b's mask is opened to all 16 bits, so only the negative group can be what stops the
		// match.
		b.filter.maskBits = 0xffff;
		assertFalse(filter.matches(a, b));
	}

	@Test
	public void pairManagerAddsAndRemovesAcrossUpdatePairs() {
		final ArrayList<Object> log = new ArrayList<Object>();
		// The creator logs each creation and records the user data handed back on destruction, so
		// the log shows both calls in order.
		BroadPhase bp = new BroadPhase(box(0, 0, 100, 100), new ContactCreatorBase() {
			@Override
			public Object createContact(Object a, Object b) {
				log.add("create");
				return "pair";
			}

			@Override
			public void destroyContact(Object contact) {
				log.add(contact);
			}
		});
		PairManager pm = bp.pairManager;
		int a = bp.createProxy(box(10, 10, 20, 20), Fixture.create(new BoxShape()));
		int b = bp.createProxy(box(15, 15, 25, 25), Fixture.create(new BoxShape()));
		bp.createProxy(box(50, 50, 60, 60), Fixture.create(new BoxShape()));
		// Only the first two boxes overlap (10 to 20 with 15 to 25); the third at 50 to 60 touches
		// neither, so there is one pair and one create.
		assertEquals(1, pm.pairCount);
		assertEquals("[create]", log.toString());
		// An end then a begin before updatePairs cancel out
		pm.unbufferMove(a, b);
		pm.bufferMove(b, a);
		pm.updatePairs();
		assertEquals(1, pm.pairCount);
		assertEquals(1, log.size());
		// An end alone destroys the pair's user data
		pm.unbufferMove(b, a);
		pm.updatePairs();
		assertEquals(0, pm.pairCount);
		assertEquals("[create, pair]", log.toString());
	}

	@Test
	public void constraintSolverPushesAndTurns() {
		// Only the fresh world matters here; the view itself is never stepped.
		view(300, 20);
		Body box = body(160, 300, 100, 10, 1, false);
		// Density 0 fixes the circle at (100, 281); its bottom at 291 sits one unit inside the box
		// top at 290, and 60 left of the box's centre.
		Body circle = body(100, 281, 10, 10, 0, true);
		Contact c = Contact.create(circle.fixtureList, box.fixtureList);
		c.update(null);
		TimeStep step = new TimeStep();
		// Positive y is down the screen, so 30 moves the box away from the circle above it and -30
		// moves it in; the same contact serves both runs.
		for (float vy : new float[] { 30, -30 }) {
			box.linearVelocity.y = vy;
			ConstraintSolver solver = new ConstraintSolver(step, new Contact[] { c }, 1);
			solver.solveVelocities();
			float impulse = solver.constraints[0].points[0].alpha0;
			// Moving away keeps its speed; moving in is pushed back, never pulled
			assertTrue(vy > 0 ? impulse == 0 && box.linearVelocity.y == 30 : impulse > 0 && box.linearVelocity.y > -30);
			if (vy < 0) {
				// The overlap off the box's centre is corrected by moving and turning it
				solver.solvePositions(0.2f);
				// The push lands 60 left of the box's centre, so the box both moves down past 300
				// and turns to a negative angle.
				assertTrue(box.angle < 0 && box.transform.position.y > 300);
				assertEquals(0, box.sweep.alpha0, 0);
			}
		}
	}

	@Test
	public void revoluteLimitAndMotor() {
		BallGameView view = view(300, 20);
		// Density 0 makes the hinge a fixed body.
		Body hinge = body(100, 100, 2, 2, 0, false);
		// A light body far from its anchor: the point constraint alone would turn it past the limit
		Body box = body(140, 100, 5, 5, 1, false);
		// The limit counts from the angle between the bodies at setup
		hinge.sweep.angle = 0.3f;
		hinge.updateTransform();
		RevoluteJointDef def = new RevoluteJointDef();
		// initialize records the angle between the bodies now, box 0 minus hinge 0.3; a box angle
		// of 0.5 gives a relative 0.2, which is 0.5 from that setup value, the upper limit.
		def.initialize(hinge, box, new Vec2(100, 100));
		def.enableLimit = true;
		def.lowerAngle = -0.5f;
		def.upperAngle = 0.5f;
		BallGameView.world.createJoint(def);
		step(view, 40);
		assertEquals(0.5, box.angle, 0.05);
		// The box stays 40 from the hinge while it swings.
		assertEquals(40, box.transform.position.sub(hinge.transform.position).normalize(), 0.1);

		// Without gravity the motor turns the box back at its speed
		BallGameView.world.gravity = new Vec2();
		// The joint keeps its def (read as j.def in the chain test), so changing def after
		// createJoint turns the motor on.
		def.enableMotor = true;
		def.motorSpeed = -1;
		def.maxMotorTorque = 1e9f;
		step(view, 5);
		// A maxMotorTorque of 1e9 lets the motor reach its speed of -1 within five steps.
		assertEquals(-1, box.angularVelocity, 1e-3);
		assertTrue(box.angle < 0.5);
	}
}
