package app.core;

import java.util.ArrayList;

class PolygonCircleContact extends Contact implements ContactSolver
{
	/**
	 * True when assertions are off, so the shape checks below run only with assertions enabled.
	 */
	static final boolean assertionsDisabled = !(PolygonCircleContact.class.desiredAssertionStatus());
	DrawState manifold;


	/**
	 * Fixture A must be the polygon and B the circle, because solve casts them in that order.
	 */
	private PolygonCircleContact(Fixture fixture, Fixture fixture1)
	{
		super(fixture, fixture1);
		if(!(assertionsDisabled) && fixtureA.shapeType != ShapeType.POLYGON_SHAPE)
			throw new AssertionError();
		if(!(assertionsDisabled) && fixtureB.shapeType != ShapeType.CIRCLE_SHAPE)
		{
			throw new AssertionError();
		} else
		{
			manifold = new DrawState();
			pointCount = 0;
			manifold.pieces[0].scale = 0.0F;
			manifold.pieces[0].angle = 0.0F;
			return;
		}
	}

	public PolygonCircleContact()
	{
		manifold = new DrawState();
		pointCount = 0;
	}
	
	@Override
	public Contact copy()
	{
		// Goes through the checking constructor, so the copy needs the same polygon/circle order.
		// It gets its own DrawState and does not share the manifold.
		PolygonCircleContact polygoncircleContact = new PolygonCircleContact(fixtureA, fixtureB);
		polygoncircleContact.manifold = new DrawState(manifold);
		polygoncircleContact.pointCount = pointCount;
		polygoncircleContact.touching = touching;
		polygoncircleContact.enabled = enabled;
		polygoncircleContact.toiFlag = toiFlag;
		polygoncircleContact.filtering = filtering;
		polygoncircleContact.sensing = sensing;
		polygoncircleContact.friction = friction;
		polygoncircleContact.restitution = restitution;
		polygoncircleContact.tangentSpeed = tangentSpeed;
		return polygoncircleContact;
	}

	public Contact create(Fixture fixture, Fixture fixture1)
	{
		return new PolygonCircleContact(fixture, fixture1);
	}

	public ArrayList getManifolds()
	{
		ArrayList arraylist = new ArrayList(1);
		if(manifold != null)
			arraylist.add(manifold);
		return arraylist;
	}

	@Override
	public void solve(Marker marker)
	{
		Body body = fixtureA.body;
		Body body1 = fixtureB.body;
		// Takes a snapshot before collide overwrites the manifold, so old points can pass their
		// scale and angle to new ones. Each pose is copied so later writes leave the snapshot
		// intact.
		DrawState oldManifold = new DrawState(manifold);
		for(int i = 0; i < manifold.phase; i++)
		{
			oldManifold.pieces[i] = new Pose(manifold.pieces[i]);
			oldManifold.pieces[i].scale = manifold.pieces[i].scale;
			oldManifold.pieces[i].angle = manifold.pieces[i].angle;
			oldManifold.pieces[i].weight = manifold.pieces[i].weight;
			oldManifold.pieces[i].id.anchor.set(manifold.pieces[i].id.anchor);
		}

		oldManifold.phase = manifold.phase;
		Rotation rotation = new Rotation();
		rotation.set(body.transform);
		CircleShape circleshape = (CircleShape)fixtureB;
		Rotation rotation1 = new Rotation();
		rotation1.set(body1.transform);
		PolygonShape polygonshape = (PolygonShape)fixtureA;
		PolygonCircleSolver.collide(manifold, polygonshape, rotation, circleshape, rotation1);
		// Marks old points already matched, so each old point feeds at most one new point. Because
		// the array has size 2, phase must stay at most 2.
		boolean aflag[] = new boolean[2];
		ContactInfo contactinfo = new ContactInfo();
		contactinfo.fixtureA = fixtureA;
		contactinfo.fixtureB = fixtureB;
		contactinfo.friction = friction;
		contactinfo.restitution = restitution;
		if(manifold.phase > 0)
		{
			int j = 0;
			while(j < manifold.phase) 
			{
				Pose pose = manifold.pieces[j];
				// A new point starts at zero and takes scale and angle from the first unmatched
				// old point whose id matches.
				float f = 0.0F;
				pose.angle = f;
				pose.scale = f;
				boolean flag = false;
				ContactId id = new ContactId(pose.id);
				int i1 = 0;
				do
				{
					if(i1 >= oldManifold.phase)
						break;
					if(!aflag[i1])
					{
						Pose pose1 = oldManifold.pieces[i1];
						if(pose1.id.matches(id))
						{
							aflag[i1] = true;
							pose.scale = pose1.scale;
							pose.angle = pose1.angle;
							flag = true;
							if(marker != null)
							{
								Vec2 vec2 = pose.center;
								contactinfo.worldPoint = Rotation.mul(body.transform, vec2);
								Vec2 vec2_1 = body.toWorldPoint(vec2);
								Vec2 vec2_3 = body1.toWorldPoint(pose.offset);
								contactinfo.offset = new Vec2(vec2_3.x - vec2_1.x, vec2_3.y - vec2_1.y);
								Vec2 vec2_4 = manifold.origin;
								contactinfo.origin = new Vec2(vec2_4.x, vec2_4.y);
								contactinfo.weight = pose.weight;
								contactinfo.id = new ContactId(id);
							}
							break;
						}
					}
					i1++;
				} while(true);
				// A new point with no match still fills contactinfo when a marker is given.
				if(!flag && marker != null)
				{
					Vec2 vec2_2 = pose.center;
					contactinfo.worldPoint = Rotation.mul(body.transform, vec2_2);
					Vec2 vec2_5 = body.toWorldPoint(vec2_2);
					Vec2 vec2_7 = body1.toWorldPoint(pose.offset);
					contactinfo.offset = new Vec2(vec2_7.x - vec2_5.x, vec2_7.y - vec2_5.y);
					Vec2 vec2_8 = manifold.origin;
					contactinfo.origin = new Vec2(vec2_8.x, vec2_8.y);
					contactinfo.weight = pose.weight;
					contactinfo.id = new ContactId(id);
				}
				j++;
			}


			// pointCount only records whether any point exists (1 or 0), not how many exist.
			pointCount = 1;
		} else
		{
			pointCount = 0;
		}
		if(marker == null)
			return;
		// Old points that stayed unmatched have ended. Their data comes from the snapshot,
		// including its origin.
		for(int j1 = 0; j1 < oldManifold.phase; j1++)
		{
			if(aflag[j1])
				continue;
			Pose pose2 = oldManifold.pieces[j1];
			Vec2 vec2_6 = pose2.center;
			contactinfo.worldPoint = Rotation.mul(body.transform, vec2_6);
			Vec2 vec2_9 = body.toWorldPoint(vec2_6);
			Vec2 vec2_10 = body1.toWorldPoint(pose2.offset);
			contactinfo.offset = new Vec2(vec2_10.x - vec2_9.x, vec2_10.y - vec2_9.y);
			Vec2 vec2_11 = oldManifold.origin;
			contactinfo.origin = new Vec2(vec2_11.x, vec2_11.y);
			contactinfo.weight = pose2.weight;
			contactinfo.id = new ContactId(pose2.id);
		}

	}
}
